/*
 * Shows one tab of asset approval tasks as a paged, pull-to-refresh list, with typeFlag supplied
 * by the parent piece. onCreateView binds the views first. initData then builds the category
 * options, the shared request and three use cases (list fetch, current user fetch, approval
 * submit), and starts the first page and user loads. initAction wires the category picker, filter,
 * paging and row buttons. The request field is the single query state: every reload goes through
 * getAssetApprovalList, which stamps page and category into it, and the list callbacks read
 * request.start back to decide whether to replace or append rows.
 */
package com.belvovio.smart_logistics.asset_approval.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.belvovio.smart_logistics.asset_approval.adapter.AssetApprovalListAdapter;
import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDto;
import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDtos;
import com.belvovio.smart_logistics.asset_approval.entity.ApprovalFlowTypeEntity;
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
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemStringEntity;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

public class AssetApprovalListPiece extends GuiPiece {
    private int typeFlag;//1 待处理 2 已处理
    private TextView tv_asset_approval_list_applytype;
    private TextView tv_asset_approval_list_filter;
    private SmartRefreshLayout srl_asset_approval_list;
    private RecyclerView rv_asset_approval_list;
    private AssetApprovalListAdapter adapter;
    private LoadingDialog loadingDialog;
    private GetAssetApprovalListUseCase getAssetApprovalListUseCase;//列表
    /**
     * This is the shared query object. The filter screen can swap in a new instance, so later
     * reloads carry the filter fields chosen there, while start and category are overwritten on
     * every call.
     */
    GetAssetApprovalListRequest request;
    /**
     * Copied from the last successful page's hasNextPage; load-more only requests another page
     * while it is true.
     */
    private boolean haveMoreData = false;
    private List<OptionItemStringEntity> applyTypeList = new ArrayList<>();
    /**
     * Index into applyTypeList, starting at 0, so the first request asks for the asset-use
     * category.
     */
    private int selectApplyTypeIndex = 0;
    private GetSupplierUserUseCase getSupplierUserUseCase;
    private SubmitApproveUseCase submitApproveUseCase;
    /**
     * Starts as an empty bean so the signature checks and submitApprove can read it before the
     * user request returns. It is replaced only when that request yields non-null data.
     */
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();

    public AssetApprovalListPiece(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    @Override
    public int layout() {
        return R.layout.asset_approval_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        // The views and adapter must exist before initData, because the callbacks of its first
        // list request write into them. The use cases must exist before initAction's listeners can
        // call them.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        tv_asset_approval_list_applytype = findViewById(R.id.tv_asset_approval_list_applytype);
        tv_asset_approval_list_filter = findViewById(R.id.tv_asset_approval_list_filter);
        srl_asset_approval_list = findViewById(R.id.srl_asset_approval_list);
        rv_asset_approval_list = findViewById(R.id.rv_asset_approval_list);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext());
        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_asset_approval_list.setLayoutManager(verticalLayoutManager);//设置为垂直布局
        rv_asset_approval_list.setHasFixedSize(true); //设置固定大小
        // Starts empty; rows arrive through setList or addData in the list callbacks.
        adapter = new AssetApprovalListAdapter(new ArrayList<>(), typeFlag);
        rv_asset_approval_list.setAdapter(adapter);
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    private void initData() {
        applyTypeList.clear();
        applyTypeList.add(new OptionItemStringEntity(ApprovalFlowTypeEntity.ASSET_STATUS_USE, "资产领用"));
        applyTypeList.add(new OptionItemStringEntity(ApprovalFlowTypeEntity.ASSET_STATUS_BORROW, "资产借用"));
        request = new GetAssetApprovalListRequest();
        request.typeFlag = typeFlag;
        tv_asset_approval_list_applytype.setText(applyTypeList.get(selectApplyTypeIndex).itemName);
        //列表
        getAssetApprovalListUseCase = new GetAssetApprovalListUseCase(new HttpGetAssetApprovalListGateway(), new GetAssetApprovalListOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                // Kept in a field so succeed or failed can remove it; each later startRequesting
                // overwrites it with a new dialog.
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(AssetApprovalDtos data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (data != null) {
                    if (typeFlag == 1) {
                        // Only the pending tab reports its total, as badge 0 on the shared title
                        // port that the parent main piece registers with.
                        AppContext.setClockinDetailTitleInputPort.setMsgNum(0, data.total);
                    }
                    haveMoreData = data.hasNextPage;
                    // Page 1 replaces the rows, ends a pull-to-refresh and clears a no-more-data
                    // footer left by an earlier last page. Higher pages append their rows and end
                    // a load-more.
                    if (request.start <= 1) {
                        adapter.setList(data.list);
                        srl_asset_approval_list.finishRefresh(true);
                        srl_asset_approval_list.setNoMoreData(false);
                    } else {
                        adapter.addData(data.list);
                        srl_asset_approval_list.finishLoadMore(true);
                    }
                    // Example: loading page 3 with hasNextPage false appends its rows and then
                    // switches the footer to no-more-data.
                    if (!haveMoreData) {
                        srl_asset_approval_list.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求资产审批数据失败：" + message);
                // Stepping start back keeps the next load-more on the page that failed. If page 3
                // fails, start drops from 3 to 2, so the following request.start + 1 asks for page
                // 3 again.
                if (request.start <= 1) {
                    srl_asset_approval_list.finishRefresh();
                } else {
                    srl_asset_approval_list.finishLoadMore();
                    request.start--;
                }
            }
        });
        // First page of the default category, sent right after the use case is created.
        getAssetApprovalList(1);
        //获取用户信息(签字图片)
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            // Shows no dialog; the user fetch runs alongside the list fetch.
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null result keeps the previous bean, so a signature loaded earlier is not
                // lost.
                if (data != null) {
                    userVoBean = data;
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求数据失败，原因：" + message);
                Logs.get().e("请求数据失败，原因：" + message);
            }
        });
        // Loaded once at start so the signature URL is ready before any agree or refuse tap.
        getSupplierUserUseCase.getSupplierUser();
        //提交审批
        submitApproveUseCase = new SubmitApproveUseCase(new HttpSubmitApproveGateway(), new SubmitApproveOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交审批");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("审批成功"));
                // Reloads page 1 so the list, and on the pending tab the badge count, reflect the
                // submitted decision.
                getAssetApprovalList(1);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("提交审批失败：" + message);
                ToastUtil.showNormalToast(getContext(), "提交审批失败：" + message);
            }
        });
    }

    private void initAction() {
        // Picking a category restarts from page 1; getAssetApprovalList reads the new
        // selectApplyTypeIndex into request.category.
        tv_asset_approval_list_applytype.setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), index -> {
                selectApplyTypeIndex = index;
                tv_asset_approval_list_applytype.setText(applyTypeList.get(index).itemName);
                getAssetApprovalList(1);
            }, selectApplyTypeIndex, applyTypeList, "选择申请类型");
        });
        srl_asset_approval_list.setOnRefreshListener(refreshLayout -> {//下拉刷新
            haveMoreData = false;
            getAssetApprovalList(1);
        });
        srl_asset_approval_list.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // request.start holds the page that was last loaded, so this asks for the next
                // one.
                getAssetApprovalList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
            }
        });
        tv_asset_approval_list_filter.setOnClickListener(v -> {
            //筛选
            Boxes.getInstance().getBox(0).add(new AssetApprovalFilterPiece(request), new ResultDataCallback<GetAssetApprovalListRequest>() {
                @Override
                public void onSucceed(GetAssetApprovalListRequest data) {
                    request = data;
                    getAssetApprovalList(1);
                }

                @Override
                public void onFailed(Object data) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(GetAssetApprovalListRequest data) {

                }
            });
        });
        srl_asset_approval_list.setOnRefreshListener(refreshLayout -> {//下拉刷新
            haveMoreData = false;
            getAssetApprovalList(1);
        });
        srl_asset_approval_list.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                getAssetApprovalList(request.start + 1);
            } else {
                // Ends the load-more state started by the pull gesture, since no request is sent
                // that would finish it when there are no more pages.
                srl_asset_approval_list.finishLoadMore();
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Opening a row shows its detail; the list reloads only when the detail piece closes
            // with Result.OK.
            Boxes.getInstance().getBox(0).add(new AssetApprovalDetailPiece(adapter.getItem(position)), (result, piece) -> {
                if (result == Result.OK) {
                    getAssetApprovalList(1);
                }
            });
        });
        //点击同意和拒绝
        adapter.setOnButtonClickListener(new AssetApprovalListAdapter.OnButtonClickListener() {
            @Override
            public void onAgreeClick(int position) {
                //如果有签名就直接确认同意
                if (userVoBean != null && !TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定同意该申请吗？"), (result, piece) -> {
                        if (result == Result.OK) {
                            submitApprove(adapter.getItem(position), 1, "");
                        }
                    });
                } else {
                    gotoApprove(position);
                }
            }

            @Override
            public void onRefuseClick(int position) {
                if (userVoBean != null && !TextUtils.isEmpty(userVoBean.getSignImgUrl())) {
                    // With a signature, refusing asks for a reason and submits it as approvalType
                    // 0; cancelling the input sends nothing.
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
                        public void onDeleted(String data) {

                        }
                    });
                } else {
                    gotoApprove(position);
                }
            }
        });
    }

    /**
     * 获取数据
     *
     * @param start
     */
    final void getAssetApprovalList(int start) {
        // Callers pass 1 to restart or request.start + 1 to page on. For example, after page 2 the
        // next load-more sends start 3.
        request.start = start;
        request.category = applyTypeList.get(selectApplyTypeIndex).itemId;
        getAssetApprovalListUseCase.getAssetApprovalList(request);
    }

    /**
     * 审批
     *
     * @param position
     */
    private void gotoApprove(int position) {
        AssetApprovalDto recordDto = adapter.getItem(position);
        Boxes.getInstance().getBox(0).add(new AssetApprovalDetailPiece(recordDto), (result, piece) -> {
            if (result == Result.OK) {
                getAssetApprovalList(1);
                // Reloading the user after an OK result lets a later agree or refuse take the
                // direct path if the user now has a signature URL.
                getSupplierUserUseCase.getSupplierUser();//获取最新的用户信息
            }
        });
    }

    private void submitApprove(AssetApprovalDto assetApprovalDto, int approvalType, String comment) {
        // This is a new local request, separate from the list query field of the same name. Type
        // is fixed at 1. The business, task, process instance and definition ids and the category
        // come from the chosen row, and the signature URL comes from the loaded user.
        SubmitApproveRequest request = new SubmitApproveRequest();
        request.type = 1;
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
