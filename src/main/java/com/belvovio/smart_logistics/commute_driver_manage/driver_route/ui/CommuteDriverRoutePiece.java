/*
 * Shows one commute trip for its driver: the header with the route name, car number, departure
 * time and direction, the seats left, and a list of station records. Records come from
 * GetDriverRouteRecordUseCase, and each successful load finds the current station, the id of the
 * next station and the seat count. The previous-station and next-station buttons each open a
 * confirm dialog and then submit a request; when it succeeds, the records are loaded again, or the
 * piece closes with Result.OK once the last station is finished. The anomaly button first asks for
 * existing reports and then opens either the show or the add piece. While the piece is shown,
 * records reload on a fixed-delay timer. The record list, currRecordIndex, nextStationId and the
 * single loadingDialog are shared by all four output ports and the click listeners.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.dto.AnomalyDtos;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.gateway.HttpGetAnomolyListGateway;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.GetAnomalyListOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.GetAnomalyListRequest;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.GetAnomalyListUseCase;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.ui.AddAnomalyPiece;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.ui.ShowAnomalyPiece;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.adapter.CommuteDriverRouteAdapter;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.dto.DriverRouteRecordDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway.HttpGetDriverRouteRecordGateway;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway.HttpLastDriverRouteRecordGateway;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway.HttpNextDriverRouteRecordGateway;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.GetDriverRouteRecordOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.GetDriverRouteRecordRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.GetDriverRouteRecordUseCase;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.LastDriverRouteRecordOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.LastDriverRouteRecordRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.LastDriverRouteRecordUseCase;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.NextDriverRouteRecordOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.NextDriverRouteRecordRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.NextDriverRouteRecordUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * @className CommuteDriverRoutePiece.java
 * @description 单个行程
 */
public class CommuteDriverRoutePiece extends GuiPiece {
    /**
     * Trip given to the constructor; element 0 of arrangeResList supplies the car number, seat
     * count and arrange id used by the header and by every request, so that list must not be
     * empty.
     */
    private DriverRouteDto driverRouteDto;

    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;
    private TextView layout_header_textbtn;//异常上报
    private TextView tv_commute_driver_route_carnum, tv_commute_driver_route_starttime, tv_commute_driver_route_seat;
    private SmartRefreshLayout srl_commute_driver_route;
    private RecyclerView rv_commute_driver_route_station;
    private TextView tv_commute_driver_route_laststation;
    private TextView tv_commute_driver_route_nextstation;
    private CommuteDriverRouteAdapter commuteDriverRouteAdapter;

    private HttpGetDriverRouteRecordGateway httpGetDriverRouteRecordGateway;
    private GetDriverRouteRecordUseCase getDriverRouteRecordUseCase;

    private HttpNextDriverRouteRecordGateway httpNextDriverRouteRecordGateway;
    private NextDriverRouteRecordUseCase nextDriverRouteRecordUseCase;
    /**
     * Id sent as the next station; set on each load to the id of the record after the current one,
     * or -1 when the current record is the last, and 0 until the first load.
     */
    private int nextStationId;

    private LastDriverRouteRecordUseCase lastDriverRouteRecordUseCase;

    /**
     * Owned by this piece and cleared and refilled in place on each successful load; all listeners
     * index into it with currRecordIndex.
     */
    private List<DriverRouteRecordDto> driverRouteRecordDtoList = new ArrayList<>();
    /**
     * Index of the first record whose passFlag is false; if every record has passed, a load leaves
     * this and nextStationId at their previous values.
     */
    private int currRecordIndex = 0;
    /**
     * Set in startAutoRefresh and cleared only in stopAutoRefresh, so at most one timer is
     * scheduled at a time.
     */
    private boolean autoRefreshScheduled = false;
    /**
     * Passed to scheduleWithFixedDelay, so each run starts 10 seconds after the previous run ends,
     * not on a fixed clock.
     */
    private final int interval = 10;//秒
    private ScheduledFuture<?> future;
    private ScheduledExecutorService scheduled;

    private GetAnomalyListUseCase getAnomalyListUseCase;

    /**
     * One dialog shared by all output ports; each startRequesting removes the old one before
     * adding a new one, so at most one stays on screen.
     */
    private LoadingDialog loadingDialog;

    public CommuteDriverRoutePiece(DriverRouteDto driverRouteDto) {
        this.driverRouteDto = driverRouteDto;
    }

    @Override
    public int layout() {
        return R.layout.commute_driver_route_piece;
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
        initListener();
    }

    private void initView() {
        // Sizes the top spacer to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());//填充状态栏高度
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        // The click listener above is set, but the button stays hidden.
        layout_header_home.setVisibility(View.GONE);
        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("异常上报");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        tv_commute_driver_route_carnum = findViewById(R.id.tv_commute_driver_route_carnum);
        tv_commute_driver_route_starttime = findViewById(R.id.tv_commute_driver_route_starttime);
        tv_commute_driver_route_seat = findViewById(R.id.tv_commute_driver_route_seat);
        srl_commute_driver_route = findViewById(R.id.srl_commute_driver_route);
        // Pull-to-refresh and load-more are turned off, so records reload only after the station
        // actions and on the auto-refresh timer.
        srl_commute_driver_route.setEnableRefresh(false);
        srl_commute_driver_route.setEnableAutoLoadMore(false);
        srl_commute_driver_route.setEnableLoadMore(false);
        rv_commute_driver_route_station = findViewById(R.id.rv_commute_driver_route_station);
        tv_commute_driver_route_laststation = findViewById(R.id.tv_commute_driver_route_laststation);
        tv_commute_driver_route_nextstation = findViewById(R.id.tv_commute_driver_route_nextstation);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_commute_driver_route_station.setLayoutManager(linearLayoutManager);
        rv_commute_driver_route_station.setHasFixedSize(true);
        // Starts with an empty list; succeed later hands it the record list through setList. The
        // footer view is added once here.
        commuteDriverRouteAdapter = new CommuteDriverRouteAdapter(new ArrayList<>());
        commuteDriverRouteAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_commute_driver_route_station.setAdapter(commuteDriverRouteAdapter);
    }

    private void initData() {
        layout_header_title.setText(driverRouteDto.commuteRouteName);

        // startAutoRefresh schedules on this executor, so this field must be set before the first
        // call to startAutoRefresh.
        scheduled = ExecutorProvider.getInstance().scheduledExecutor();

        // get(0) throws if arrangeResList is empty, and this runs before any request is made.
        tv_commute_driver_route_carnum.setText(driverRouteDto.arrangeResList.get(0).carNo);
        // A dateMode of 1 shows the outbound label and any other value shows the return label;
        // intValue throws if dateMode is null.
        tv_commute_driver_route_starttime.setText(TimeUtil.stampToDateTimeNoSec(driverRouteDto.departDate) + " " + (driverRouteDto.dateMode.intValue() == 1 ? "去程" : "返程"));

        httpGetDriverRouteRecordGateway = new HttpGetDriverRouteRecordGateway(HttpTools.getInstance().getHttpTool());
        // Built with the network and UI executors from ExecutorProvider; the anonymous port below
        // receives the start, success and failure callbacks of each record load.
        getDriverRouteRecordUseCase = new GetDriverRouteRecordUseCase(httpGetDriverRouteRecordGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetDriverRouteRecordOutputPort() {
            @Override
            public void startRequesting() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                loadingDialog = new LoadingDialog("正在加载行程记录");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(List<DriverRouteRecordDto> driverRouteRecordDtos) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Refills the shared list rather than replacing it, so the field always points to
                // the same list.
                CommuteDriverRoutePiece.this.driverRouteRecordDtoList.clear();
                CommuteDriverRoutePiece.this.driverRouteRecordDtoList.addAll(driverRouteRecordDtos);
                // Scans for the first record not yet passed. For example, passFlag values true,
                // true, false, false give index 2, nextStationId set to the id at index 3, and the
                // label "下一站"; if only index 3 were unpassed, nextStationId would be -1 and the
                // label would read end-trip.
                for (int i = 0; i < driverRouteRecordDtoList.size(); i++) {
                    DriverRouteRecordDto dto = driverRouteRecordDtoList.get(i);
                    if (!dto.passFlag) {
                        // Only the found record is marked current; the other records keep the flag
                        // value they came with.
                        driverRouteRecordDtoList.get(i).curretnStation = true;
                        currRecordIndex = i;
                        if (i == driverRouteRecordDtoList.size() - 1) {
                            nextStationId = -1;
                            tv_commute_driver_route_nextstation.setText("结束行程");
                        } else {
                            nextStationId = driverRouteRecordDtoList.get(i + 1).commuteStationId;
                            tv_commute_driver_route_nextstation.setText("下一站");
                        }
                        break;
                    }
                }
                // Seats left equal seatNumber minus the sum of intoNum over all records; for
                // example, 30 seats with intoNum 3, 5 and 0 shows 22. A null intoNum throws here.
                int upNum = 0;
                for (DriverRouteRecordDto dto : driverRouteRecordDtoList) {
                    upNum += dto.intoNum.intValue();
                }
                tv_commute_driver_route_seat.setText((driverRouteDto.arrangeResList.get(0).seatNumber - upNum) + "");
                commuteDriverRouteAdapter.setList(driverRouteRecordDtoList);
                // The full list is redrawn, because the current marker and its position can change
                // on any load.
                commuteDriverRouteAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String msg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // On failure the list, the index and nextStationId keep their last values.
                ToastUtil.showNormalToast(getContext(), "加载行程记录数据失败：" + msg);
                Logs.get().e("加载行程记录数据失败：" + msg);
            }
        });
        // First load starts here; the next, last and anomaly use cases below are only called from
        // click listeners, which initListener attaches after initData returns.
        getDriverRouteRecord();

        httpNextDriverRouteRecordGateway = new HttpNextDriverRouteRecordGateway(HttpTools.getInstance().getHttpTool());
        nextDriverRouteRecordUseCase = new NextDriverRouteRecordUseCase(httpNextDriverRouteRecordGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new NextDriverRouteRecordOutputPort() {
            @Override
            public void startRequesting() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Uses currRecordIndex from the last load: if that was the final record, the trip
                // is over and the piece closes with Result.OK; otherwise a reload moves the
                // current marker forward.
                if (currRecordIndex == driverRouteRecordDtoList.size() - 1) {//最后一站表示结束行程
                    ToastUtil.showNormalToast(getContext(), "行程已结束");
                    remove(Result.OK);
                } else {
                    getDriverRouteRecord();
                }
            }

            @Override
            public void failed(String msg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交行程下一站数据失败：" + msg);
                Logs.get().e("提交行程下一站数据失败：" + msg);
            }
        });

        lastDriverRouteRecordUseCase = new LastDriverRouteRecordUseCase(new HttpLastDriverRouteRecordGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new LastDriverRouteRecordOutputPort() {
            @Override
            public void startRequesting() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // After stepping back, the records are fetched again, and the current station is
                // recomputed from the returned passFlag values.
                getDriverRouteRecord();
            }

            @Override
            public void failed(String msg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交行程上一站数据失败：" + msg);
                Logs.get().e("提交行程上一站数据失败：" + msg);
            }
        });

        getAnomalyListUseCase = new GetAnomalyListUseCase(new HttpGetAnomolyListGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetAnomalyListOutputPort() {
            @Override
            public void startRequesting() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                loadingDialog = new LoadingDialog("正在查询异常数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(AnomalyDtos anomalyDtos) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // If a report already exists, the first one is shown; otherwise the add form opens
                // with the trip and the current station record.
                if (anomalyDtos != null && anomalyDtos.list.size() > 0) {
                    Boxes.getInstance().getBox(0).add(new ShowAnomalyPiece(anomalyDtos.list.get(0)));
                } else {
                    Boxes.getInstance().getBox(0).add(new AddAnomalyPiece(driverRouteDto, driverRouteRecordDtoList.get(currRecordIndex)));
                }
            }

            @Override
            public void failed(String msg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "获取异常数据失败：" + msg);
                Logs.get().e("获取异常数据失败：" + msg);
            }
        });
    }

    private void initListener() {
        // At index 0 there is no earlier station, so a toast is shown and no request or dialog
        // follows.
        tv_commute_driver_route_laststation.setOnClickListener(v -> {
            if (currRecordIndex == 0) {
                CustomToastPiece toast = new CustomToastPiece("当前已是始发站", false);
                Boxes.getInstance().getBox(0).add(toast);
                return;
            }
            // The indexes are read when the dialog returns OK, so a timer reload while the dialog
            // is open decides which station ids are sent.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定进入上一站吗？", 2), (result, piece) -> {
                if (result == Result.OK) {
                    lastDriverRouteRecord(driverRouteRecordDtoList.get(currRecordIndex).commuteStationId, driverRouteRecordDtoList.get(currRecordIndex - 1).commuteStationId);
                }
            });
        });
        tv_commute_driver_route_nextstation.setOnClickListener(v -> {
            String operStr = "确定进入下一站吗？";
            // On the last record the prompt asks to end the trip; the same request is sent, with
            // nextStationId equal to -1.
            if (currRecordIndex == driverRouteRecordDtoList.size() - 1) {
                operStr = "确定结束行程吗？";
            }
            Boxes.getInstance().getBox(0).add(new ConfirmPiece(operStr, 2), (result, piece) -> {
                // The isEmpty check stops get from throwing when OK is pressed before any records
                // have loaded.
                if (result == Result.OK && !driverRouteRecordDtoList.isEmpty()) {
                    nextDriverRouteRecord(driverRouteRecordDtoList.get(currRecordIndex).commuteStationId, nextStationId);
                }
            });
        });
        layout_header_textbtn.setOnClickListener(v -> {
            //先查询是否已经上报异常数据
            GetAnomalyListRequest request = new GetAnomalyListRequest();
            // Reads the current record, so nothing is sent before the first successful load while
            // the list is still empty.
            if (driverRouteRecordDtoList.isEmpty()) {
                return;
            }
            // The request copies the route, date, arrangement and station ids and the station name
            // from the current record.
            DriverRouteRecordDto recordDto = driverRouteRecordDtoList.get(currRecordIndex);
            request.commuteDateArrangeId = recordDto.commuteDateArrangeId;
            request.commuteDateId = recordDto.commuteDateId;
            request.commuteRouteId = recordDto.commuteRouteId;
            request.commuteStationId = recordDto.commuteStationId;
            request.stationName = recordDto.stationName;
            getAnomalyListUseCase.getAnomalyList(request);
        });
    }

    /**
     * 行程中的行程记录：具体到某一站
     */
    private void getDriverRouteRecord() {
        // Builds the request only from the trip dto, so it can be called at any time: on creation,
        // after next or previous succeeds, and from the timer thread.
        GetDriverRouteRecordRequest request = new GetDriverRouteRecordRequest();
        request.commuteDateArrangeId = driverRouteDto.arrangeResList.get(0).commuteDateArrangeId;
        request.commuteDateId = driverRouteDto.commuteDateId;
        getDriverRouteRecordUseCase.getDriverRouteRecordList(request);
    }

    /**
     * 下一站
     *
     * @param currentStationId
     * @param nextStationId
     */
    private void nextDriverRouteRecord(int currentStationId, int nextStationId) {
        NextDriverRouteRecordRequest request = new NextDriverRouteRecordRequest();
        request.commuteDateArrangeId = driverRouteDto.arrangeResList.get(0).commuteDateArrangeId;
        request.commuteDateId = driverRouteDto.commuteDateId;
        request.currentStationId = currentStationId;
        request.nextStationId = nextStationId;
        nextDriverRouteRecordUseCase.nextDriverRouteRecord(request);
    }

    /**
     * 上一站
     *
     * @param currentStationId
     * @param lastStationId
     */
    private void lastDriverRouteRecord(int currentStationId, int lastStationId) {
        LastDriverRouteRecordRequest request = new LastDriverRouteRecordRequest();
        request.commuteDateArrangeId = driverRouteDto.arrangeResList.get(0).commuteDateArrangeId;
        request.commuteDateId = driverRouteDto.commuteDateId;
        request.currentStationId = currentStationId;
        request.lastStationId = lastStationId;
        lastDriverRouteRecordUseCase.lastDriverRouteRecord(request);
    }

    public void startAutoRefresh() {
        // Guards against a second schedule when onShown fires again before onHidden;
        // autoRefreshScheduled is reset only in stopAutoRefresh.
        if (autoRefreshScheduled) return;
        autoRefreshScheduled = true;
        // The initial delay of 0 starts a load as soon as the piece is shown. The empty catch
        // matters because scheduleWithFixedDelay stops all later runs once a task throws.
        future = scheduled.scheduleWithFixedDelay(() -> {
            try {
                getDriverRouteRecord();
            } catch (Exception e) {
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    /**
     * The flag is cleared first, so a later startAutoRefresh can schedule again. cancel(true) may
     * interrupt a run in progress, and setting future to null keeps a second stop from cancelling
     * again.
     */
    public void stopAutoRefresh() {
        autoRefreshScheduled = false;
        if (null != future) {
            future.cancel(true);
            future = null;
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        startAutoRefresh();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        stopAutoRefresh();
    }
}
