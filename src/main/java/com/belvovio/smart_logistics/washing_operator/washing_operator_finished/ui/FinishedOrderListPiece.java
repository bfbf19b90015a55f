/*
 * Shows a paged list of finished washing orders (request type 3), with pull-to-refresh, load-more,
 * a filter screen and a tap-through to order detail. Every load goes through getOperatorList,
 * which writes the page number into the one shared request and hands that request to the use case.
 * The output port's callbacks then read request.start back: if it is 1 or less, the page replaces
 * the list, otherwise it is appended. haveMoreData is taken from each response's hasNextPage and
 * decides whether load-more sends a request. Views must be bound and the adapter created before
 * the first request is sent.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_finished.ui;

import android.content.Context;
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
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.view.MyAssetReceiveAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.washing_operator.filter.WashingOperatorFilterPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_finished.adapter.FinishedOrderListAdapter;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.gateway.HttpGetOperatorOrderListGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListRequest;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.ui.OperatorOrderDetailPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

//已完成的衣物订单列表
public class FinishedOrderListPiece extends GuiPiece {

    //列表
    private SmartRefreshLayout srl_operator_finished;
    private RecyclerView rv_operator_finished;
    private TextView tv_operator_finished_filter;
    private FinishedOrderListAdapter adapter;
    /**
     * Copied from hasNextPage on each successful response and cleared on pull-to-refresh; while it
     * is false, load-more shows a toast instead of sending a request.
     */
    private boolean haveMoreData = false; //是否有更多的数据
    /**
     * The single request object reused for every page: start is rewritten on each call and the
     * callbacks read it back, and the filter screen may replace the whole object.
     */
    GetOperatorOrderListRequest request; //请求的参数
    private LoadingDialog loadingDialog;

    //获取订单列表用例
    private GetOperatorOrderListUseCase getOperatorOrderListUseCase;


    @Override
    public int layout() {
        return R.layout.washing_operator_finished_piece;
    }

    //0.初始化布局相关
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // The order matters: initData sends the first request, whose callbacks use the adapter and
        // refresh layout created in initView, and initAction attaches listeners to those same
        // views.
        initView();
        initData();
        initAction();
    }

    @Override
    public boolean back() {
        return true;
    }

    //初始化布局
    private void initView(){
        srl_operator_finished = findViewById(R.id.srl_operator_finished);
        rv_operator_finished = findViewById(R.id.rv_operator_finished);
        tv_operator_finished_filter = findViewById(R.id.tv_operator_finished_filter);

        //初始化订单列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_operator_finished.setLayoutManager(linearLayoutManager);
        rv_operator_finished.setHasFixedSize(true);
        // Starts empty; the first successful page fills it through setList.
        adapter = new FinishedOrderListAdapter(new ArrayList<>());
        rv_operator_finished.setAdapter(adapter);
        // The adapter shows this view while its list is empty, for example before the first page
        // arrives or when a refresh returns no rows.
        adapter.setEmptyView(new MyAssetReceiveAdapterEmptyView(getContext()));

    }

    //初始化数据
    private void initData(){
        //1.初始化请求逻辑
        request = new GetOperatorOrderListRequest();
        request.type = 3; //传入已完成
        getOperatorOrderListUseCase = new GetOperatorOrderListUseCase(new HttpGetOperatorOrderListGateway(), new GetOperatorOrderListOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for each request and pushed onto box 0; succeed and
                // failed remove the most recent one.
                loadingDialog = new LoadingDialog("正在请求订单列表");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(WashingOrderMainDtos data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if(data != null){
                    haveMoreData = data.hasNextPage;
                    // Page 1 or lower is a refresh: the list is replaced and any no-more-data
                    // state left from earlier paging is cleared; later pages are appended.
                    if(request.start <= 1){
                        //刷新
                        adapter.setList(data.list);
                        srl_operator_finished.finishRefresh(true);
                        srl_operator_finished.setNoMoreData(false);
                    }else{
                        //加载更多
                        adapter.addData(data.list);
                        srl_operator_finished.finishLoadMore(true);
                    }

                    // This check runs after both branches, so a refresh that returns the last page
                    // also marks the footer as having no more data.
                    if(!haveMoreData){
                        srl_operator_finished.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if(request.start <= 1){
                    srl_operator_finished.finishRefresh(false);
                }else{
                    // Rolls start back so the next load-more asks for the same page again; for
                    // example, start 2 becomes 3 on load-more, the failure returns it to 2, and
                    // the retry requests 3 again.
                    request.start--;
                    srl_operator_finished.finishLoadMore(false);
                }
                ToastUtil.showNormalToast(getContext(), "请求订单列表失败：" + message);
                Logs.get().e("请求订单列表失败：" + message);
            }
        });

        //2.刚进来直接请求列表
        getOperatorList(1);
    }

    //初始化操作
    private void initAction(){
        //1.下拉刷新
        srl_operator_finished.setOnRefreshListener(refreshLayout -> {
            // Stays cleared until the refresh response sets it again, so a load-more pulled during
            // the refresh only shows the no-more-data toast.
            haveMoreData = false;
            getOperatorList(1);
        });

        //加载更多
        srl_operator_finished.setOnLoadMoreListener(refreshLayout -> {
            if(haveMoreData){
                // The next page is the current page plus one; failed undoes this increment if the
                // request fails.
                getOperatorList(request.start + 1);
            }else{
                refreshLayout.finishLoadMore();
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
            }
        });

        //列表的每一项点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //选中项跳到订单详情里面去
            Boxes.getInstance().getBox(0).add(new OperatorOrderDetailPiece(this.adapter.getItem(position).orderId), (result, piece) -> {
                // Only an OK result from the detail piece reloads, and it reloads from page 1,
                // so the result replaces the list.
                if(result == Result.OK){
                    //刷新列表
                    getOperatorList(1);
                }
            });
        });

        //筛选按钮
        tv_operator_finished_filter.setOnClickListener(v -> {
            // The filter piece receives the current request; on success, the request it returns
            // replaces the field and the list reloads from page 1, while cancel, failure and
            // delete leave the list as it is.
            Boxes.getInstance().getBox(0).add(new WashingOperatorFilterPiece(request), new ResultDataCallback<GetOperatorOrderListRequest>() {
                @Override
                public void onSucceed(GetOperatorOrderListRequest data) {
                    //重新请求订单
                    request = data;
                    getOperatorList(1);
                }

                @Override
                public void onFailed(Object error) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(GetOperatorOrderListRequest data) {

                }
            });
        });
    }

    /**
     * 获取员工下面的所有订单
     * @param start 开始的分页
     */
    final void getOperatorList(int start){
        // start must be written before the call because the callbacks compare request.start to
        // choose between replacing the list and appending to it.
        request.start = start;
        getOperatorOrderListUseCase.getOperatorOrderList(request);
    }
}
