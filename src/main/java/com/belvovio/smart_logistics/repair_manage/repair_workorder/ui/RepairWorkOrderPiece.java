/*
 * Shows one status group of repair work orders as a paged list with pull-to-refresh and load-more.
 * The constructor maps type to a comma-separated status filter. onCreateView builds the views,
 * then wires a GetRepairWorkOrderUseCase to an HTTP gateway, the network executor and the UI
 * executor, and requests page 1. The output-port callbacks, the refresh listeners and
 * getRepairWorkOrderList share start, haveMoreData and requesting. These fields decide whether a
 * result replaces or extends the list and whether more pages may be asked for. Tapping an item or
 * the add button opens another piece in box 0 and reloads page 1 when it returns Result.OK.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.cardadapter.dto.RepairWorkOrderDto;
import com.belvovio.cardadapter.dto.RepairWorkOrderStatusEnum;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.listener.RecycleViewScrollListener;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.adapter.RepairWorkOrderAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.gateway.HttpGetRepairWorkOrderGateway;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor.GetRepairWorkOrderOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor.GetRepairWorkOrderRequest;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor.GetRepairWorkOrderUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.RepairWorkorderAddPiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.RepairWorkorderDetailPiece;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class RepairWorkOrderPiece extends GuiPiece {
    private RecyclerView rv_repair_workorder_piece;
    private RepairWorkOrderAdapter repairWorkOrderAdapter;
    /**
     * Handed to the adapter when it is built; the item-click handler reads the tapped order from
     * this list by position.
     */
    private List<RepairWorkOrderDto> repairWorkOrderDtoList=new ArrayList<>();
    private SmartRefreshLayout srl_repair_workorder_piece;
    private GetRepairWorkOrderUseCase getRepairWorkOrderUseCase;
    private HttpGetRepairWorkOrderGateway httpGetRepairWorkOrderGateway;
    /**
     * Page last requested; succeed and failed use start <= 1 to tell a refresh from a load-more.
     */
    private int start = 1;       //访问页码
    private int limit = 10;      //每页显示条数
    /**
     * Copied from hasNextPage on each non-null success and cleared on refresh; load-more only
     * sends a request while it is true.
     */
    private boolean haveMoreData = false;    //是否到底了
    /**
     * True while a page request is waiting for succeed or failed.
     */
    private boolean requesting = false;

    private RepairCommonAdapterEmptyView emptyView;

    private LoadingDialog loadingDialog;
    /**
     * 0:待处理，1:已分派待接单待维修，2:已维修待验收,待维修待保养已完工,3:重新上报(驳回,未通过,取消工单)
     */
    private int type;
    /**
     * Sent as the status filter on every request; it stays null when type is not 0 to 3.
     */
    private String statusStr;

    private FloatingActionButton fab_repair_workorder_piece;
    /**
     * Builds statusStr from enum indices cast to int and joined by commas, so type 0 yields one
     * index and types 1 to 3 yield three, in the order written.
     */
    public RepairWorkOrderPiece(int type){
        this.type=type;

        switch (type){
            case 0:
                statusStr=(int) RepairWorkOrderStatusEnum.PENDING.getIndex()+"";
                break;
            case 1:
                statusStr=(int) RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex()+","+
                        (int) RepairWorkOrderStatusEnum.WAITORDER.getIndex()+","+
                        (int) RepairWorkOrderStatusEnum.WAITREPAIR.getIndex();
                break;
            case 2:
                statusStr=(int) RepairWorkOrderStatusEnum.DONEREPAIR.getIndex()+","+
                        (int) RepairWorkOrderStatusEnum.WAITFIX.getIndex()+","+
                        (int) RepairWorkOrderStatusEnum.FINISHED.getIndex();
                break;
            case 3:
                statusStr=(int) RepairWorkOrderStatusEnum.NOTPASS.getIndex()+","+
                        (int) RepairWorkOrderStatusEnum.NOTFINISHED.getIndex()+","+
                        (int) RepairWorkOrderStatusEnum.CANCEL.getIndex();
                break;
        }
    }

    @Override
    public int layout() {
        return R.layout.repair_workorder_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * initView must run first because initData's callbacks and initListener use the refresh
     * layout, adapter and button it finds.
     */
    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        srl_repair_workorder_piece=(SmartRefreshLayout) findViewById(R.id.srl_repair_workorder_piece);
        rv_repair_workorder_piece=(RecyclerView) findViewById(R.id.rv_repair_workorder_piece);
        fab_repair_workorder_piece=(FloatingActionButton) findViewById(R.id.fab_repair_workorder_piece);

        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_repair_workorder_piece.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not resize the view itself, so it can skip a
        // full layout pass.
        rv_repair_workorder_piece.setHasFixedSize(true);

        repairWorkOrderAdapter=new RepairWorkOrderAdapter(repairWorkOrderDtoList,type);
        rv_repair_workorder_piece.setAdapter(repairWorkOrderAdapter);

        // Added as a footer only when the adapter holds no orders after a successful load.
        emptyView=new RepairCommonAdapterEmptyView(getContext(),"暂无工单");
    }

    private void initData(){
        // Uses the shared HTTP tool from HttpTools.
        httpGetRepairWorkOrderGateway=new HttpGetRepairWorkOrderGateway(HttpTools.getInstance().getHttpTool());
        getRepairWorkOrderUseCase=new GetRepairWorkOrderUseCase(
                httpGetRepairWorkOrderGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetRepairWorkOrderOutputPort() {
            // Runs on the UI executor. Clearing requesting first lets the next refresh or
            // load-more through.
            @Override
            public void succeed(RepairWorkOrderDtos repairWorkOrderDtos) {
                requesting = false;
                if(loadingDialog!=null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                if(repairWorkOrderAdapter!=null){
                    // A null payload leaves the list and the refresh indicators as they were.
                    if(repairWorkOrderDtos == null){
                        return;
                    }
                    haveMoreData = repairWorkOrderDtos.hasNextPage;
                    // Page 1 replaces the list and re-enables load-more, which an earlier last
                    // page may have switched off; later pages are appended.
                    if (start <= 1) {
                        repairWorkOrderAdapter.setList(repairWorkOrderDtos.list);
                        srl_repair_workorder_piece.finishRefresh(true);
                        srl_repair_workorder_piece.setNoMoreData(false);
                    } else {
                        repairWorkOrderAdapter.addData(repairWorkOrderDtos.list);
                        srl_repair_workorder_piece.finishLoadMore(true);
                    }

                    // When hasNextPage is false, the layout shows its no-more-data state and stops
                    // offering load-more.
                    if (!haveMoreData) {
                        srl_repair_workorder_piece.finishLoadMoreWithNoMoreData();
                    }

                    // The footer is cleared before the empty check so the empty view never stacks.
                    // For example, a refresh with zero orders shows it once, and a later refresh
                    // with rows leaves no footer.
                    repairWorkOrderAdapter.removeAllFooterView();
                    if (repairWorkOrderAdapter.getData().size() == 0) {
                        repairWorkOrderAdapter.addFooterView(emptyView);
                    }
                }
            }

            @Override
            public void failed(String errorMessage) {
                Logs.get().e("请求报修管理工单数据失败："+errorMessage);
                if(loadingDialog!=null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }

                requesting = false;
                // Stops the indicator that matches the failed request. If page 3 fails, start
                // drops to 2, so the next load-more asks for page 3 again.
                if (start <= 1) {
                    srl_repair_workorder_piece.finishRefresh();
                } else {
                    srl_repair_workorder_piece.finishLoadMore();
                    // The page was not loaded, so the next load-more asks for it again.
                    start--;
                }
                ToastCompat.makeText(getContext(),"获取报修管理工单数据失败："+errorMessage,Toast.LENGTH_LONG).show();
            }

            // A new dialog is added to box 0 on each request; succeed, failed or onDestroy remove
            // it.
            @Override
            public void startRequesting() {
                loadingDialog=new LoadingDialog("正在加载数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }
        });
        // Initial load, made once the use case exists.
        getRepairWorkOrderList(1);
    }

    private void initListener(){
        //刷新
        srl_repair_workorder_piece.setOnRefreshListener(refreshLayout -> {
            // Cleared before page 1 is requested, so load-more stays off until page 1's
            // hasNextPage arrives.
            haveMoreData = false;
            getRepairWorkOrderList(1);
        });

        //加载更多
        srl_repair_workorder_piece.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Asks for the page after the last one requested; with start at 2 this requests
                // page 3.
                getRepairWorkOrderList(start + 1);
            } else {
                srl_repair_workorder_piece.finishLoadMore();
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        });

        // Hides the add button on scroll one way and shows it the other way, as
        // RecycleViewScrollListener reports.
        rv_repair_workorder_piece.addOnScrollListener(new RecycleViewScrollListener(new RecycleViewScrollListener.FabButtonHideAndShowListener() {
            @Override
            public void hide() {
                if(fab_repair_workorder_piece!=null){
                    fab_repair_workorder_piece.hide();
                }
            }

            @Override
            public void show() {
                if(fab_repair_workorder_piece!=null){
                    fab_repair_workorder_piece.show();
                }
            }
        }));

        repairWorkOrderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the detail piece for the tapped order's orderId; a Result.OK return
                // reloads page 1 so status changes show.
                Boxes.getInstance().getBox(0).add(new RepairWorkorderDetailPiece(repairWorkOrderDtoList.get(position).orderId),(result, piece) -> {
                    if (result == Result.OK) {
                        getRepairWorkOrderList(1);
                    }
                });
            }
        });

        fab_repair_workorder_piece.setOnClickListener(v->{
            // After a new order is submitted, a short toast confirms it and page 1 is reloaded.
            Boxes.getInstance().getBox(0).add(new RepairWorkorderAddPiece(), (result, piece) -> {
                if (result == Result.OK) {
                    ToastUtil.showSmallToast(getContext(), "已提交");
                    getRepairWorkOrderList(1);
                }
            });
        });
    }

    /**
     * The start parameter shadows the field; it is the 1-based page to load.
     */
    private void getRepairWorkOrderList(int start){
        // A call made while another page is still loading is skipped; only its indicator stops.
        if (requesting) {
            if (start <= 1) {
                srl_repair_workorder_piece.finishRefresh();
            } else {
                srl_repair_workorder_piece.finishLoadMore();
            }
            return;
        }
        requesting = true;
        // Stored before the request so the callbacks know which page the result belongs to.
        this.start=start;
        GetRepairWorkOrderRequest getRepairWorkOrderRequest=new GetRepairWorkOrderRequest();
        getRepairWorkOrderRequest.statusStr=statusStr;
        getRepairWorkOrderRequest.start=start;
        getRepairWorkOrderRequest.limit=limit;
        getRepairWorkOrderUseCase.getRepairWorkOrderList(getRepairWorkOrderRequest);
    }

    @Override
    public void onDestroy() {
        // Removes a loading dialog that may still be showing if the piece closes while a request
        // is in flight.
        if(loadingDialog!=null){
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove();
        super.onDestroy();
    }
}
