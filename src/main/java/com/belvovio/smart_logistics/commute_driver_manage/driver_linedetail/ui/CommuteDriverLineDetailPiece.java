/*
 * Shows the detail screen for one commute driver route: header, car plate, driver name, departure
 * time, direction and station list, taken from the DriverRouteDto given to the constructor and its
 * first arrangement entry. While the view is built, four use cases are wired, each running its
 * gateway call on the network executor and reporting through an output port on the UI executor.
 * The car and driver lists are requested at once; their results fill carInfoDtoList and
 * carDriverDtoList, which the click handlers read later. Starting the trip sends the selected car
 * and opens the route screen, while cancelling picks a replacement driver and then closes this
 * screen. One loadingDialog field is shared by three ports, and each reassigns it when its request
 * starts.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto.CarDriverDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto.CarDriverDtos;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto.CarInfoDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto.CarInfoDtos;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway.HttpGetCarDriverGateway;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway.HttpGetCarInfoGateway;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway.HttpReplaceDriverGateway;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway.HttpStartDriverRouteGateway;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarDriverOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarDriverRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarDriverUseCase;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarInfoOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarInfoRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarInfoUseCase;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.ReplaceDriverOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.ReplaceDriverUseCase;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.StartDriverRouteOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.StartDriverRouteUseCase;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.type.DriverLineStatusEnum;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.ui.CommuteDriverRoutePiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.adapter.CommuteLineDetailAdapter;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CarCommuteDateArrangeResDto;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen state for one route: the view references, four gateway and use-case pairs, the
 * loaded car and driver lists and the selected car index, all read and written from click
 * listeners and output-port callbacks.
 */
public class CommuteDriverLineDetailPiece extends GuiPiece {

    private LinearLayout ll_commute_dirver_linedetail_carnum;
    private TextView tv_commute_dirver_linedetail_carnum;
    private TextView tv_commute_dirver_linedetail_goreturn;
    private TextView tv_commute_dirver_linedetail_drivername;
    private TextView tv_commute_dirver_linedetail_starttime;
    private RecyclerView rv_commute_dirver_linedetail_station;
    private TextView tv_commute_dirver_linedetail_submit;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView layout_header_textbtn;

    /**
     * Created empty in initView so the RecyclerView has an adapter at once. initData then fills it
     * with the stations for the route's direction.
     */
    private CommuteLineDetailAdapter commuteLineDetailAdapter;

    private HttpGetCarInfoGateway httpGetCarInfoGateway;
    private GetCarInfoUseCase getCarInfoUseCase;

    private HttpGetCarDriverGateway httpGetCarDriverGateway;
    private GetCarDriverUseCase getCarDriverUseCase;

    private HttpReplaceDriverGateway httpReplaceDriverGateway;
    private ReplaceDriverUseCase replaceDriverUseCase;

    private HttpStartDriverRouteGateway httpStartDriverRouteGateway;
    private StartDriverRouteUseCase startDriverRouteUseCase;

    private LoadingDialog loadingDialog;

    /**
     * Only grows, through addAll in the car-info success callback. selectedCarInfoIndex indexes
     * into it, so the list must be non-empty before that index is used.
     */
    private List<CarInfoDto> carInfoDtoList = new ArrayList<>();
    /**
     * -1 means no car is selected. The constructor sets 0 when an arrangement exists. The car-info
     * callback can move it to the matching car, and the car picker sets it to the chosen position.
     */
    private int selectedCarInfoIndex = -1;

    /**
     * Drivers offered as replacements, with the route's current driver removed. While it is empty,
     * the cancel-trip button only shows a toast.
     */
    private List<CarDriverDto> carDriverDtoList = new ArrayList<>();

    /**
     * Supplies status, name, departure time, direction and stations. After a successful start it
     * is passed unchanged to CommuteDriverRoutePiece.
     */
    private DriverRouteDto driverRouteDto;
    //班次默认选择班次
    private CarCommuteDateArrangeResDto carCommuteDateArrangeResDto;

    /**
     * Uses only the first arrangement. For example, a route with three arrangements keeps element
     * 0 and sets the index to 0. A null or empty list leaves both the arrangement null and the
     * index at -1. The argument itself must be non-null, because its list is read here.
     */
    public CommuteDriverLineDetailPiece(DriverRouteDto driverRouteDto1) {
        super();
        this.driverRouteDto = driverRouteDto1;
        if(driverRouteDto1.arrangeResList != null && driverRouteDto1.arrangeResList.size() > 0){
            carCommuteDateArrangeResDto = driverRouteDto1.arrangeResList.get(0);
            selectedCarInfoIndex = 0;
        }else{
            carCommuteDateArrangeResDto = null;
        }
    }

    @Override
    public int layout() {
        return R.layout.commute_driver_linedetail_piece;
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
        // Sets the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Closes the screen without passing a result.
        layout_header_back.setOnClickListener(view -> CommuteDriverLineDetailPiece.this.remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // Hidden by default. initData shows it only when the cancel-trip button is hidden.
        layout_header_home.setOnClickListener(view -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        layout_header_home.setVisibility(View.GONE);

        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        // Visible by default. initData hides it for statuses other than SALEING and NOTSALE.
        layout_header_textbtn.setText("取消行程");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        ll_commute_dirver_linedetail_carnum = (LinearLayout) findViewById(R.id.ll_commute_dirver_linedetail_carnum);
        tv_commute_dirver_linedetail_carnum = (TextView) findViewById(R.id.tv_commute_dirver_linedetail_carnum);
        tv_commute_dirver_linedetail_goreturn = (TextView) findViewById(R.id.tv_commute_dirver_linedetail_goreturn);
        tv_commute_dirver_linedetail_drivername = (TextView) findViewById(R.id.tv_commute_dirver_linedetail_drivername);
        tv_commute_dirver_linedetail_starttime = (TextView) findViewById(R.id.tv_commute_dirver_linedetail_starttime);
        rv_commute_dirver_linedetail_station = (RecyclerView) findViewById(R.id.rv_commute_dirver_linedetail_station);
        tv_commute_dirver_linedetail_submit = (TextView) findViewById(R.id.tv_commute_dirver_linedetail_submit);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_commute_dirver_linedetail_station.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that changes to the adapter's content never change the RecyclerView's
        // own size.
        rv_commute_dirver_linedetail_station.setHasFixedSize(true);

        commuteLineDetailAdapter = new CommuteLineDetailAdapter(new ArrayList<>());
        rv_commute_dirver_linedetail_station.setAdapter(commuteLineDetailAdapter);
    }

    private void initData(){
        //待开始才显示开始按钮
        if(driverRouteDto.commuteStatus == DriverLineStatusEnum.SALEING.getIndex()){
            tv_commute_dirver_linedetail_submit.setVisibility(View.VISIBLE);
        }else{
            tv_commute_dirver_linedetail_submit.setVisibility(View.GONE);
        }
        //是否能取消行程，待开始、未运营才能取消行程
        if(driverRouteDto.commuteStatus == DriverLineStatusEnum.SALEING.getIndex() ||
                driverRouteDto.commuteStatus == DriverLineStatusEnum.NOTSALE.getIndex()){
            layout_header_textbtn.setVisibility(View.VISIBLE);
            layout_header_home.setVisibility(View.GONE);
        }else{
            layout_header_textbtn.setVisibility(View.GONE);
            layout_header_home.setVisibility(View.VISIBLE);
        }
        layout_header_title.setText(driverRouteDto.commuteRouteName);

        // With no arrangement, the plate and driver-name views keep whatever the layout gives
        // them.
        if(carCommuteDateArrangeResDto != null){
            tv_commute_dirver_linedetail_carnum.setText(carCommuteDateArrangeResDto.carNo);
            tv_commute_dirver_linedetail_drivername.setText(carCommuteDateArrangeResDto.driverName);
        }
        tv_commute_dirver_linedetail_starttime.setText(TimeUtil.stampToDateTimeNoSec(driverRouteDto.departDate));
        // A dateMode of 1 shows the outbound label with stationList. Any other value shows the
        // return label with returnStationList. carCommuteRouteVo must be non-null in both cases.
        if(driverRouteDto.dateMode == 1){
            tv_commute_dirver_linedetail_goreturn.setText("去程");
            commuteLineDetailAdapter.setList(driverRouteDto.carCommuteRouteVo.stationList);
        }else{
            tv_commute_dirver_linedetail_goreturn.setText("返程");
            commuteLineDetailAdapter.setList(driverRouteDto.carCommuteRouteVo.returnStationList);
        }

        //查询车辆信息
        httpGetCarInfoGateway = new HttpGetCarInfoGateway(HttpTools.getInstance().getHttpTool());
        // Callbacks arrive on the UI executor, so they can touch views and the shared lists
        // directly.
        getCarInfoUseCase = new GetCarInfoUseCase(httpGetCarInfoGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetCarInfoOutputPort() {
            @Override
            public void startRequesting() {
                // Overwrites the shared loadingDialog field. Whichever request started last owns
                // the reference that later callbacks remove.
                loadingDialog = new LoadingDialog("正在加载车辆数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(CarInfoDtos carInfoDtos_) {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                // Entries are appended to whatever the list already holds. The first car whose
                // id equals the arrangement's carInfoId becomes the selection. If none
                // matches, the index stays at 0 from the constructor, or at -1 when there is no
                // arrangement.
                carInfoDtoList.addAll(carInfoDtos_.list);
                if(carCommuteDateArrangeResDto != null){
                    for(int i = 0;i < carInfoDtoList.size();i++){
                        CarInfoDto carinfo = carInfoDtoList.get(i);
                        if(carinfo.id.equals(carCommuteDateArrangeResDto.carInfoId)){
                            selectedCarInfoIndex = i;
                            break;
                        }
                    }
                }
            }

            @Override
            public void failed(String errorMsg) {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                // On failure carInfoDtoList stays empty. Confirming a start then shows the "not
                // loaded" toast instead of reading an element.
                ToastUtil.showNormalToast(getContext(), "加载车辆数据失败：" + errorMsg);
                Logs.get().e("加载车辆数据失败：" + errorMsg);
            }
        });

        // Fires as soon as the port is wired. The user can tap before the result arrives, which is
        // why the start handler checks the list size.
        getCarInfoList();

        //查询司机信息
        httpGetCarDriverGateway = new HttpGetCarDriverGateway(HttpTools.getInstance().getHttpTool());
        // The driver query shows no loading dialog, so startRequesting is left empty.
        getCarDriverUseCase = new GetCarDriverUseCase(httpGetCarDriverGateway, ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetCarDriverOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(CarDriverDtos carDriverDtos_) {
                // Appends the result, then removes the first driver whose id equals the
                // arrangement's driverId. For example, [A, B, C] with driverId B becomes [A, C].
                // The break is required: continuing the enhanced for loop after remove would throw
                // ConcurrentModificationException.
                carDriverDtoList.addAll(carDriverDtos_.list);
                //去掉当前司机
                if(carCommuteDateArrangeResDto != null){
                    for(CarDriverDto driver : carDriverDtoList){
                        if(driver.id.equals(carCommuteDateArrangeResDto.driverId)){
                            carDriverDtoList.remove(driver);
                            break;
                        }
                    }
                }
            }

            @Override
            public void failed(String errorMsg) {
                // The list keeps its contents on failure. If it is still empty, the cancel-trip
                // button reports that no replacement driver exists.
                ToastUtil.showNormalToast(getContext(), "请求通勤车司机数据失败：" + errorMsg);
                Logs.get().e("请求通勤车司机数据失败：" + errorMsg);
            }
        });

        getCarDriverList();

        httpReplaceDriverGateway = new HttpReplaceDriverGateway(HttpTools.getInstance().getHttpTool());
        // Invoked only from the driver picker in selectReplaceDriver. It is not called directly by
        // the cancel-trip button.
        replaceDriverUseCase = new ReplaceDriverUseCase(httpReplaceDriverGateway,
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new ReplaceDriverOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在取消行程");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if(loadingDialog != null){
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "取消行程成功");
                        // Closes the screen with Result.OK once the route has been handed to the
                        // replacement driver.
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String errorMsg) {
                        if(loadingDialog != null){
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "取消行程失败：" + errorMsg);
                        Logs.get().e("取消行程失败：" + errorMsg);
                    }
                });

        httpStartDriverRouteGateway = new HttpStartDriverRouteGateway(HttpTools.getInstance().getHttpTool());
        // Invoked only after the start confirmation, once the index, arrangement and car list have
        // been checked.
        startDriverRouteUseCase = new StartDriverRouteUseCase(httpStartDriverRouteGateway,
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new StartDriverRouteOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在开始行程");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if(loadingDialog != null){
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "开始行程成功");
                        // The trip runs with the car it was started with: the route shows its
                        // plate and seats.
                        carCommuteDateArrangeResDto.carNo = carInfoDtoList.get(selectedCarInfoIndex).carNo;
                        carCommuteDateArrangeResDto.seatNumber = carInfoDtoList.get(selectedCarInfoIndex).seatNumber;
                        // Opens the route screen on the UI executor. When that screen is removed,
                        // with any result, this screen removes itself with Result.OK, so both
                        // close together.
                        ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                Boxes.getInstance().getBox(0).add(new CommuteDriverRoutePiece(driverRouteDto), (result, piece) -> {
                                    remove(Result.OK);
                                });
                            }
                        });
                    }

                    @Override
                    public void failed(String errorMsg) {
                        if(loadingDialog != null){
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "开始行程失败：" + errorMsg);
                        Logs.get().e("开始行程失败：" + errorMsg);
                    }
                });
    }

    private void initListener(){
        // Runs only when the confirm dialog returns Result.OK. The checks run in a fixed order:
        // first a missing selection or arrangement, then an empty car list.
        tv_commute_dirver_linedetail_submit.setOnClickListener(view -> {
            ConfirmPiece confirmPiece = new ConfirmPiece("确定开始该行程吗？", 2);
            Boxes.getInstance().getBox(0).add(confirmPiece, (result, piece) -> {
                if(result == Result.OK){
                    if(selectedCarInfoIndex == -1 || carCommuteDateArrangeResDto == null){
                        ToastUtil.showNormalToast(getContext(), "车辆信息错误，请联系管理员");
                        return;
                    }
                    // Needed even when the index is 0: the constructor sets 0 before any cars
                    // load, and get(0) on an empty list would throw IndexOutOfBoundsException.
                    if(carInfoDtoList == null || carInfoDtoList.size() == 0){
                        ToastUtil.showNormalToast(getContext(), "车辆信息未加载，请稍候");
                        return;
                    }
                    //开始行程
                    startDriverRouteUseCase.startDriverRoute(carInfoDtoList.get(selectedCarInfoIndex).id,
                            carCommuteDateArrangeResDto.commuteDateArrangeId);
                }
            });
        });

        // The car can be changed only while the status is SALEING, which is also the only status
        // that shows the start button.
        ll_commute_dirver_linedetail_carnum.setOnClickListener(view -> {
            //非待开始状态不能选择车辆
            if(driverRouteDto.commuteStatus != DriverLineStatusEnum.SALEING.getIndex()){
                return;
            }
            // options1 is the picked row's position in carInfoDtoList. It becomes the new
            // selection, and the row shows that car's plate. The other two levels are ignored
            // because the picker is given a single list.
            OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                selectedCarInfoIndex = options1;
                String tx = carInfoDtoList.get(options1).carNo;
                tv_commute_dirver_linedetail_carnum.setText(tx);
            });
            // Opens the picker on the current selection: row 0 by default, or the car matched by
            // the car-info callback.
            builder.setSelectOptions(selectedCarInfoIndex);
            builder.setTitleText("选择车辆");
            builder.setSubmitText("确定");
            builder.setCancelText("取消");
            builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
            builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
            builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
            builder.setContentTextSize(20);
            // Tapping outside the picker dismisses it without changing the selection.
            builder.setOutSideCancelable(true);
            OptionsPickerView pvOptions = builder.build();
            // The picker shows the list as it is at the moment of the tap. If car info has not
            // loaded yet, it opens with no rows.
            pvOptions.setPicker(carInfoDtoList);//添加数据
            pvOptions.show();
        });

        // Checks for replacement drivers before asking for confirmation, so the user is never
        // asked to cancel a trip that nobody could take over.
        layout_header_textbtn.setOnClickListener(view -> {
            if(carDriverDtoList == null || carDriverDtoList.size() == 0){
                ToastUtil.showNormalToast(getContext(), "暂无可替换司机");
                return;
            }
            ConfirmPiece confirmPiece = new ConfirmPiece("确定要取消该行程？");
            Boxes.getInstance().getBox(0).add(confirmPiece, (result, piece) -> {
                // Any result other than OK leaves the trip unchanged.
                if(result == Result.OK){
                    selectReplaceDriver();
                }
            });
        });
    }

    /**
     * Shows the replacement drivers in a single-level picker. Confirming a row sends that driver's
     * id with the arrangement id to replaceDriver. The result arrives in ReplaceDriverOutputPort,
     * whose success toast and close end the cancel flow.
     */
    private void selectReplaceDriver(){
        OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            CarDriverDto selDriver = carDriverDtoList.get(options1);
            // Only a null element in the list is skipped here. A dismissed picker never reaches
            // this callback.
            if(selDriver != null){
                //替换司机
                replaceDriverUseCase.replaceDriver(selDriver.id, carCommuteDateArrangeResDto.commuteDateArrangeId);
            }
        });
        builder.setSelectOptions(selectedCarInfoIndex);
        builder.setTitleText("选择替代司机");
        builder.setSubmitText("确定");
        builder.setCancelText("取消");
        builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
        builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
        builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
        builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
        builder.setContentTextSize(20);
        builder.setOutSideCancelable(true);
        OptionsPickerView pvOptions = builder.build();
        // Shows carDriverDtoList, which already excludes the route's current driver.
        pvOptions.setPicker(carDriverDtoList);//添加数据
        pvOptions.show();
    }

    /**
     * Builds the car query with fixed start and limit values and carUsing 2, the commute-car
     * filter. Its result is appended in GetCarInfoOutputPort.succeed.
     */
    private void getCarInfoList() {
        GetCarInfoRequest request = new GetCarInfoRequest();
        request.start = 1;
        request.limit = 0;
        request.carUsing = 2;//通勤车
        // Returns without a result. The list is filled later through the output port, which is why
        // callers must not read carInfoDtoList right after this call.
        getCarInfoUseCase.getCarInfoList(request);
    }

    /**
     * Uses the same fixed start, limit and carUsing values as the car query. Its result is
     * appended and filtered in GetCarDriverOutputPort.succeed.
     */
    private void getCarDriverList() {
        GetCarDriverRequest request = new GetCarDriverRequest();
        request.start = 1;
        request.limit = 0;
        request.carUsing = 2;//通勤车
        getCarDriverUseCase.getCarDriverList(request);
    }
}
