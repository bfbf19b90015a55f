/*
 * Shows a paged, pull-to-refresh list of commute routes. The list is loaded through a use case
 * that is given a network executor and a UI executor, plus an output port for its callbacks.
 * onCreateView finds the views, builds the use case, requests page 1, and only then attaches the
 * listeners. The start field holds the page most recently requested and decides whether a result
 * replaces the list or is appended to it. haveMoreData is taken from each response and gates
 * load-more. Row taps and the scan area push new pieces onto box 0, the same box that holds the
 * loading dialog.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_commonway.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_commonway.adapter.CommuteCommonWayAdapter;
import com.belvovio.smart_logistics.commute_user_manage.commute_scanticket.ui.CommuteScanTicketPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDtos;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway.HttpGetCommuteRouteGateway;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCommuteRouteOutputPort;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCommuteRouteRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCommuteRouteUseCase;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.ui.CommuteLineDetailPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.ui.CommuteLineEnrollPiece;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 *  常用线路
 */
public class CommuteCommonWayPiece extends GuiPiece {

    private SmartRefreshLayout srl_commute_commonway_piece;
    private RecyclerView rv_commute_commonway_piece;
    private ConstraintLayout cl_commute_commonway_piece_scan;

    private CommuteCommonWayAdapter commuteCommonWayAdapter;
    private List<CommuteRouteDto> commuteRouteDtoList = new ArrayList<>();

    private HttpGetCommuteRouteGateway httpGetCommuteRouteGateway;
    private GetCommuteRouteUseCase getCommuteRouteUseCase;

    /**
     * start is the 1-based page number of the latest request. limit is the page size sent with
     * every request.
     */
    private int start = 1;
    private int limit = 10;

    private LoadingDialog loadingDialog;
    /**
     * This stays false until a response reports a next page. A load-more gesture before that only
     * stops the indicator and sends no request.
     */
    private boolean haveMoreData = false;

    @Override
    public int layout() {
        return R.layout.commute_commonway_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);

        initView();

        initData();

        initListener();
    }

    private void initView() {
        srl_commute_commonway_piece = findViewById(R.id.srl_commute_commonway_piece);
        rv_commute_commonway_piece = findViewById(R.id.rv_commute_commonway_piece);

        cl_commute_commonway_piece_scan = findViewById(R.id.cl_commute_commonway_piece_scan);
        //扫码下单

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_commute_commonway_piece.setLayoutManager(linearLayoutManager);
        rv_commute_commonway_piece.setHasFixedSize(true);

        commuteCommonWayAdapter = new CommuteCommonWayAdapter(commuteRouteDtoList);
        commuteCommonWayAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_commute_commonway_piece.setAdapter(commuteCommonWayAdapter);
        // This placeholder with the "暂无数据" text is shown while the adapter's data list is empty.
        commuteCommonWayAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(),"暂无数据"));
    }

    private void initData() {

        httpGetCommuteRouteGateway = new HttpGetCommuteRouteGateway(HttpTools.getInstance().getHttpTool());

        getCommuteRouteUseCase = new GetCommuteRouteUseCase(
                httpGetCommuteRouteGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetCommuteRouteOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for every request. The field keeps only the latest one,
                // and that is the one succeed or failed removes.
                loadingDialog = new LoadingDialog("正在加载常用线路");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(CommuteRouteDtos commuteRouteDtos) {
                if(loadingDialog != null){
                    // The dialog is removed before the null checks below, so it also closes when
                    // the response is dropped.
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                if(commuteCommonWayAdapter == null || commuteRouteDtos == null){
                    return;
                }
                haveMoreData = commuteRouteDtos.hasNextPage;
                if(commuteRouteDtos.list != null){

                    // For each route, builds returnStationList as a reversed copy of stationList
                    // and renumbers stationSeq from 1. For example, stations A, B, C become C(1),
                    // B(2), A(3); every other field is copied. A null stationList makes the loop
                    // start at -1, so the list stays empty.
                    for(CommuteRouteDto routeDto : commuteRouteDtos.list){
                        routeDto.returnStationList = new ArrayList<>();
                        for(int i = routeDto.stationList == null ? -1 : routeDto.stationList.size()-1;i >= 0;i--){
                            StationDto oldStationDto = routeDto.stationList.get(i);
                            StationDto stationDto = new StationDto();
                            stationDto.commuteStationId = oldStationDto.commuteStationId;
                            stationDto.commuteRouteId = oldStationDto.commuteRouteId;
                            stationDto.stationMode = oldStationDto.stationMode;
                            stationDto.stationSeq = routeDto.returnStationList.size()+1;
                            stationDto.stationName = oldStationDto.stationName;
                            stationDto.stationLongitude = oldStationDto.stationLongitude;
                            stationDto.stationLatitude = oldStationDto.stationLatitude;
                            stationDto.stationAddress = oldStationDto.stationAddress;
                            stationDto.supplierId = oldStationDto.supplierId;
                            routeDto.returnStationList.add(stationDto);
                        }
                    }


                }

                // start 1 means a refresh: the list is replaced, the refresh ends, and any
                // no-more-data state left by earlier pages is cleared. Otherwise the page is
                // appended and load-more ends.
                if(start <= 1){
                    //刷新操作
                    commuteCommonWayAdapter.setList(commuteRouteDtos.list);
                    srl_commute_commonway_piece.finishRefresh(true); //传入false表示刷新失败
                    srl_commute_commonway_piece.setNoMoreData(false);
                }else{
                    //加载更多操作
                    commuteCommonWayAdapter.addData(commuteRouteDtos.list);
                    srl_commute_commonway_piece.finishLoadMore(true);
                }
                // This runs after either branch, so a first page that reports no next page
                // disables load-more at once.
                if(!haveMoreData){
                    srl_commute_commonway_piece.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void failed(String info) {
                Logs.get().e("请求常用线路数据失败：" + info);
                if(loadingDialog != null){
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                // A failed refresh only stops the spinner. A failed load-more also moves start
                // back: after page 2, load-more sets start to 3, and the failure restores 2, so
                // the next load-more asks for page 3 again.
                if(start <= 1){
                    srl_commute_commonway_piece.finishRefresh();
                }else{
                    srl_commute_commonway_piece.finishLoadMore();
                    start--;
                }
                // The error is always logged, but a toast appears only when info is non-empty.
                if(!TextUtils.isEmpty(info)){
                    ToastUtil.showNormalToast(getContext(), "请求常用线路数据失败：" + info);
                }
            }
        });
        // Page 1 is requested here while the view is being created, and initListener runs only
        // after this call.
        getCommuteRouteList(1);
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    private void initListener() {
        srl_commute_commonway_piece.setOnRefreshListener(refreshLayout -> {
            // Clearing the flag stops a load-more gesture during a refresh from requesting the
            // next page of the old data.
            haveMoreData = false;
            getCommuteRouteList(1);
        });
        srl_commute_commonway_piece.setOnLoadMoreListener(refreshLayout -> {
            if(haveMoreData){
                // Asks for the page after the current one. getCommuteRouteList moves start forward
                // before the request is sent.
                getCommuteRouteList(start+1);
            }else{
                // No further pages: the load-more indicator is stopped without a request.
                refreshLayout.finishLoadMore();
            }
        });

        commuteCommonWayAdapter.setOnItemButtonClickListener(new CommuteCommonWayAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter position is used as an index into commuteRouteDtoList, the list
                // handed to the adapter at construction.
                Boxes.getInstance().getBox(0).add(new CommuteLineEnrollPiece(commuteRouteDtoList.get(position)));
            }
        });

        commuteCommonWayAdapter.setOnDetailButtonClickListener(new CommuteCommonWayAdapter.OnDetailButtonClickListener() {
            @Override
            public void onDetailClick(int position) {
                // Opens the detail piece for the tapped route, passing false as its second
                // argument.
                Boxes.getInstance().getBox(0).add(new CommuteLineDetailPiece(commuteRouteDtoList.get(position),false));
            }
        });

        cl_commute_commonway_piece_scan.setOnClickListener( v -> {
            //扫码操作
            Boxes.getInstance().getBox(0).add(new CommuteScanTicketPiece());
        } );
    }

    public void getCommuteRouteList(int start){
        // start is stored before sending so the callbacks can tell a refresh from a load-more and,
        // on failure, roll the page back.
        this.start = start;
        GetCommuteRouteRequest request = new GetCommuteRouteRequest();
        request.limit = limit;
        request.start = start;
        // Every request from this screen sends the same type value, 2.
        request.type = 2;//线路类型
        getCommuteRouteUseCase.getCommuteRouteList(request);
    }

}
