/*
 * Fetches a paged list of orders, shows it in a pull-to-refresh list, and lets the user cancel,
 * refund, pay for or open any order. onCreateView builds the views, then creates three use cases
 * whose output ports drive one shared loading dialog, the adapter and the refresh layout, then
 * attaches the gesture and row listeners. A single request object carries the current page in
 * start: getUserOrderList writes the page and sends the request, and the list callbacks read start
 * back to decide whether to replace or append rows. haveMoreData is set from each successful
 * response and decides whether load-more sends a request.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_list.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.view.MyAssetReceiveAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.gateway.HttpCancelUserOrderGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.interactor.CancelUserOrderOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.interactor.CancelUserOrderUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity.PayStatusEnum;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.gateway.HttpGetUserOrderListGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor.GetUserOrderListOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor.GetUserOrderListRequest;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor.GetUserOrderListUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.gateway.HttpRefundUserOrderGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.interactor.RefundUserOrderOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.interactor.RefundUserOrderUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_detail.ui.UserOrderDetailPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_list.adapter.UserOrderListAdapter;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui.OrderPayPiece;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

public class UserOrderListPiece extends GuiPiece {

    private SmartRefreshLayout srl_wash_user_myorder;
    private RecyclerView rv_wash_user_myorder;

    // 适配器对象
    private UserOrderListAdapter adapter;

    // 请求参数
    private GetUserOrderListRequest request;

    // 获取订单列表用例
    private GetUserOrderListUseCase getUserOrderListUseCase;

    // 取消用户订单用例
    private CancelUserOrderUseCase cancelUserOrderUseCase;

    // 退款用例
    private RefundUserOrderUseCase refundUserOrderUseCase;

    /**
     * True only after a successful response that reported a next page. Pull-to-refresh clears it
     * before reloading, so a load-more gesture during the refresh shows the no-more-data toast
     * instead of asking for page start+1.
     */
    private boolean haveMoreData = false;

    // 加载中对话框
    private LoadingDialog loadingDialog;

    @Override
    public int layout() {
        return R.layout.washing_user_myorder_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // Order matters: initData sends the page-1 request at once, and its callbacks use the
        // adapter and refresh layout that initView creates. initAction then attaches its listeners
        // to that same adapter.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        srl_wash_user_myorder = (SmartRefreshLayout) findViewById(R.id.srl_wash_user_myorder);
        rv_wash_user_myorder = (RecyclerView) findViewById(R.id.rv_wash_user_myorder);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_wash_user_myorder.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that its own size does not change with the adapter contents, so item
        // changes need not trigger a relayout of the view itself.
        rv_wash_user_myorder.setHasFixedSize(true);
        //初始化 Adapter
        adapter = new UserOrderListAdapter(new ArrayList<>());
        rv_wash_user_myorder.setAdapter(adapter);
        adapter.setEmptyView(new MyAssetReceiveAdapterEmptyView(getContext()));
    }

    private void initData(){
        request = new GetUserOrderListRequest();

        getUserOrderListUseCase = new GetUserOrderListUseCase(new HttpGetUserOrderListGateway(), new GetUserOrderListOutputPort() {
            @Override
            public void startRequesting() {
                // Each use case's startRequesting replaces the one shared loadingDialog field, and
                // each succeed or failed removes whichever dialog the field holds at that moment.
                loadingDialog = new LoadingDialog("正在获取我的订单");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(WashingOrderMainDtos data) {
                if (null != loadingDialog) {
                    loadingDialog.remove();
                }

                if(null != data){
                    haveMoreData = data.hasNextPage;
                    // start is read back from the shared request. Page 1 replaces all rows and
                    // re-enables load-more after an earlier no-more-data state. For example, start
                    // 3 appends that page's rows after the rows already shown.
                    if (request.start <= 1) {
                        adapter.setList(data.list);
                        srl_wash_user_myorder.finishRefresh(true);
                        srl_wash_user_myorder.setNoMoreData(false);
                    }else {
                        adapter.addData(data.list);
                        srl_wash_user_myorder.finishLoadMore(true);
                    }
                    // When hasNextPage is false, the layout switches to its no-more-data state.
                    // The next successful page-1 load clears it again through
                    // setNoMoreData(false).
                    if(!haveMoreData){
                        srl_wash_user_myorder.finishLoadMoreWithNoMoreData();  //将不会再次触发加载更多事件
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (null != loadingDialog) {
                    loadingDialog.remove();
                }

                ToastUtil.showNormalToast(getContext(), "获取我的订单失败：" + message);
                Logs.get().e("获取我的订单失败：" + message);

                // Example: a failed refresh (start 1) only stops the refresh spinner and keeps the
                // old rows. A failed load of page 3 sets start back to 2, so the next load-more
                // asks for page 3 again.
                if (request.start <= 1) {
                    srl_wash_user_myorder.finishRefresh();
                }else {
                    // Steps back, so the next load-more asks for the same page again.
                    request.start--;
                    srl_wash_user_myorder.finishLoadMore();
                }
            }
        });

        // The first page is requested here, as soon as the list use case exists and before the
        // cancel and refund use cases are built.
        getUserOrderList(1);

        //Http取消订单
        cancelUserOrderUseCase = new CancelUserOrderUseCase(new HttpCancelUserOrderGateway(), new CancelUserOrderOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在取消订单");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (null != loadingDialog) {
                    loadingDialog.remove();
                }

                ToastUtil.showNormalToast(getContext(), "订单已取消");
                // Reloads from page 1 instead of editing the row, so the cancelled order's new
                // status comes from the server and paging starts over.
                getUserOrderList(1);
            }

            @Override
            public void failed(String message) {
                if (null != loadingDialog) {
                    loadingDialog.remove();
                }

                ToastUtil.showNormalToast(getContext(), "取消订单失败：" + message);
                Logs.get().e("取消订单失败：" + message);
            }
        });

        // Http退款订单
        refundUserOrderUseCase = new RefundUserOrderUseCase(new HttpRefundUserOrderGateway(), new RefundUserOrderOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在取消订单");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (null != loadingDialog) {
                    loadingDialog.remove();
                }

                ToastUtil.showNormalToast(getContext(), "订单已取消");
                // Same as a successful cancel: the list is reloaded from page 1 and paging
                // restarts.
                getUserOrderList(1);
            }

            @Override
            public void failed(String message) {
                if (null != loadingDialog) {
                    loadingDialog.remove();
                }

                ToastUtil.showNormalToast(getContext(), "取消订单失败：" + message);
                Logs.get().e("取消订单失败：" + message);
            }
        });
    }

    private void initAction() {
        // 下拉刷新
        srl_wash_user_myorder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared before the reload so that load-more stays off until the page-1 response
                // sets it again from hasNextPage.
                haveMoreData = false;
                getUserOrderList(1);
            }
        });

        // 上拉加载更多
        srl_wash_user_myorder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(haveMoreData){
                    // Asks for the page after the last one requested; for example, start 2 becomes
                    // 3. getUserOrderList stores the new number in request.start before it sends
                    // the request.
                    getUserOrderList(request.start + 1);
                }else {
                    ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                    // No request is sent on this branch, so the load-more state must be finished
                    // here or the footer would stay in its loading state.
                    srl_wash_user_myorder.finishLoadMore();
                }
            }
        });

        adapter.setOnDetailItemClickListnenr(new UserOrderListAdapter.OnItemButtonClickListnenr() {
            @Override
            public void onCancelClick(int position) {
                // Only Result.OK goes on. The position is the one captured at click time, and the
                // row is read from the adapter only after the user confirms.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定取消该订单吗？"),
                        (result, piece) -> {
                            if (result == Result.OK) {
                                WashingOrderMainDto mainDto = adapter.getItem(position);
                                int payStatus = mainDto.payStatus;
                                // Unpaid orders, whose payStatus equals PAY_NONE's index, are
                                // cancelled; every other pay status goes through the refund use
                                // case. Both paths reload page 1 on success.
                                if (payStatus == PayStatusEnum.PAY_NONE.getIndex()) {
                                    cancelUserOrderUseCase.cancelUserOrder(mainDto.orderId);
                                }else {
                                    refundUserOrderUseCase.refundUserOrder(mainDto.orderId);
                                }
                            }
                        });
            }

            @Override
            public void onPayClick(int position) {
                // Opens the pay piece for the row's orderId without a result callback. The list is
                // therefore not reloaded after paying unless the user pulls to refresh or
                // refreshList is called.
                Boxes.getInstance().getBox(0).add(new OrderPayPiece(true, adapter.getItem(position).orderId));
            }

            @Override
            public void onItemClick(int position) {
                // The detail piece makes this list reload from page 1 only when it reports
                // Result.OK; any other result leaves the list as it is.
                Boxes.getInstance().getBox(0)
                        .add(new UserOrderDetailPiece(adapter.getItem(position).orderId), (result, piece) -> {
                            if(result == Result.OK){
                                getUserOrderList(1);
                            }
                        });
            }
        });

        // Taps on a whole row, reported by the adapter's own item listener, open the same detail
        // piece as onItemClick. The lambda's adapter parameter shadows the field, hence
        // this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Boxes.getInstance().getBox(0)
                    .add(new UserOrderDetailPiece(this.adapter.getItem(position).orderId), (result, piece) -> {
                        if(result == Result.OK){
                            getUserOrderList(1);
                        }
                    });
        });
    }

    private void getUserOrderList(int pageNumber){
        // Changes the shared request, so the list callbacks, which run later, see this page number
        // in request.start.
        request.start = pageNumber;
        getUserOrderListUseCase.getUserOrderList(request);
    }

    /**
     * Public way for other code to reload from page 1. Unlike pull-to-refresh, it leaves
     * haveMoreData unchanged until the response arrives.
     */
    public void refreshList(){
        getUserOrderList(1);
    }
}
