/*
 * Shows a refreshable, pageable list of dormitory applications as one page of the approval screen.
 * onCreateView wires the views, builds GetApprovalListUseCase with network and UI executors and a
 * presenter that calls back into this piece through GetApprovalListView, and then loads the first
 * page. Refresh resets the use case's page before loading, and load-more requests another page
 * only while the use case reports more. showOrderList replaces the adapter data and
 * appendOrderList adds to it. Tapping a row opens a detail piece, and an OK result from it reloads
 * the list from the first page.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter.ApprovalDormitoryAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.HttpGetApprovalListGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.GetApprovalListUseCase;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.ApprovalDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.GetApprovalListPresenter;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.GetApprovalListView;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ApprovalListPiece extends GuiPiece implements GetApprovalListView {
    private LoadingDialog loadingDialog;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_asset_admin_instorage_piece;

    private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private List<UserApply> userApplyList = new ArrayList<>();
    private ApprovalDormitoryAdapter approvalAdapter;
    /**
     * Assigned in initData, which runs after initView registers the refresh and load-more
     * listeners that use it; both steps finish inside onCreateView before a gesture can trigger
     * those listeners.
     */
    GetApprovalListUseCase getApprovalListUseCase;
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        // initData must follow initView because it sets the click listener on approvalAdapter,
        // which initView creates; reversing the order would hit a null adapter.
        initData();
        getApprovalList();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_asset_admin_instorage_piece);
        rv_asset_admin_instorage_piece = (RecyclerView) findViewById(R.id.rv_asset_admin_instorage_piece);
        // resetPage makes the following load fetch the first page again instead of the next one.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            //刷新
            getApprovalListUseCase.resetPage();
            getApprovalList();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //加载更多
            if (getApprovalListUseCase.isLastPage()) {
                refreshLayout.finishLoadMore();
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            } else {
                getApprovalList();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_asset_admin_instorage_piece.setLayoutManager(linearLayoutManager);
        rv_asset_admin_instorage_piece.setHasFixedSize(true);
        approvalAdapter = new ApprovalDormitoryAdapter(userApplyList);
        // The footer sits below the rows, and setEmptyView supplies the placeholder shown when
        // there is no data.
        approvalAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_asset_admin_instorage_piece.setAdapter(approvalAdapter);
        approvalAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无申请"));
    }

    private void initData() {
        getApprovalListUseCase = new GetApprovalListUseCase(
                new HttpGetApprovalListGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetApprovalListPresenter(this)
        );
        // position indexes userApplyList; the detail piece is pushed onto box 0, and an OK result
        // resets paging and reloads, so a decided application shows its new state.
        approvalAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserApply dto = userApplyList.get(position);
            Boxes.getInstance().getBox(0).add(new ApprovalDetailPiece(dto), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece piece) {
                    if (result == Result.OK) {
                        getApprovalListUseCase.resetPage();
                        getApprovalList();
                    }
                }
            });
        });
    }

    /**
     * Always asks for status "2"; paging is tracked inside the use case, so the same call serves
     * the first load, refresh and load-more.
     */
    final void getApprovalList() {
        getApprovalListUseCase.getApprovalList("2");
    }

    @Override
    public int layout() {
        return R.layout.piece_approval_dormitory_list;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Each call creates a new dialog and overwrites the field, so hideLoadingView can remove only
     * the most recent one.
     */
    @Override
    public void showLoadingView(String text) {
        loadingDialog = new LoadingDialog(text);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    /**
     * Besides removing the dialog, this ends any pull-to-refresh or load-more animation, so it
     * acts as the end signal for every request.
     */
    @Override
    public void hideLoadingView() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showFailedMessage(String text) {
        ToastCompat.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showOrderList(List<UserApply> userApplies) {
        approvalAdapter.setList(userApplies);
    }

    @Override
    public void showOrderDetail(UserApply userApply) {

    }

    @Override
    public void operationSuccess() {

    }

    @Override
    public void operationFail(String text) {

    }

    /**
     * Adds the next page to the adapter's current data and redraws every row with
     * notifyDataSetChanged.
     */
    @Override
    public void appendOrderList(List<UserApply> userApplies) {
        approvalAdapter.getData().addAll(userApplies);
        approvalAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFailedMessageInList(String text) {

    }

}
