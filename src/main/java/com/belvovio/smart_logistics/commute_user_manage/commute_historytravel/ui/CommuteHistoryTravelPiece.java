/*
 * Shows a paged, searchable list of commute tickets fetched through GetCommuteTicketUseCase, and
 * lets the user refresh, load more, open a ticket's detail or open the scan screen. onCreateView
 * finds the views first, then builds the use case with its output port, then attaches listeners,
 * because the port callbacks and listeners use the adapter and refresh layout. Every request goes
 * through getCommuteHistorytravelList, which records the requested page in start. The callbacks
 * read start to choose between replacing and appending rows, and they roll it back on a failed
 * load-more. Each successful page also gets a reversed copy of every route's station list.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_historytravel.ui;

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
import com.belvovio.smart_logistics.commute_user_manage.commute_historytravel.adapter.CommuteHistoryTravelAdapter;
import com.belvovio.smart_logistics.commute_user_manage.commute_scanticket.ui.CommuteScanTicketPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDtos;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway.HttpGetCommuteTicketGateway;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor.GetCommuteTicketOutputPort;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor.GetCommuteTicketUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 通勤用户管理-历史行程
 */
public class CommuteHistoryTravelPiece extends GuiPiece {

    private SmartRefreshLayout srl_commute_historytravel_piece;
    private RecyclerView rv_commute_historytravel_piece;
    private EditText et_commute_historytravel_piece_search;
    private ImageView iv_commute_historytravel_piece_searchdel;
    private Button btn_commute_historytravel_piece_search;
    private ConstraintLayout cl_commute_historytravel_piece_scan;

    private CommuteHistoryTravelAdapter commuteHistoryTravelAdapter;
    /**
     * Backing list given to the adapter when it is built; item clicks read tickets from it by
     * position.
     */
    private List<CommuteTicketDto> commuteHistoryTravelDtoList = new ArrayList<>();
    /**
     * 1-based page number of the latest request: page 1 replaces the rows, higher pages append.
     */
    private int start = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Copied from hasNextPage of the last successful response; it gates the load-more listener.
     */
    private boolean haveMoreData = false;

    /**
     * Created anew by each startRequesting call and removed by succeed or failed.
     */
    private LoadingDialog loadingDialog;
    // 获取所有列表的工作者
    private HttpGetCommuteTicketGateway httpGetCommuteTicketGateway;
    private GetCommuteTicketUseCase getCommuteTicketUseCase;

    @Override
    public int layout() {
        return R.layout.commute_historytravel_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // Order matters: initData's callbacks and initListener use the adapter and refresh layout
        // that initView assigns.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        srl_commute_historytravel_piece = findViewById(R.id.srl_commute_historytravel_piece);
        rv_commute_historytravel_piece = findViewById(R.id.rv_commute_historytravel_piece);
        et_commute_historytravel_piece_search = findViewById(R.id.et_commute_historytravel_piece_search);
        iv_commute_historytravel_piece_searchdel = findViewById(R.id.iv_commute_historytravel_piece_searchdel);
        btn_commute_historytravel_piece_search = findViewById(R.id.btn_commute_historytravel_piece_search);
        cl_commute_historytravel_piece_scan = findViewById(R.id.cl_commute_historytravel_piece_scan);
        // 设置内容
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_commute_historytravel_piece.setLayoutManager(linearLayoutManager);
        rv_commute_historytravel_piece.setHasFixedSize(true);
        commuteHistoryTravelAdapter = new CommuteHistoryTravelAdapter(commuteHistoryTravelDtoList);
        commuteHistoryTravelAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_commute_historytravel_piece.setAdapter(commuteHistoryTravelAdapter);
        // 设置空布局
        commuteHistoryTravelAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    private void initData() {
        // 注入列表数据的类
        // network gateways
        // 获取所有列表数据
        httpGetCommuteTicketGateway = new HttpGetCommuteTicketGateway(HttpTools.getInstance().getHttpTool());
        getCommuteTicketUseCase = new GetCommuteTicketUseCase(httpGetCommuteTicketGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetCommuteTicketOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is shown for each request, and the field keeps only the latest one,
                // which is the one succeed and failed remove.
                loadingDialog = new LoadingDialog("正在加载历史行程数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(CommuteTicketDtos commuteTicketDtos) {
                // 加载数据
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The dialog is removed either way, but rows, paging state and the refresh layout
                // change only when both the adapter and the response are non-null.
                if (commuteHistoryTravelAdapter != null && commuteTicketDtos != null) {
                    haveMoreData = commuteTicketDtos.hasNextPage;
                    // 处理返程站点集合
                    for (CommuteTicketDto dto : commuteTicketDtos.list) {
                        // Builds the return trip for the route: the outbound stations are copied
                        // in reverse order into a fresh list, which replaces any earlier one.
                        dto.hqCarCommuteRouteVo.returnStationList = new ArrayList<>();
                        // 倒叙处理集合
                        for (int i = dto.hqCarCommuteRouteVo.stationList.size() - 1; i >= 0; i--) {
                            // 站点
                            StationDto oldStationDto = dto.hqCarCommuteRouteVo.stationList.get(i);
                            // 要返回的站点
                            StationDto stationDto = new StationDto();
                            stationDto.commuteStationId = oldStationDto.commuteStationId;
                            stationDto.commuteRouteId = oldStationDto.commuteRouteId;
                            stationDto.stationMode = oldStationDto.stationMode;
                            // 重新排序
                            stationDto.stationSeq = dto.hqCarCommuteRouteVo.returnStationList.size() + 1;
                            stationDto.stationName = oldStationDto.stationName;
                            stationDto.stationLongitude = oldStationDto.stationLongitude;
                            stationDto.stationLatitude = oldStationDto.stationLatitude;
                            stationDto.stationAddress = oldStationDto.stationAddress;
                            stationDto.supplierId = oldStationDto.supplierId;
                            // 添加到集合中
                            dto.hqCarCommuteRouteVo.returnStationList.add(stationDto);
                        }
                    }
                    // Page 1 replaces the rows and finishes the refresh; a later page appends and
                    // finishes the load-more.
                    if (start > 1) {
                        commuteHistoryTravelAdapter.addData(commuteTicketDtos.list);
                        srl_commute_historytravel_piece.finishLoadMore(true);
                    } else {
                        commuteHistoryTravelAdapter.setList(commuteTicketDtos.list);
                        srl_commute_historytravel_piece.finishRefresh(true);
                        // Clears a no-more-data state left by an earlier last page, so load-more
                        // works again after a refresh.
                        srl_commute_historytravel_piece.setNoMoreData(false);
                    }
                    // Runs after either branch, so the last page shows the no-more-data footer
                    // whether it came from a refresh or a load-more.
                    if (!haveMoreData) {
                        srl_commute_historytravel_piece.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String string) {
                Logs.get().e("请求历史行程数据失败：" + string);
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (start > 1) {
                    srl_commute_historytravel_piece.finishLoadMore();
                    // Undoes the page step taken by the load-more listener, so the next load-more
                    // asks for the same page again: if page 2 fails, start returns to 1 and the
                    // next load-more requests 2.
                    start--;
                } else {
                    srl_commute_historytravel_piece.finishRefresh();
                }
                // The failure is always logged, but the toast appears only for a non-empty
                // message.
                if (!TextUtils.isEmpty(string)) {
                    ToastUtil.showNormalToast(getContext(), "请求历史行程数据失败：" + string);
                }
            }
        });
        // 拉取历史行程数据
        getCommuteHistorytravelList(1);
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    private void initListener() {
        // 下拉刷新
        srl_commute_historytravel_piece.setOnRefreshListener(refreshLayout -> {
            // 重置
            haveMoreData = false;
            getCommuteHistorytravelList(1);
        });
        // 上拉拉取数据
        srl_commute_historytravel_piece.setOnLoadMoreListener(refreshLayout -> {
            // Without a next page, no request is made and the footer is just closed.
            if (haveMoreData) {
                getCommuteHistorytravelList(start + 1);
            } else {
                refreshLayout.finishLoadMore();
            }
        });
        // Item点击事件
        commuteHistoryTravelAdapter.setOnItemClickListener((adapter, view, position) -> {
            Boxes.getInstance().getBox(0).add(new CommuteHistoryDetailPiece(commuteHistoryTravelDtoList.get(position)));
        });
        cl_commute_historytravel_piece_scan.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new CommuteScanTicketPiece()));
        iv_commute_historytravel_piece_searchdel.setOnClickListener(v -> {
            // Clearing the keyword reloads page 1 with an empty keyword.
            et_commute_historytravel_piece_search.setText("");
            getCommuteHistorytravelList(1);
        });
        // 搜索
        btn_commute_historytravel_piece_search.setOnClickListener(v -> {
            // Searching restarts from page 1 with the current keyword.
            getCommuteHistorytravelList(1);
        });
    }

    // 拉取历史行程数据
    public void getCommuteHistorytravelList(int start) {
        // Stored before the request so the output port callbacks know which page they are
        // answering.
        this.start = start;
        // The keyword is read from the search box on every call, so refresh and load-more keep the
        // current filter.
        getCommuteTicketUseCase.getCommuteTicketList(start, limit, "2,3,4", et_commute_historytravel_piece_search.getText().toString());
    }
}
