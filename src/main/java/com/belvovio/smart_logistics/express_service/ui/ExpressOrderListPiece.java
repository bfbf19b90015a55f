/*
 * Lists the user's parcels in a paged, pull-to-refresh RecyclerView: type 0 shows the take list
 * and any other type shows the store list. Each load writes the page and status filter into one
 * shared request object, calls the matching list use case, and refreshes the count shown through
 * AppContext. List callbacks replace the rows on page 1 or append them on later pages, and record
 * whether more pages exist. A radio button toggles a deliveryStatus filter and restarts at page 1,
 * and tapping a row opens its detail piece.
 */
package com.belvovio.smart_logistics.express_service.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Toasts;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.view.MyAssetReceiveAdapterEmptyView;
import com.belvovio.smart_logistics.express_service.adapter.ExpressOrderListAdapter;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.dto.ExpressOrderDtos;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.gateway.HttpGetExpressOrderListGateway;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor.GetExpressOrderListOutputPort;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor.GetExpressOrderListRequest;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor.GetExpressOrderListUseCase;
import com.belvovio.smart_logistics.express_service.get_myuntake_num.gateway.HttpGetMyUnTakeNumGateway;
import com.belvovio.smart_logistics.express_service.get_myuntake_num.interactor.GetMyUnTakeNumOutputPort;
import com.belvovio.smart_logistics.express_service.get_myuntake_num.interactor.GetMyUnTakeNumUseCase;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

/**
 * description 快递列表页面
 */
public class ExpressOrderListPiece extends GuiPiece {

    private int type; // 0 我取件的列表 ； 其他 我存件的列表
    /**
     * Set from the last page's hasNextPage; the load-more listener requests another page only
     * while this is true.
     */
    private boolean haveMoreData = false;
    /**
     * Mirrors the radio button; getOrderList turns it into deliveryStatus 1, or -1 when off.
     */
    private boolean isChecked = false;

    private LoadingDialog loadingDialog;
    private GetExpressOrderListUseCase getExpressOrderListUseCase;
    private GetExpressOrderListRequest request;
    private GetMyUnTakeNumUseCase getMyUnTakeNumUseCase;

    private RadioButton rb_express_order_list_onlyuntake;
    private SmartRefreshLayout srl_express_order_list;
    private RecyclerView rv_express_order_list;
    private ExpressOrderListAdapter adapter;

    public ExpressOrderListPiece(int type) {
        this.type = type;
    }

    @Override
    public int layout() {
        return R.layout.express_order_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        initView();
        initData();
        initAction();
    }


    private void initView() {
        rb_express_order_list_onlyuntake = findViewById(R.id.rb_express_order_list_onlyuntake);
        srl_express_order_list = findViewById(R.id.srl_express_order_list);
        rv_express_order_list = findViewById(R.id.rv_express_order_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_express_order_list.setLayoutManager(linearLayoutManager);
        rv_express_order_list.setHasFixedSize(true);
        adapter = new ExpressOrderListAdapter(new ArrayList<>(), type);
        rv_express_order_list.setAdapter(adapter);
        adapter.setEmptyView(new MyAssetReceiveAdapterEmptyView(getContext()));
    }


    private void initData() {
        // One request object is reused for every load, so start and deliveryStatus persist between
        // calls, and the callbacks read start to decide between replacing and appending.
        request = new GetExpressOrderListRequest();
        getExpressOrderListUseCase = new GetExpressOrderListUseCase(new HttpGetExpressOrderListGateway(), new GetExpressOrderListOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在获取数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ExpressOrderDtos data) {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }

                if (data != null) {
                    haveMoreData = data.hasNextPage;
                    // A start of 1 or less means a first-page load: replace the list, end the
                    // refresh and clear any earlier no-more-data state; a start of 3 instead
                    // appends and ends load-more.
                    if (request.start <= 1) {
                        adapter.setList(data.list);
                        srl_express_order_list.finishRefresh(true);
                        srl_express_order_list.setNoMoreData(false);
                    } else {
                        adapter.addData(data.list);
                        srl_express_order_list.finishLoadMore(true);
                    }
                    // On the last page the footer switches to no-more-data until a page-1 load
                    // clears it.
                    if (!haveMoreData) {
                        srl_express_order_list.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }

                Toasts.getInstance().show(message);
                Logs.get().e("获取数据失败：" + message);

                // A page-1 failure only ends the refresh and keeps the old list.
                if (request.start <= 1) {
                    srl_express_order_list.finishRefresh();
                } else {
                    srl_express_order_list.finishLoadMore();
                    // Step back so the next load-more asks for the same page again.
                    request.start = request.start - 1;
                }
            }
        });

        // For the count fetch, start and failure are ignored, and success pushes the count to
        // AppContext.
        getMyUnTakeNumUseCase = new GetMyUnTakeNumUseCase(new HttpGetMyUnTakeNumGateway(), new GetMyUnTakeNumOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(String data) {
                // Null or empty data leaves the count untouched; otherwise the finally block
                // always pushes a value, so "5" gives 5 and "x" gives 0.
                if (!TextUtils.isEmpty(data)) {
                    int num = 0;
                    try {
                        num = Integer.parseInt(data);
                    } catch (Exception e) {
                        // 解析失败时按 0 显示
                    } finally {
                        AppContext.setClockinDetailTitleInputPort.setMsgNum(0, num);
                    }
                }
            }

            @Override
            public void failed(String message) {

            }
        });

        // The first load asks for page 1 of the current type with the filter off.
        getOrderList(1);
    }


    private void initAction() {

        srl_express_order_list.setOnRefreshListener(refreshLayout -> {
            // Resetting haveMoreData blocks load-more until the page-1 reply sets it again.
            haveMoreData = false;
            getOrderList(1);
        });

        srl_express_order_list.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Load-more asks for the page after the last one requested; on failure that
                // counter is stepped back.
                getOrderList(request.start + 1);
            } else {
                // With no further pages, the footer is closed at once and a toast is shown.
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                srl_express_order_list.finishLoadMore();
            }
        });

        rb_express_order_list_onlyuntake.setOnClickListener(v -> {
            // The checked state is set from isChecked by hand, so each click flips the filter and
            // reloads from page 1.
            isChecked = !isChecked;
            rb_express_order_list_onlyuntake.setChecked(isChecked);
            getOrderList(1);
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail piece in box 0 for the tapped row's orderId; this.adapter is needed
            // because the lambda parameter shadows the field.
            Boxes.getInstance().getBox(0).add(new ExpressOrderDetailPiece(this.adapter.getItem(position).orderId));
        });
    }


    private void getOrderList(int start) {
        // Writes the page and filter into the shared request before calling the use case.
        request.start = start;
        request.deliveryStatus = isChecked ? 1 : -1;
        if (type == 0) {
            getExpressOrderListUseCase.getMyTakeList(request);
        } else {
            getExpressOrderListUseCase.getMyStoreList(request);
        }
        // Every list load also refetches the count; while an earlier count fetch is still running,
        // this call returns without doing anything.
        getMyUnTakeNumUseCase.getMyUnTakeNum();
    }
}
