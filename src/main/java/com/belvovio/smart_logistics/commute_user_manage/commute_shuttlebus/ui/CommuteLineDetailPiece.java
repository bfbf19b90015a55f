/*
 * Shows one commute shuttle route: station markers and planned driving lines on an AMap map, the
 * start and end station names, a station list with arrival times, and a grid of today's departure
 * times. The go/return direction lives in the exchange icon's Boolean tag and decides which of the
 * route's two station lists is drawn, listed, filled with arrival times and sent with the
 * departure-time request. Departure times are fetched on creation and on each direction switch,
 * and picking one writes its arrival times into the route's StationDto objects. While the piece is
 * shown, car positions can be polled every few seconds and drawn as removable markers, and a
 * location client feeds the map's own location layer.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.amap.DrivingRouteOverLay;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.adapter.CommuteEnrollTimeAdapter;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.adapter.CommuteLineDetailAdapter;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.ArrivalTimeDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CarLocatorDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.SelectLeaveTimeDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.entity.SelectEnrollEntity;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway.HttpGetCarLocatorGateway;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway.HttpGetSelectLeaveTimeGateway;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCarLocatorOutputPort;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCarLocatorUseCase;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetSelectLeaveTimeOutputPort;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetSelectLeaveTimeRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetSelectLeaveTimeUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.MaxCountLayoutManager;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 通勤管理-线路详情
 */
public class CommuteLineDetailPiece extends GuiPiece implements LocationSource, AMapLocationListener {

    /**
     * Route passed in by the caller. Its StationDto objects are edited in place (arrival times)
     * and reset in onDestroy, so other holders of the same instances see these changes.
     */
    private CommuteRouteDto commuteRouteDto;

    private MapView map_commute_line_detail;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ImageView iv_commute_line_detail_exchange;
    private TextView tv_commute_line_detail_goreturn;
    private ImageView iv_commute_line_detail_icon_left;
    private TextView tv_commute_line_detail_stationname_left;
    private ImageView iv_commute_line_detail_icon_right;
    private TextView tv_commute_line_detail_stationname_right;
    private TextView tv_commute_line_detail_pathway;
    private RecyclerView rv_commute_line_enroll_leavetime;
    private RecyclerView rv_commute_line_detail_stations;

    /**
     * 乘车时间列表
     */
    private List<SelectLeaveTimeDto> mTimeDtoList = new ArrayList<>();

    private LoadingDialog loadingDialog;
    private AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    /**
     * Holds the options last built by addMarkersToMap; each call replaces it.
     */
    private MarkerOptions markerOption;
    // Car markers from the latest position refresh.
    private final List<Marker> carMarkers = new ArrayList<>();
    //规划线路
    private DriveRouteResult mDriveRouteResult;
    /**
     * Created in initView. Its listener, registered in initListener, receives the answer to every
     * drive query sent by searchSingleRoute.
     */
    private RouteSearch mRouteSearch;
    private ProgressDialog progDialog = null;
    /**
     * Counts drive answers received since the last searchRouteResult call, failed ones included.
     * It is compared against mRouteCount * 2 - 1 to tell when every query has answered.
     */
    private int mRouteResultCount;
    /**
     * Number of groups of up to eight stations that the current direction was split into; for
     * example, 20 stations give 3 groups.
     */
    private int mRouteCount;

    private CommuteLineDetailAdapter commuteLineDetailAdapter;
    private CommuteEnrollTimeAdapter commuteEnrollTimeAdapter;

    /**
     * Shared scheduled executor from ExecutorProvider, assigned in initData. startAutoRefresh uses
     * it, so onCreateView must run before onShown.
     */
    private ScheduledExecutorService scheduled;
    /**
     * True while a polling task is scheduled. It keeps startAutoRefresh from scheduling a second
     * task.
     */
    private boolean lopper = false;
    private ScheduledFuture<?> future;
    /**
     * Seconds between the end of one car-position poll and the start of the next.
     */
    private final int interval = 5;
    private GetSelectLeaveTimeUseCase getSelectLeaveTimeUseCase;
    private GetCarLocatorUseCase getCarLocatorUseCase;
    //true时显示车辆位置
    private boolean showCarLocator;


    /**
     * When showCarLocator is false, the polling task is still scheduled, but each run skips the
     * request.
     */
    public CommuteLineDetailPiece(CommuteRouteDto dto, boolean showCarLocator) {
        commuteRouteDto = dto;
        this.showCarLocator = showCarLocator;
    }

    @Override
    public int layout() {
        return R.layout.commute_line_detail_piece;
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
        // The top spacer view is sized to the status bar height so the content starts below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        map_commute_line_detail = (MapView) findViewById(R.id.map_commute_line_detail);
        // The MapView needs onCreate before getMap and before the onResume, onPause and onDestroy
        // calls this piece forwards from its own lifecycle.
        map_commute_line_detail.onCreate(AppContext.savedInstanceState);

        if (aMap == null) {
            aMap = map_commute_line_detail.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
            mUiSettings.setCompassEnabled(true);
            mUiSettings.setMyLocationButtonEnabled(true);//显示默认的定位按钮
            // Registering this piece as the location source makes the map call activate and
            // deactivate below. With the location layer enabled, fixes reach the map through
            // onLocationChanged.
            aMap.setLocationSource(this);//设置定位资源。如果不设置此定位资源则定位按钮不可点击
            aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并且可以触发定位，false表示隐藏定位层并且不可以触发定位，默认是false
        }
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        iv_commute_line_detail_exchange = (ImageView) findViewById(R.id.iv_commute_line_detail_exchange);
        // Boolean tag holding the direction: true means the outbound stationList, false means
        // returnStationList. Every direction-dependent method casts this tag, so it must stay a
        // Boolean.
        iv_commute_line_detail_exchange.setTag(true);//true 去程  false 返程
        tv_commute_line_detail_goreturn = (TextView) findViewById(R.id.tv_commute_line_detail_goreturn);
        iv_commute_line_detail_icon_left = (ImageView) findViewById(R.id.iv_commute_line_detail_icon_left);
        tv_commute_line_detail_stationname_left = (TextView) findViewById(R.id.tv_commute_line_detail_stationname_left);
        iv_commute_line_detail_icon_right = (ImageView) findViewById(R.id.iv_commute_line_detail_icon_right);
        tv_commute_line_detail_stationname_right = (TextView) findViewById(R.id.tv_commute_line_detail_stationname_right);
        tv_commute_line_detail_pathway = (TextView) findViewById(R.id.tv_commute_line_detail_pathway);
        // Boolean tag recording whether the station panel is expanded; the panel starts collapsed.
        tv_commute_line_detail_pathway.setTag(false);//true 展开   false 收起
        rv_commute_line_enroll_leavetime = (RecyclerView) findViewById(R.id.rv_commute_line_enroll_leavetime);
        // Departure times are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rv_commute_line_enroll_leavetime.setLayoutManager(gridLayoutManager);
        rv_commute_line_enroll_leavetime.setHasFixedSize(true);
        commuteEnrollTimeAdapter = new CommuteEnrollTimeAdapter(getContext());
        // Tapping a time chip fills the station list with that departure's arrival times.
        commuteEnrollTimeAdapter.setOnTimeItemClickListener(selectEnrollEntity -> selectEnrollTime(selectEnrollEntity));
        rv_commute_line_enroll_leavetime.setAdapter(commuteEnrollTimeAdapter);
        rv_commute_line_detail_stations = (RecyclerView) findViewById(R.id.rv_commute_line_detail_stations);
        MaxCountLayoutManager maxCountLayoutManager = new MaxCountLayoutManager(getContext());
        maxCountLayoutManager.setOrientation(RecyclerView.VERTICAL);
        maxCountLayoutManager.setMaxCount(7);
        rv_commute_line_detail_stations.setLayoutManager(maxCountLayoutManager);
        rv_commute_line_detail_stations.setHasFixedSize(true);
        commuteLineDetailAdapter = new CommuteLineDetailAdapter(new ArrayList<>());
        // Starts with the outbound stations, which matches the initial true direction tag.
        commuteLineDetailAdapter.setList(commuteRouteDto.stationList);
        // Tapping a station centres the map on its coordinates and keeps the current zoom.
        commuteLineDetailAdapter.setOnStationClickListener(station -> aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(station.stationLatitude, station.stationLongitude))));
        rv_commute_line_detail_stations.setAdapter(commuteLineDetailAdapter);
        try {
            mRouteSearch = new RouteSearch(getContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    //选择乘车时间
    private void selectEnrollTime(SelectEnrollEntity selectEnrollEntity) {
        //根据选择的乘车时间 加载各站点的到达时间
        SelectLeaveTimeDto timeDto = mTimeDtoList.get(selectEnrollEntity.index);
        // The entity's index is its position in mTimeDtoList, set when the grid was built, so
        // get(index) finds the matching departure. Arrival times are matched to stations by
        // commuteStationId. A station with no matching entry keeps the null that
        // getSelectLeaveTime left. For example, an entry for station id 12 sets arrivalTime on the
        // station whose id is 12, and the search then stops.
        List<StationDto> stationList = null;
        boolean go = (boolean) iv_commute_line_detail_exchange.getTag();
        if (go) {
            stationList = commuteRouteDto.stationList;
        } else {
            stationList = commuteRouteDto.returnStationList;
        }
        if (timeDto.arrivaltimeConfigVoList != null) {
            if (stationList != null) {
                for (ArrivalTimeDto arrivalTimeDto : timeDto.arrivaltimeConfigVoList) {
                    for (StationDto stationDto : stationList) {
                        // intValue compares the numeric ids. Comparing the Integer objects with ==
                        // would fail for equal values outside the Integer cache.
                        if (stationDto.commuteStationId.intValue() == arrivalTimeDto.commuteStationId.intValue()) {
                            stationDto.arrivalTime = arrivalTimeDto.arrivalTime;
                            break;
                        }
                    }
                }
            }
        }
        // The station objects were changed in place, so only a redraw is requested here.
        commuteLineDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the header and the end-station labels, draws the outbound stations and starts route
     * planning. It then builds both use cases and sends the first departure-time request.
     */
    private void initData() {
        layout_header_title.setText(CommonUtil.formatEmptyString(commuteRouteDto.commuteRouteName));
        // '--' stays when a list is missing or empty. The end name needs at least two stations, so
        // a single-station route shows that station on the left and '--' on the right.
        String startStation = "--";//出发站
        String endStation = "--";//终点站
        if (commuteRouteDto.stationList != null) {
            if (commuteRouteDto.stationList.size() > 0) {
                startStation = CommonUtil.formatEmptyString(commuteRouteDto.stationList.get(0).stationName);
            }
            if (commuteRouteDto.stationList.size() > 1) {
                endStation = CommonUtil.formatEmptyString(commuteRouteDto.stationList.get(commuteRouteDto.stationList.size() - 1).stationName);
            }
        }
        // moveToMarkers clears the map and draws the station markers. initMarkerPosition then
        // moves the camera and, with two or more stations, clears the map again to plan the route.
        // The markers are redrawn once every route answer has arrived.
        moveToMarkers(commuteRouteDto.stationList);
        initMarkerPosition(commuteRouteDto.stationList);
        tv_commute_line_detail_stationname_left.setText(startStation);
        tv_commute_line_detail_stationname_right.setText(endStation);


        //获取车辆实时位置
        scheduled = ExecutorProvider.getInstance().scheduledExecutor();
        // Built with the network and UI executors. Each poll from startAutoRefresh calls it with
        // this route's id.
        getCarLocatorUseCase = new GetCarLocatorUseCase(new HttpGetCarLocatorGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetCarLocatorOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<CarLocatorDto> carLocatorDtoList) {
                // A null or empty reply leaves the previous car markers in place.
                if (carLocatorDtoList != null && carLocatorDtoList.size() > 0) {
                    // Only the car markers of the previous refresh are removed, so station
                    // markers and route lines stay on the map.
                    for (Marker carMarker : carMarkers) {
                        carMarker.remove();
                    }
                    carMarkers.clear();
                    for (CarLocatorDto dto : carLocatorDtoList) {
                        String stationName = "下一站：" + dto.nextStationName;
                        String speed = "车速：" + dto.speed + "公里/小时\n";
                        String distance;
                        if (dto.distance < 1000) {
                            distance = "距离：" + dto.distance + "米\n";
                        } else {

                            // At 1000 metres or more the distance is shown in kilometres with two
                            // decimals. For example, 1534 becomes 1.534 and prints as 1.53.
                            // Smaller values are shown in metres as received.
                            distance = "距离：" + new DecimalFormat("#.00").format(dto.distance / (float) 1000) + "千米\n";
                        }
                        String reachTime = "预计到达时间：" + TimeUtil.stampToDateTimeNoSec(dto.reachTime);
                        // Each car marker is kept so the next refresh can remove it. Its info
                        // window shows the next station as the title, and the speed, distance and
                        // expected arrival as the snippet.
                        carMarkers.add(addMarkersToMap(new LatLng(dto.latitude, dto.longitude),
                                BitmapDescriptorFactory.fromResource(R.drawable.ic_car), stationName, speed + distance + reachTime));
                    }
                }

            }

            @Override
            public void failed(String message) {
                // Failures are only logged; the next scheduled poll tries again.
                Logs.get().e("获取车辆实时数据失败：" + message);
            }
        });


        // 获取可选择的乘车时间列表
        getSelectLeaveTimeUseCase = new GetSelectLeaveTimeUseCase(new HttpGetSelectLeaveTimeGateway(HttpTools.getInstance().getHttpTool()),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetSelectLeaveTimeOutputPort() {
            @Override
            public void startRequesting() {
                // A new loading dialog is created for each request and added to box 0. succeed and
                // failed remove the most recent one.
                loadingDialog = new LoadingDialog("");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(List<SelectLeaveTimeDto> selectLeaveTimeDtoList) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Old times are dropped before the new ones are stored. An empty reply therefore
                // leaves mTimeDtoList empty, so no stale index can be picked.
                mTimeDtoList.clear();
                if (selectLeaveTimeDtoList != null && selectLeaveTimeDtoList.size() > 0) {
                    mTimeDtoList.addAll(selectLeaveTimeDtoList);

                    //设置时间可选
                    List<SelectEnrollEntity> selectEnrollEntityList = new ArrayList<>();

                    for (int i = 0; i < selectLeaveTimeDtoList.size(); i++) {
                        SelectLeaveTimeDto dto = selectLeaveTimeDtoList.get(i);
                        SelectEnrollEntity entity = new SelectEnrollEntity(TimeUtil.minutesToHHmm(dto.commuteTime), dto.commuteDateId, i);
                        // Each entity stores its list index i so selectEnrollTime can find the
                        // matching SelectLeaveTimeDto. Only the first departure is marked
                        // selected.
                        entity.selected = i == 0 ? true : false;
                        selectEnrollEntityList.add(entity);
                    }
                    commuteEnrollTimeAdapter.setData(selectEnrollEntityList);
                    // The first departure's arrival times are applied at once, so the station list
                    // matches the highlighted chip.
                    selectEnrollTime(selectEnrollEntityList.get(0));
                    findViewById(R.id.tv_commute_line_station_time_tip).setVisibility(View.GONE);
                    rv_commute_line_enroll_leavetime.setVisibility(View.VISIBLE);
                } else {
                    // With no departures, the grid is emptied and hidden and a tip view is shown
                    // instead. The arrival times stay cleared.
                    commuteEnrollTimeAdapter.setData(new ArrayList<>());
                    findViewById(R.id.tv_commute_line_station_time_tip).setVisibility(View.VISIBLE);
                    rv_commute_line_enroll_leavetime.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求发车时间失败：" + message);
            }
        });
        getSelectLeaveTime();
    }

    /**
     * Wires up the panel toggle, the direction switch, the route-search answers, and taps on
     * markers and on empty map.
     */
    private void initListener() {
        tv_commute_line_detail_pathway.setOnClickListener(v -> {
            // Flips the stored expand flag. Collapsed uses the hollow style and hides the station
            // panel; expanded uses the filled style and shows it.
            boolean showDetail = !(boolean) tv_commute_line_detail_pathway.getTag();
            tv_commute_line_detail_pathway.setTag(showDetail);
            if (!showDetail) {
                tv_commute_line_detail_pathway.setBackgroundResource(R.drawable.button_corner_hollow_yellow_10dp);
                tv_commute_line_detail_pathway.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                findViewById(R.id.ll_commute_line_detail_stations).setVisibility(View.GONE);
            } else {
                tv_commute_line_detail_pathway.setBackgroundResource(R.drawable.button_corner_bg_yellow_10dp);
                tv_commute_line_detail_pathway.setTextColor(getContext().getResources().getColor(R.color.app_white));
                findViewById(R.id.ll_commute_line_detail_stations).setVisibility(View.VISIBLE);
            }
        });
        iv_commute_line_detail_exchange.setOnClickListener(v -> {
            // The tag is flipped first because the redraw, the route planning and
            // getSelectLeaveTime below all read the new direction from it.
            boolean go = !(boolean) iv_commute_line_detail_exchange.getTag();
            iv_commute_line_detail_exchange.setTag(go);
            String startStation = "--";//出发站
            String endStation = "--";//终点站
            if (go) {//去程
                tv_commute_line_detail_goreturn.setText("去程");
                if (commuteRouteDto.stationList != null) {
                    if (commuteRouteDto.stationList.size() > 0) {
                        startStation = CommonUtil.formatEmptyString(commuteRouteDto.stationList.get(0).stationName);

                    }
                    if (commuteRouteDto.stationList.size() > 1) {
                        endStation = CommonUtil.formatEmptyString(commuteRouteDto.stationList.get(commuteRouteDto.stationList.size() - 1).stationName);

                    }
                }
                // The listed stations, the markers and the route all switch to the outbound
                // stations. The return branch does the same with returnStationList.
                commuteLineDetailAdapter.setList(commuteRouteDto.stationList);
                moveToMarkers(commuteRouteDto.stationList);
                initMarkerPosition(commuteRouteDto.stationList);

            } else {//返程
                tv_commute_line_detail_goreturn.setText("返程");
                if (commuteRouteDto.returnStationList != null) {
                    if (commuteRouteDto.returnStationList.size() > 0) {
                        startStation = CommonUtil.formatEmptyString(commuteRouteDto.returnStationList.get(0).stationName);

                    }
                    if (commuteRouteDto.returnStationList.size() > 1) {
                        endStation = CommonUtil.formatEmptyString(commuteRouteDto.returnStationList.get(commuteRouteDto.returnStationList.size() - 1).stationName);

                    }
                }
                commuteLineDetailAdapter.setList(commuteRouteDto.returnStationList);
                moveToMarkers(commuteRouteDto.returnStationList);
                initMarkerPosition(commuteRouteDto.returnStationList);
            }
            tv_commute_line_detail_stationname_left.setText(startStation);
            tv_commute_line_detail_stationname_right.setText(endStation);
            // Departure times differ per direction, so they are fetched again. This also clears
            // the arrival times of the new direction's stations first.
            getSelectLeaveTime();
        });

        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                // Counts every callback, successful or not. With n groups, searchRouteResult sends
                // n group queries plus n - 1 joining queries, so the last answer is number 2n - 1;
                // for example, 3 groups give 5 queries.
                mRouteResultCount++;
                // When the last answer arrives, the spinner is closed and the station markers are
                // drawn again, because searchRouteResult cleared the map before planning.
                if (mRouteResultCount == mRouteCount * 2 - 1) {
                    dissmissProgressDialog();
                    List<StationDto> list = null;
                    boolean go = (boolean) iv_commute_line_detail_exchange.getTag();
                    if (go) {
                        list = commuteRouteDto.stationList;
                    } else {
                        list = commuteRouteDto.returnStationList;
                    }

                    for (StationDto dto : list) {
                        BitmapDescriptor descriptor;
                        // The icon depends on stationSeq: 1 gets the start icon, a value equal to
                        // the list size gets the end icon, and all others get the pathway icon.
                        // This expects stationSeq to run from 1 to the list size.
                        if (dto.stationSeq == 1) {
                            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.start);
                        } else if (dto.stationSeq == list.size()) {
                            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.end);
                        } else {
                            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_pathway);
                        }
                        addMarkersToMap(new LatLng(dto.stationLatitude, dto.stationLongitude), descriptor,
                                CommonUtil.formatEmptyString(dto.stationName), CommonUtil.formatEmptyString(dto.stationAddress));
                    }
                }
                // 1000 is the route service's success code; any other code is passed to
                // ToastUtil.showerror. On success, only the first path of the answer is drawn.
                if (errorCode == 1000) {
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            mDriveRouteResult = result;
                            final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                            // Each answered query adds its own overlay, and overlays from the
                            // other queries stay on the map, so together the group and joining
                            // segments form the whole line.
                            DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
                                    getContext(), aMap, drivePath,
                                    mDriveRouteResult.getStartPos(),
                                    mDriveRouteResult.getTargetPos(), null);
                            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();
                        }
                    } else if (result == null || result.getPaths() == null) {
                        // Only a null result or a null path list shows the no-data toast. An empty
                        // path list draws nothing and shows no message.
                        ToastUtil.showNormalToast(getContext(), "对不起，没有搜索到相关数据！");
                    }
                } else {
                    ToastUtil.showerror(getContext(), errorCode);
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });

        // Tapping a marker toggles its info window. Returning true consumes the tap, so the map's
        // default marker handling does not run.
        aMap.setOnMarkerClickListener(marker -> {//点击展开 收起
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
            return true;
        });
        // Tapping empty map closes every open info window among the markers currently on screen.
        aMap.setOnMapClickListener(latLng -> {//点击空白 收起气泡
            List<Marker> markers = aMap.getMapScreenMarkers();
            for (Marker marker : markers) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
            }
        });
    }

    /**
     * Clears the arrival times of the current direction's stations and redraws. It then asks for
     * today's departures of this route, with dateMode 1 for outbound and 2 for return. The date
     * comes from the device clock, formatted as yyyy-MM-dd.
     */
    private void getSelectLeaveTime() {
        List<StationDto> list = null;
        boolean go = (boolean) iv_commute_line_detail_exchange.getTag();
        if (go) {
            list = commuteRouteDto.stationList;
            if (list != null) {
                for (StationDto stationDto : list) {
                    stationDto.arrivalTime = null;
                }
            }
        } else {
            list = commuteRouteDto.returnStationList;
            if (list != null) {
                for (StationDto stationDto : list) {
                    stationDto.arrivalTime = null;
                }
            }
        }
        commuteLineDetailAdapter.notifyDataSetChanged();
        GetSelectLeaveTimeRequest request = new GetSelectLeaveTimeRequest();
        request.commuteDate = TimeUtil.dateFormat(new Date(), "yyyy-MM-dd");
        request.commuteRouteId = commuteRouteDto.commuteRouteId;
        request.dateMode = go ? 1 : 2;
        getSelectLeaveTimeUseCase.getSelectLeaveTimeList(request);
    }


    /**
     * Resumes the map and starts car polling. onHidden reverses both and also stops the location
     * client through deactivate.
     */
    @Override
    public void onShown() {
        super.onShown();
        map_commute_line_detail.onResume();
        startAutoRefresh();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        map_commute_line_detail.onPause();
        stopAutoRefresh();
        deactivate();
    }

    /**
     * Stops polling, then resets isSelected and arrivalTime on both station lists so the caller's
     * route object carries no state from this screen. It also stops and releases the location
     * client the same way deactivate does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        map_commute_line_detail.onDestroy();
        stopAutoRefresh();
        if (commuteRouteDto.stationList != null) {
            for (StationDto dto : commuteRouteDto.stationList) {
                dto.isSelected = false;
                dto.arrivalTime = null;
            }
        }
        if (commuteRouteDto.returnStationList != null) {
            for (StationDto dto : commuteRouteDto.returnStationList) {
                dto.isSelected = false;
                dto.arrivalTime = null;
            }
        }
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Passes the outgoing state to the MapView so the map can save its own state.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        map_commute_line_detail.onSaveInstanceState(outState);
    }

    /**
     * 添加mark 点
     *
     * @param latlng 位置
     * @param title  名称
     */
    private Marker addMarkersToMap(LatLng latlng, BitmapDescriptor descriptor, String title, String content) {
        // The icon passed in replaces the default marker set just before it, because the later
        // icon call wins. The info window opens right away, and the marker is returned so the car
        // refresh can remove it later.
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(210))
                .position(latlng)
                .icon(descriptor)
                .title(title)
                .snippet(content)
                .draggable(false);
        Marker marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();
        return marker;
    }

    /**
     * 清空地图并为所有站点重新标记
     */
    private void moveToMarkers(List<StationDto> list) {
        // Clears everything on the map, including route lines and car markers, before drawing the
        // station markers. A null or empty list leaves the map empty.
        if (aMap != null)
            aMap.clear();
        if (list == null || list.size() == 0) {
            return;
        }
        for (StationDto dto : list) {
            BitmapDescriptor descriptor;
            if (dto.stationSeq == 1) {
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.start);
            } else if (dto.stationSeq == list.size()) {
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.end);
            } else {
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_pathway);
            }
            addMarkersToMap(new LatLng(dto.stationLatitude, dto.stationLongitude), descriptor,
                    CommonUtil.formatEmptyString(dto.stationName), CommonUtil.formatEmptyString(dto.stationAddress));
        }
    }

    /**
     * 通过起始点 重新构建地图展示区，并规划线路
     */
    private void initMarkerPosition(List<StationDto> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first and last stations set the bounds. The camera animates to fit them with 50
        // pixels of padding, and then route planning starts.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(list.get(0).stationLatitude, list.get(0).stationLongitude));
        b.include(new LatLng(list.get(list.size() - 1).stationLatitude, list.get(list.size() - 1).stationLongitude));
        LatLngBounds bounds = b.build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        searchRouteResult(list);
    }


    /**
     * 计算所有车站的规划线路
     */
    public void searchRouteResult(List<StationDto> stationDtoList) {
        // Fewer than two stations cannot form a drive query, so no planning happens and the
        // markers from moveToMarkers stay.
        if (stationDtoList.size() < 2) {//站点不足两个时不规划
            return;
        }

        mRouteResultCount = 0;
        aMap.clear();
        showProgressDialog();
        // This is the ceiling of size / 8, since each query takes one origin, one destination and
        // up to six waypoints. For 20 stations, 20 / 8 = 2 and the remainder of 4 adds one, giving
        // groups 0-7, 8-15 and 16-19.
        mRouteCount = stationDtoList.size() / 8 + (stationDtoList.size() % 8 > 0 ? 1 : 0);
        for (int i = 0; i < mRouteCount; i++) {
            List<StationDto> singleList = new ArrayList<>();
            // The upper bound is capped at the list size so the last, shorter group stays in
            // range.
            singleList.addAll(stationDtoList.subList(i * 8,
                    i * 8 + 8 > stationDtoList.size() ? stationDtoList.size() : i * 8 + 8));//预防数组越界异常
            if (i > 0) {
                // Groups do not overlap, so a two-station query joins the last station of the
                // previous group (index i * 8 - 1) to the first station of this one. For i = 1
                // these are stations 7 and 8.
                List<StationDto> stationDtos = Arrays.asList(stationDtoList.get(i * 8 - 1), singleList.get(0));//连接上一组末尾站点与本组首个站点
                searchSingleRoute(stationDtos);
            }
            searchSingleRoute(singleList);
        }
    }

    public void searchSingleRoute(List<StationDto> stationDtoList) {
        // The first station is the origin, the last is the destination, and every station in
        // between becomes a waypoint. A two-station list has no waypoints.
        LatLonPoint mStartPoint = new LatLonPoint(stationDtoList.get(0).stationLatitude, stationDtoList.get(0).stationLongitude);//起点，
        LatLonPoint mEndPoint = new LatLonPoint(stationDtoList.get(stationDtoList.size() - 1).stationLatitude, stationDtoList.get(stationDtoList.size() - 1).stationLongitude);//终点，
        List<LatLonPoint> byWayList = new ArrayList<>();
        for (int i = 1; i < stationDtoList.size() - 1; i++) {
            StationDto stationDto = stationDtoList.get(i);
            byWayList.add(new LatLonPoint(stationDto.stationLatitude, stationDto.stationLongitude));//路途点，
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // Uses the default single-route driving mode with no avoid areas or roads. The answer
        // arrives in onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, byWayList, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
    }


    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // One ProgressDialog is reused across searches. It is cancelable, so the user can close it
        // before all answers arrive.
        if (progDialog == null) {
            progDialog = new ProgressDialog(getContext());
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 开始定时获取车辆位置
     */
    public void startAutoRefresh() {
        // The lopper flag keeps repeated calls, such as repeated onShown, from scheduling a second
        // task.
        if (lopper) {
            return;
        }
        lopper = true;
        // Runs at a fixed delay with no initial delay: the first poll runs at once, then each next
        // run starts interval seconds after the previous one ends. Exceptions are caught inside
        // the task because one escaping would stop all further runs of a scheduleWithFixedDelay
        // task.
        future = scheduled.scheduleWithFixedDelay(() -> {
            try {
                if (showCarLocator) {
                    getCarLocatorUseCase.getCommuteRouteList(commuteRouteDto.commuteRouteId);
                }
            } catch (Exception e) {
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    /**
     * 暂停定时器
     */
    public void stopAutoRefresh() {
        // cancel(true) stops future runs and may interrupt a run in progress. Clearing lopper lets
        // the next startAutoRefresh schedule a new task.
        lopper = false;
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this when the location layer is enabled. A client is built only when none
        // exists, and deactivate sets it back to null, so the next activate builds a fresh one in
        // high-accuracy mode with this piece as its listener.
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //开始定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void deactivate() {
        // Called by the map and from onHidden. The client is stopped, destroyed and dropped, and
        // the map listener is released.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Map callback stored by activate. onLocationChanged forwards fixes to it only while it is
     * set.
     */
    private OnLocationChangedListener mListener;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 reach the map's location layer; others are logged with
        // their code and info. Nothing is forwarded after deactivate has cleared mListener.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }
}
