/*
 * Shows a searchable, paged list of commute shuttle routes and opens a route's detail, enrollment
 * or ticket-scan screen from it. onCreateView binds the views, builds the route use case with its
 * output port, requests page 1 and then wires the listeners. Every search, clear, refresh or
 * load-more goes through getCommuteRouteList, which stores the requested page in the start field.
 * The output port callbacks read that field to choose between replacing and appending rows, and
 * they step it back after a failed load-more. haveMoreData, set from each successful response,
 * decides whether load-more sends a request, and each received route gets a reversed
 * return-station list.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_scanticket.ui.CommuteScanTicketPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.adapter.CommuteShuttleBusAdapter;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDtos;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway.HttpGetCommuteRouteGateway;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCommuteRouteOutputPort;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCommuteRouteRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCommuteRouteUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;

/**
 * 班车 - 搜索线路
 */
public class CommuteShuttleBusPiece extends GuiPiece {

    private EditText et_commute_shuttlebus_piece_search;
    private ImageView iv_commute_shuttlebus_piece_searchdel;
    private Button btn_commute_shuttlebus_piece_search;
    private SmartRefreshLayout srl_commute_shuttlebus_piece;
    private RecyclerView rv_commute_shuttlebus_piece;
    private ConstraintLayout cl_commute_shuttlebus_piece_scan;
    private CommuteShuttleBusAdapter commuteShuttleBusAdapter;
    private LoadingDialog loadingDialog;

    private HttpGetCommuteRouteGateway httpGetCommuteRouteGateway;
    private GetCommuteRouteUseCase getCommuteRouteUseCase;

    private CommonEmptyView commonEmptyView;

    /**
     * Page most recently requested, counted from 1; the callbacks treat any value of 1 or less as
     * a fresh load rather than an appended page.
     */
    private int start = 1;
    private int limit = 10;
    /**
     * Copied from hasNextPage on every successful response and cleared on pull-to-refresh, so a
     * load-more started during a refresh sends no request.
     */
    private boolean haveMoreData = false;

    @Override
    public int layout() {
        return R.layout.commute_shuttlebus_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // initView must run first, because initData immediately requests page 1 and
        // getCommuteRouteList reads the search box, and initListener attaches the item listener to
        // the adapter created in initView.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        et_commute_shuttlebus_piece_search = (EditText) findViewById(R.id.et_commute_shuttlebus_piece_search);
        iv_commute_shuttlebus_piece_searchdel = (ImageView) findViewById(R.id.iv_commute_shuttlebus_piece_searchdel);
        btn_commute_shuttlebus_piece_search = (Button) findViewById(R.id.btn_commute_shuttlebus_piece_search);
        srl_commute_shuttlebus_piece = (SmartRefreshLayout) findViewById(R.id.srl_commute_shuttlebus_piece);
        rv_commute_shuttlebus_piece = (RecyclerView) findViewById(R.id.rv_commute_shuttlebus_piece);
        cl_commute_shuttlebus_piece_scan = (ConstraintLayout) findViewById(R.id.cl_commute_shuttlebus_piece_scan);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_commute_shuttlebus_piece.setLayoutManager(linearLayoutManager);
        rv_commute_shuttlebus_piece.setHasFixedSize(true);

        commuteShuttleBusAdapter = new CommuteShuttleBusAdapter(new ArrayList<CommuteRouteDto>());
        commonEmptyView = new CommonEmptyView(getContext());
        commuteShuttleBusAdapter.addFooterView(commonEmptyView);
        rv_commute_shuttlebus_piece.setAdapter(commuteShuttleBusAdapter);
        // BaseQuickAdapter shows this placeholder when the route list is empty; the footer added
        // above is a separate view.
        commuteShuttleBusAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    /**
     * 初始化data
     */
    private void initData() {
        httpGetCommuteRouteGateway = new HttpGetCommuteRouteGateway(HttpTools.getInstance().getHttpTool());
        // The use case gets the network executor and the UI executor; the port below receives
        // startRequesting, then either succeed or failed.
        getCommuteRouteUseCase = new GetCommuteRouteUseCase(httpGetCommuteRouteGateway,
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new GetCommuteRouteOutputPort() {
                    @Override
                    public void startRequesting() {
                        // A new dialog is made for each request, and the field keeps only the
                        // latest one, which is the one removed on success, failure or destroy.
                        loadingDialog = new LoadingDialog("正在加载线路数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(CommuteRouteDtos commuteRouteDtos) {
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }

                        if (commuteShuttleBusAdapter != null && commuteRouteDtos != null) {
                            // Stored before the list is processed, so the load-more listener sees
                            // the new value for the next page.
                            haveMoreData = commuteRouteDtos.hasNextPage;
                            //处理数据
                            for (CommuteRouteDto commuteRouteDto:commuteRouteDtos.list) {
                                // Replaced on every response, so any return list already on the
                                // DTO is discarded.
                                commuteRouteDto.returnStationList = new ArrayList<>();
                                //按倒序复制去程车站生成返程车站，并重新编号
                                for (int i = commuteRouteDto.stationList == null ? -1 : commuteRouteDto.stationList.size() - 1; i >= 0; i--) {
                                    StationDto stationDto = commuteRouteDto.stationList.get(i);
                                    // Each station is copied rather than reused, so renumbering
                                    // the return list leaves the outbound stations' stationSeq
                                    // unchanged.
                                    StationDto newStationDto = new StationDto();
                                    newStationDto.commuteStationId = stationDto.commuteStationId;
                                    newStationDto.commuteRouteId = stationDto.commuteRouteId;
                                    newStationDto.stationMode = stationDto.stationMode;
                                    // The number is the list size plus one, so outbound A(1),
                                    // B(2), C(3) becomes return C(1), B(2), A(3).
                                    newStationDto.stationSeq = commuteRouteDto.returnStationList.size() + 1;
                                    newStationDto.stationName = stationDto.stationName;
                                    newStationDto.stationLongitude = stationDto.stationLongitude;
                                    newStationDto.stationLatitude = stationDto.stationLatitude;
                                    newStationDto.stationAddress = stationDto.stationAddress;
                                    newStationDto.supplierId = stationDto.supplierId;
                                    commuteRouteDto.returnStationList.add(newStationDto);
                                }
                            }

                            // Page 1 replaces the rows and clears any earlier no-more-data state;
                            // later pages are appended and only end the load-more animation.
                            if (start <= 1) {
                                commuteShuttleBusAdapter.setList(commuteRouteDtos.list);
                                srl_commute_shuttlebus_piece.finishRefresh(true);
                                srl_commute_shuttlebus_piece.setNoMoreData(false);
                            } else {
                                commuteShuttleBusAdapter.addData(commuteRouteDtos.list);
                                srl_commute_shuttlebus_piece.finishLoadMore(true);
                            }
                            // Runs after either branch, so a single-page result also marks the
                            // list as ending.
                            if (!haveMoreData) {
                                srl_commute_shuttlebus_piece.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        Logs.get().e("请求线路数据失败：" + msg);
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        // A failed first page only closes the refresh; a failed later page
                        // decrements start, so if page 3 fails, start goes back to 2 and the next
                        // load-more asks for page 3 again.
                        if (start <= 1) {
                            srl_commute_shuttlebus_piece.finishRefresh();
                        } else {
                            srl_commute_shuttlebus_piece.finishLoadMore();
                            start--;
                        }
                        // The failure is always logged, but a toast appears only when there is a
                        // non-empty message.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showNormalToast(getContext(), "请求线路数据失败：" + msg);
                        }
                    }
                });

        getCommuteRouteList(1);
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // The text is cleared before the request, so page 1 is fetched with an empty route name.
        iv_commute_shuttlebus_piece_searchdel.setOnClickListener(v -> {
            et_commute_shuttlebus_piece_search.setText("");
            getCommuteRouteList(1);
        });
        // Searching always restarts at page 1 with the current box text, and the success callback
        // then replaces the rows.
        btn_commute_shuttlebus_piece_search.setOnClickListener(v -> getCommuteRouteList(1));
        srl_commute_shuttlebus_piece.setOnRefreshListener(refreshLayout -> {
            haveMoreData = false;
            getCommuteRouteList(1);
        });
        srl_commute_shuttlebus_piece.setOnLoadMoreListener(refreshLayout -> {
            // With no further pages known, the load-more gesture is closed at once and no request
            // is made.
            if (haveMoreData) {
                // start + 1 is the next page; getCommuteRouteList assigns it to the field before
                // sending, and the failure callback undoes it.
                getCommuteRouteList(start + 1);
            } else {
                refreshLayout.finishLoadMore();
            }
        });
        commuteShuttleBusAdapter.setOnItemButtonClickListener(new CommuteShuttleBusAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen for the tapped route in the same box as this piece.
                Boxes.getInstance().getBox(0).add(new CommuteLineDetailPiece(
                        commuteShuttleBusAdapter.getItem(position), true));
            }

            @Override
            public void onButtonClick(int position) {
                Boxes.getInstance().getBox(0).add(new CommuteLineEnrollPiece(commuteShuttleBusAdapter.getItem(position)));
            }
        });
        cl_commute_shuttlebus_piece_scan.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new CommuteScanTicketPiece());
        });
    }

    /**
     * 获取线路列表
     * @param start 页码
     */
    public void getCommuteRouteList(int start) {
        // The parameter shadows the field; the field must be set before the request because both
        // callbacks read it.
        this.start = start;
        GetCommuteRouteRequest request = new GetCommuteRouteRequest();
        // The current search text is sent as the route-name filter.
        request.commuteRouteName = et_commute_shuttlebus_piece_search.getText().toString();
        request.limit = limit;
        request.start = start;
        request.type = 1;
        getCommuteRouteUseCase.getCommuteRouteList(request);
    }

    @Override
    public void onDestroy() {
        // Removes any dialog created by a request that may still be showing before the piece is
        // removed.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove();
        super.onDestroy();
    }
}
