/*
 * Shows one page of consumable-use approval records at a time, filtered by the typeFlag passed in,
 * and lets the user agree to or refuse an item straight from the list. After binding the views,
 * onCreateView builds three use cases whose output ports drive the screen. The list query fills or
 * extends the adapter and ends the SmartRefreshLayout animations. The supplier-user query stores
 * the signer's bean, and a successful approval submission reloads page one. All three ports share
 * the loadingDialog field, and one request object is reused for every page, so its start value
 * records the last page asked for.
 */
package com.belvovio.smart_logistics.consumable_approval.ui;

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
import com.belvovio.smart_logistics.consumable_approval.adapter.ConsumableApprovalListAdapter;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

/**
 * 耗材审批列表
 * */
public class ConsumableApprovalListPiece  extends GuiPiece {

    /**
     * Passed both to the adapter and to the list request; a value of 1 also makes each successful
     * load report the total to message position 0.
     */
    private int typeFlag;

    public ConsumableApprovalListPiece(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    @Override
    public int layout() {
        return R.layout.consumable_approval_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        // initView must run before initData, because the list callbacks and the first query use
        // adapter and the refresh layout. initAction wires listeners onto that same adapter.
        super.onCreateView(viewGroup, context);
        initView();
        initData();
        initAction();
    }

    private SmartRefreshLayout srl_consumable_approval_list;
    private RecyclerView rv_consumable_approval_list;
    private ConsumableApprovalListAdapter adapter;
    private LoadingDialog loadingDialog;

    private void initView() {
        srl_consumable_approval_list = (SmartRefreshLayout) findViewById(R.id.srl_consumable_approval_list);
        rv_consumable_approval_list = (RecyclerView) findViewById(R.id.rv_consumable_approval_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_consumable_approval_list.setLayoutManager(manager);
        rv_consumable_approval_list.setHasFixedSize(true);

        // The adapter starts with an empty list; the first successful page replaces it through
        // setList.
        adapter = new ConsumableApprovalListAdapter(new ArrayList<AssetApprovalDto>(), typeFlag);
        rv_consumable_approval_list.setAdapter(adapter);

        // Placeholder view for when the list holds no records.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    /**
     * Copies hasNextPage from the last successful response. Load-more only asks for another page
     * while this is true.
     */
    private boolean haveMoreData = false;

    /**
     * Reused for every query. typeFlag is set once in initData, while start and category are
     * rewritten before each call in getConsumeApprovalList.
     */
    private GetAssetApprovalListRequest request;
    private GetAssetApprovalListUseCase getAssetApprovalListUseCase;
    private GetSupplierUserUseCase getSupplierUserUseCase;
    private SubmitApproveUseCase submitApproveUseCase;
    //  默认不是供应商用户
    private UserInfoDto.ZysSupplierUserVoBean userVoBean = new UserInfoDto.ZysSupplierUserVoBean();

    private void initData() {
        request = new GetAssetApprovalListRequest();
        request.typeFlag = typeFlag;
        getAssetApprovalListUseCase = new GetAssetApprovalListUseCase(new HttpGetAssetApprovalListGateway(), new GetAssetApprovalListOutputPort() {

            @Override
            public void startRequesting() {
                // Kept in the shared field so whichever callback of any use case runs next can
                // remove it.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(AssetApprovalDtos assetApprovalDtos) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (assetApprovalDtos != null) {
                    // Only the pending list (typeFlag 1) reports its total, using message position
                    // 0.
                    if (typeFlag == 1) {
                        // 待审批 更新消息数量
                        AppContext.setClockinDetailTitleInputPort.setMsgNum(0, assetApprovalDtos.total);
                    }
                    haveMoreData = assetApprovalDtos.hasNextPage;
                    // A start of 1 or less marks a first-page load (the initial load, a pull
                    // refresh, or a reload after approving). That load replaces the list and
                    // clears the footer's no-more-data state; higher pages are appended instead.
                    if (request.start <= 1) {
                        // 第一页
                        adapter.setList(assetApprovalDtos.list);
                        srl_consumable_approval_list.finishRefresh(true);
                        srl_consumable_approval_list.setNoMoreData(false);
                    } else {
                        adapter.addData(assetApprovalDtos.list);
                        srl_consumable_approval_list.finishLoadMore(true);
                    }
                    // 没有更多数据了
                    if (!haveMoreData) {
                        // Once the server reports no next page, the footer stays in no-more-data
                        // mode until a first-page load resets it.
                        srl_consumable_approval_list.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求耗材审批数据失败：" + message);
                // Ends whichever animation the failed request started.
                if (request.start <= 1) {
                    srl_consumable_approval_list.finishRefresh();
                } else {
                    srl_consumable_approval_list.finishLoadMore();
                    // Rolls the page back so the next load-more asks for the same page again: if
                    // page 3 fails, start drops to 2, and the next load-more requests 3.
                    request.start = request.start - 1;
                }
            }
        });
        // The initial load always asks for page 1, so it takes the replace-list branch of succeed.
        getConsumeApprovalList(1);

        //  获取供应商用户信息
        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {

            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean zysSupplierUserVoBean) {
                // No dialog is created in this port's startRequesting, so this removes whatever
                // dialog the shared field holds at that moment.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (zysSupplierUserVoBean != null) {
                    // A null response keeps the current bean, which starts empty. With no
                    // signature URL, agree and refuse open the detail page instead of submitting.
                    userVoBean = zysSupplierUserVoBean;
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
        // Fetched once on creation, and again after the detail page returns OK.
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
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // On success the whole list is reloaded from page 1 rather than only the handled
                // row being dropped.
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("审批成功"));
                //  局部刷新
                getConsumeApprovalList(1);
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
        // 刷新
        srl_consumable_approval_list.setOnRefreshListener(refreshLayout -> {
            // Cleared until the page-1 response sets it again, so a load-more during the refresh
            // shows the no-more-data toast instead of requesting a page.
            haveMoreData = false;
            // 从第一页加载
            getConsumeApprovalList(1);
        });
        srl_consumable_approval_list.setOnLoadMoreListener(refreshLayout -> {
            // The next page number is derived from the last requested page: with start at 2, this
            // loads page 3.
            if (haveMoreData) {
                getConsumeApprovalList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
            }
        });
        // 刷新
        srl_consumable_approval_list.setOnRefreshListener(refreshLayout -> {
            haveMoreData = false;
            // 从第一页加载
            getConsumeApprovalList(1);
        });
        srl_consumable_approval_list.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                getConsumeApprovalList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                // No query runs in this branch, so the load-more animation is ended here directly.
                srl_consumable_approval_list.finishLoadMore();
            }
        });
        // 详情
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> Boxes.getInstance().getBox(0).add(new ConsumableApprovalDetailPiece(adapter.getItem(position)), (result1, guiPiece1) -> {
            if (result1 == Result.OK){
                //  局部刷新
                getConsumeApprovalList(1);
            }
        }));
        adapter.setOnButtonClickListener(new ConsumableApprovalListAdapter.OnButtonClickListener() {
            @Override
            public void onAgreeClick(int position) {
                // 签字
                if (userVoBean != null && !TextUtils.isEmpty(userVoBean.getSignImgUrl())){
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定同意该申请吗？"), (result, guiPiece) -> {
                        // Only an OK from the confirm piece submits, with approvalType 1 and an
                        // empty comment.
                        if (result == Result.OK){
                            //提交审批
                            submitApprove(adapter.getItem(position),1, "");
                        }
                    });
                }else {
                    // 跳转审批详情页
                    gotoApprove(position);
                }
            }

            @Override
            public void onRefuseClick(int position) {
                // Same signature rule as agree: without a signature URL the user is sent to the
                // detail page.
                if (userVoBean != null && !TextUtils.isEmpty(userVoBean.getSignImgUrl())){
                    // 拒绝审批
                    Boxes.getInstance().getBox(0).add(new InputTextBottomPiece("拒绝理由", "请填写拒绝理由", "请填写拒绝理由"), new ResultDataCallback<String>() {
                        // The text entered in the bottom input becomes the refusal comment, sent
                        // with approvalType 0. The other callbacks do nothing, so cancelling
                        // leaves the record unchanged.
                        @Override
                        public void onSucceed(String s) {
                            //提交审批
                            submitApprove(adapter.getItem(position),0, s);
                        }

                        @Override
                        public void onFailed(Object o) {

                        }

                        @Override
                        public void onCanceled() {

                        }

                        @Override
                        public void onDeleted(String s) {

                        }

                    });
                }else {
                    // 跳转审批详情页
                    gotoApprove(position);
                }

            }
        });
    }

    /**
     * 获取耗材审批列表
     */
    private void getConsumeApprovalList(int pageNum) {
        // Sets the page and fixes the category to consumable-use applications on the shared
        // request before each query.
        request.start = pageNum;
        // 耗材
        request.category = "CONSUME_USE_APPLY";
        getAssetApprovalListUseCase.getAssetApprovalList(request);
    }

    private void gotoApprove(int position){

        // Looks the record up by its adapter position when the detail page is opened.
        AssetApprovalDto recordDto = adapter.getItem(position);
        Boxes.getInstance().getBox(0).add(new ConsumableApprovalDetailPiece(recordDto), (result1, guiPiece1) -> {
            if (result1 == Result.OK){
                //  局部刷新
                getConsumeApprovalList(1);
                // Also re-fetches the supplier user so userVoBean is current after returning from
                // the detail page.
                getSupplierUserUseCase.getSupplierUser();
            }
        });
    }

    private void submitApprove(AssetApprovalDto assetApprovalDto , int approvalType, String comment){
        SubmitApproveRequest submitApproveRequest = new SubmitApproveRequest();
        // type is fixed at 2 for every submission from this screen.
        submitApproveRequest.type = 2;
        // Business, task, process-instance and process-definition ids are copied unchanged from
        // the list record.
        submitApproveRequest.bussinessId = assetApprovalDto.businessKey;
        submitApproveRequest.flowTaskId = assetApprovalDto.taskId;
        submitApproveRequest.flowProcInsId = assetApprovalDto.processInsId;
        submitApproveRequest.flowProcDefId = assetApprovalDto.processDefId;

        submitApproveRequest.bussinessType = assetApprovalDto.category;
        // 1 for agree and 0 for refuse, as passed by the button handlers.
        submitApproveRequest.approvalType = approvalType;
        submitApproveRequest.comment = comment;
        // Read from userVoBean at submit time; the list buttons only reach this path when the URL
        // is non-empty.
        submitApproveRequest.signImgUrl = userVoBean.getSignImgUrl();

        submitApproveUseCase.submitApprove(submitApproveRequest);
    }

}
