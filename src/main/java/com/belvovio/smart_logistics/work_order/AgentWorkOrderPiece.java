/*
 * Shows a paged, pull-to-refresh list of work orders and opens a detail piece for a tapped item.
 * One shared GetWorkOrderListRequest holds the filter fields and the current page number (start).
 * The filter piece can replace it, and every load goes through getWorkOrderList. The requesting
 * flag lets only one request run at a time. Each result either replaces the list (page 1 or lower)
 * or is appended to it, and then the refresh or load-more spinner for that page is closed.
 */
package com.belvovio.smart_logistics.work_order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.work_order.adapter.AgentWorkOrderListAdapter;
import com.belvovio.smart_logistics.work_order.dto.WorkOderBaseDto;
import com.belvovio.smart_logistics.work_order.filter.WorkOrderListFilterPiece;
import com.belvovio.smart_logistics.work_order.gateway.HttpGetWorkOrderListGateway;
import com.belvovio.smart_logistics.work_order.interactor.GetWorkOrderListOutputPort;
import com.belvovio.smart_logistics.work_order.interactor.GetWorkOrderListRequest;
import com.belvovio.smart_logistics.work_order.interactor.GetWorkOrderListUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：工单
 */
public class AgentWorkOrderPiece extends GuiPiece {

    private int type;
    private int funcType;

    private SmartRefreshLayout srl_inspection_record;
    private RecyclerView rv_inspection_record;
    private AgentWorkOrderListAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    GetWorkOrderListRequest request;
    /**
     * True from sending a request until succeed or failed runs, so that refresh and load-more
     * gestures made in between are dropped.
     */
    private boolean requesting;

    private GetWorkOrderListUseCase mUseCase;

    @Override
    public int layout() {
        return R.layout.inspection_agent_work_order_piece;
    }

    public AgentWorkOrderPiece(int type, int funcType) {
        this.type = type;
        this.funcType = funcType;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initControl();
        initListener();
    }

    private void initListener() {
        // With funcType -1 the area gets no click listener. Otherwise it gets a listener that does
        // nothing.
        findViewById(R.id.cl_func_type).setOnClickListener(-1 == funcType ? null : v -> {});

        //筛选
        findViewById(R.id.tv_filter).setOnClickListener((v)->{
            Boxes.getInstance().getBox(0).add(new WorkOrderListFilterPiece(request), new ResultDataCallback<GetWorkOrderListRequest>() {
                @Override
                public void onSucceed(GetWorkOrderListRequest data) {
                    // The filter piece returns the request that is used from now on, and the list
                    // loads from the start page held in that request.
                    request = data;
                    getWorkOrderList(request.start);
                }

                @Override
                public void onFailed(Object o) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(GetWorkOrderListRequest data) {

                }
            });
        });
    }

    private void initControl() {
        request = new GetWorkOrderListRequest();
        request.funcType = funcType;
        // Only when funcType is 136 is type copied into the errorStatus filter. For other values,
        // type is unused here.
        if(136 == funcType){
            request.errorStatus = type;
        }

        mLoadingDialog = new LoadingDialog("正在请求数据");
        mUseCase = new GetWorkOrderListUseCase(new HttpGetWorkOrderListGateway(), new GetWorkOrderListOutputPort() {
            @Override
            public void startRequesting() {
                // The same dialog instance is reused for every request and removed in both succeed
                // and failed.
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed(List<WorkOderBaseDto> list) {
                requesting = false;
                mLoadingDialog.remove();
                // A page of 1 or lower replaces the list and resets the no-more-data state that a
                // short earlier page may have set. A later page is appended.
                if (request.start <= 1) {
                    mAdapter.setList(list);
                    srl_inspection_record.finishRefresh(true);
                    srl_inspection_record.setNoMoreData(false);
                } else {
                    mAdapter.addData(list);
                    srl_inspection_record.finishLoadMore(true);
                }
                // A page shorter than limit means the server has nothing further. For example,
                // with limit 10 a page of 7 items disables load-more. A limit of 0 disables it
                // straight away.
                if(0 == request.limit || list.size() < request.limit){
                    srl_inspection_record.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void failed(String message) {
                requesting = false;
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "获取列表数据失败，原因：" + message);
                // On failure, the spinner matching the requested page is closed, and a failed later
                // page is asked for again on the next load-more.
                if (request.start <= 1) {
                    srl_inspection_record.finishRefresh();
                } else {
                    request.start -= 1;
                    srl_inspection_record.finishLoadMore();
                }
            }
        });
        // The first load uses the start value of a new request.
        getWorkOrderList(request.start);
    }

    private void initView() {
        findViewById(R.id.imageView3).setVisibility(-1 == funcType ? View.VISIBLE : View.GONE );

        srl_inspection_record = findViewById(R.id.srl_inspection_record);
        srl_inspection_record.setOnRefreshListener(refreshLayout -> {
            getWorkOrderList(1);
        });
        srl_inspection_record.setOnLoadMoreListener(refreshLayout -> {
            // Load-more asks for the page after the last one requested. Because failed steps start
            // back, a failed page is asked for again.
            getWorkOrderList(request.start + 1);
        });

        rv_inspection_record = findViewById(R.id.rv_inspection_record);
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_inspection_record.setLayoutManager(manager1);
        rv_inspection_record.setHasFixedSize(true);
        mAdapter = new AgentWorkOrderListAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener(position -> {
            // Any result from the detail piece reloads page 1, so a submitted or transferred order
            // is shown with its new state.
            Boxes.getInstance().getBox(0).add(new AgentWorkOrderDetailPiece(mAdapter.getItem(position)), (result, removablePiece) -> refresh());
        });
        mAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无工单"));
        rv_inspection_record.setAdapter(mAdapter);
    }

    final void getWorkOrderList(int start){
        // While a request is in flight the page number is kept, so its result is handled as sent.
        if (requesting) {
            // The dropped gesture's spinner is closed as failed, so it does not keep spinning
            // while the other request is still running.
            if (start <= 1) {
                srl_inspection_record.finishRefresh(false);
            } else {
                srl_inspection_record.finishLoadMore(false);
            }
            return;
        }
        // The flag is set before sending, so a callback that arrives at once still clears it.
        requesting = true;
        request.start = start;
        mUseCase.getWorkOrderList(request);
    }


    public void refresh() {
        getWorkOrderList(1);
    }

    @Override
    public boolean back() {
        return false;
    }
}
