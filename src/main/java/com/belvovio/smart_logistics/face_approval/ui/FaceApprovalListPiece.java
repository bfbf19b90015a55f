/*
 * Shows a paged, pull-to-refresh list of face photo approval records for one tab, and lets the
 * user agree to or refuse an entry. One reused list request carries the page number in
 * request.start. Page 1 replaces the adapter's list and later pages are appended, while
 * hasNextPage from each reply decides whether load-more may fetch again. A second use case loads
 * the current user's approval profile into userVoBean, and its signature image URL decides whether
 * agree or refuse submits directly or opens the detail piece. The three use cases share one
 * loadingDialog field, and a successful submit or a detail piece closing with OK reloads page 1.
 */
package com.belvovio.smart_logistics.face_approval.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDto;
import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDtos;
import com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.gateway.HttpGetAssetApprovalListGateway;
import com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor.GetAssetApprovalListOutputPort;
import com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor.GetAssetApprovalListRequest;
import com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor.GetAssetApprovalListUseCase;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway.HttpGetSupplierUserGateway;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserUseCase;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.gateway.HttpSubmitApproveGateway;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveOutputPort;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveRequest;
import com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor.SubmitApproveUseCase;
import com.belvovio.smart_logistics.face_approval.adapter.FaceApprovalListAdapter;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

public class FaceApprovalListPiece extends GuiPiece {
    private SmartRefreshLayout srl_approval_list;
    private RecyclerView rv_approval_list;
    /**
     * Copied from hasNextPage of the last successful reply and cleared on pull-to-refresh;
     * load-more only requests another page while it is true.
     */
    private boolean haveMoreData = false;

    private GetSupplierUserUseCase getSupplierUserUseCase;
    private SubmitApproveUseCase submitApproveUseCase;

    private FaceApprovalListAdapter adapter;
    private GetAssetApprovalListUseCase getAssetApprovalListUseCase;
    /**
     * Created once in initData and reused for every page, so start always holds the page last
     * asked for; getFaceApprovalList relies on initData having built it.
     */
    private GetAssetApprovalListRequest request;
    /**
     * Shared by all three output ports: each startRequesting that shows a dialog overwrites this
     * field, and every succeed or failed removes whichever dialog it currently points to.
     */
    private LoadingDialog loadingDialog;
    /**
     * Starts as an empty bean, so reading the signature URL before the profile reply arrives
     * yields no URL rather than a null bean; it is replaced only by a non-null reply.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();

    /**
     * Passed to the adapter and the list request; with 1, the reply's total is also pushed as the
     * message count for tag 0. FaceApprovalMainPiece uses 1 for its first tab and 2 for its
     * second.
     */
    private int typeFlag = 1;

    public FaceApprovalListPiece(int taskFlag) {
        this.typeFlag = taskFlag;
    }

    @Override
    public int layout() {
        return R.layout.face_approval_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);

        // Views and adapter must exist before initData, because its callbacks write to the adapter
        // and the refresh layout; initAction then wires listeners onto that same adapter.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        srl_approval_list = findViewById(R.id.srl_face_approval_list);
        rv_approval_list = findViewById(R.id.rv_face_approval_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_approval_list.setLayoutManager(linearLayoutManager);
        rv_approval_list.setHasFixedSize(true);
        adapter = new FaceApprovalListAdapter( new ArrayList<>(), typeFlag);
        rv_approval_list.setAdapter(adapter);
        // Shown by the adapter whenever its list is empty, for example after page 1 returns no
        // records.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    private void initData() {
        request = new GetAssetApprovalListRequest();
        request.typeFlag = typeFlag;
        getAssetApprovalListUseCase = new GetAssetApprovalListUseCase(new HttpGetAssetApprovalListGateway(), new GetAssetApprovalListOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(AssetApprovalDtos data) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                // On a null reply, neither the list nor the refresh layout is touched.
                if (data != null) {
                    if(typeFlag == 1) {
                        //  待办事件数量通知
                        AppContext.setClockinDetailTitleInputPort.setMsgNum(0, data.total);
                    }
                    haveMoreData = data.hasNextPage;

                    // Page 1 replaces the whole list and resets the no-more-data state. For
                    // example, start 3 appends the third page below the first two and only ends
                    // the load-more animation.
                    if (request.start <= 1) {
                        adapter.setList(data.list);
                        srl_approval_list.finishRefresh(true);
                        srl_approval_list.setNoMoreData(false);
                    } else {
                        adapter.addData(data.list);
                        srl_approval_list.finishLoadMore(true);
                    }

                    // Checked after both refresh and load-more, so even a single-page first load
                    // puts the footer into its no-more-data state.
                    if (!haveMoreData) {
                        srl_approval_list.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求人脸审批数据失败：" + message);
                // Only the animation that matches the failed request is ended: refresh for page 1,
                // load-more otherwise. For example, if page 3 fails, start drops back to 2.
                if (request.start <= 1) {
                    srl_approval_list.finishRefresh();
                } else {
                    srl_approval_list.finishLoadMore();
                    // Step back so the next load-more asks for the same page again.
                    request.start = request.start - 1;
                }

            }
        });
        // Page 1 is requested as soon as the use case exists, so the list starts loading when the
        // piece is created.
        getFaceApprovalList(1);

        //  获取审批能力
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            // No dialog is shown for the profile request, so the removal in succeed and failed
            // hits whichever dialog the other requests last stored.
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null profile keeps the previous bean, so an earlier signature URL stays in
                // use.
                if(data != null) {
                    userVoBean = data;
                }
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求数据失败，原因：" + message);
                Logs.get().e("请求数据失败，原因：" + message);
            }
        });
        // Loaded on creation and loaded again in gotoApprove when the detail piece closes with OK.
        getSupplierUserUseCase.getSupplierUser();

        //  提交审批
        submitApproveUseCase = new SubmitApproveUseCase(new HttpSubmitApproveGateway(), new SubmitApproveOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交审批");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("审批成功"));
                // Page 1 is reloaded so the handled entry's new state shows and paging starts
                // over.
                getFaceApprovalList(1);
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("提交审批失败：" + message);
                ToastUtil.showNormalToast(getContext(),"提交审批失败：" + message);
            }
        });
    }

    private void initAction() {
        // Clears haveMoreData before asking for page 1; the reply sets it again from hasNextPage.
        srl_approval_list.setOnRefreshListener(refreshLayout -> {
            haveMoreData = false;
            getFaceApprovalList(1);
        });

        // Asks for the page after the one last requested; for example, after page 2 it requests
        // page 3.
        srl_approval_list.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                getFaceApprovalList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(FaceApprovalListPiece.this.getContext(), "没有更多数据了");
            }
        });

        srl_approval_list.setOnRefreshListener(refreshLayout -> {
            haveMoreData = false;
            getFaceApprovalList(1);
        });

        // With no next page, no request will end the load-more animation, so it is finished here
        // right after the toast.
        srl_approval_list.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                getFaceApprovalList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(FaceApprovalListPiece.this.getContext(), "没有更多数据了");
                srl_approval_list.finishLoadMore();
            }
        });

        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Opening an item shows its detail piece; closing that piece with OK reloads page 1.
            Boxes.getInstance().getBox(0).add(new FaceApprovalDetailPiece(adapter.getItem(position)), (result, guiPiece) -> {
                if(result == Result.OK) {
                    getFaceApprovalList(1);
                }
            });
        });
        adapter.setOnButtonClickListener(new FaceApprovalListAdapter.OnButtonClickListener() {
            @Override
            public void onAgreeClick(int position) {
                // Without a signature image URL, the entry is handled in the detail piece instead.
                // With one, a confirm dialog leads to submitApprove with approval type 1 and an
                // empty comment.
                if(userVoBean == null || TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                    gotoApprove(position);
                } else {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定同意该申请吗？"), (result, guiPiece) -> {
                        if(result == Result.OK) {
                            submitApprove(adapter.getItem(position), 1, "");
                        }
                    });
                }
            }

            @Override
            public void onRefuseClick(int position) {
                // Uses the same signature check as agree. With a URL, the reason typed into the
                // bottom input is sent with approval type 0; cancel, failure and delete from the
                // input do nothing.
                if(userVoBean == null || TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                    gotoApprove(position);
                } else {
                    Boxes.getInstance().getBox(0).add(new InputTextBottomPiece("拒绝理由", "请填写拒绝理由", "请填写拒绝理由"), new ResultDataCallback<String>() {
                        @Override
                        public void onSucceed(String data) {
                            submitApprove(adapter.getItem(position), 0, data);
                        }

                        @Override
                        public void onFailed(Object data) {

                        }

                        @Override
                        public void onCanceled() {

                        }

                        @Override
                        public void onDeleted(String s) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Public so FaceApprovalMainPiece can reload page 1 when its tab changes. It sets the page and
     * the fixed category on the shared request before each call, and the output port later reads
     * this same start to choose between replace and append.
     */
    public void getFaceApprovalList(int start) {
        request.start = start;
        request.category = "USER_UPLOAD_PIC_APPLY";
        getAssetApprovalListUseCase.getAssetApprovalList(request);
    }

    /**
     * Unlike an item click, an OK result here reloads both page 1 and the user's profile.
     */
    private void gotoApprove(int position) {
        AssetApprovalDto recordDto = adapter.getItem(position);
        Boxes.getInstance().getBox(0).add(new FaceApprovalDetailPiece(recordDto), (result, guiPiece) -> {
            if(result == Result.OK) {
                getFaceApprovalList(1);
                getSupplierUserUseCase.getSupplierUser();
            }
        });
    }

    /**
     * Builds a fresh request on each call; the local name shadows the list request field. The IDs
     * come from the chosen record and type is fixed at 3. The signature URL is read from
     * userVoBean, and approvalType is 1 from agree and 0 from refuse.
     */
    private void submitApprove(AssetApprovalDto assetApprovalDto, int approvalType, String comment) {
        SubmitApproveRequest request = new SubmitApproveRequest();
        request.type = 3;
        request.bussinessId = assetApprovalDto.businessKey;
        request.flowTaskId = assetApprovalDto.taskId;
        request.flowProcInsId = assetApprovalDto.processInsId;
        request.flowProcDefId = assetApprovalDto.processDefId;
        request.bussinessType = assetApprovalDto.category;
        request.approvalType = approvalType;
        request.comment = comment;
        request.signImgUrl = userVoBean.getSignImgUrl();
        submitApproveUseCase.submitApprove(request);
    }
}
