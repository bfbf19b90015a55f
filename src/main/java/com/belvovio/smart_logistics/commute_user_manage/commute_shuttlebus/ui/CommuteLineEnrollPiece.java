/*
 * Screen for signing up to one shuttle route: the user picks a direction, a date, a departure time
 * and a boarding station, then submits after a confirmation dialog. onCreateView runs initView,
 * initData and initListener in that order. Every change of date or direction asks
 * GetSelectLeaveTimeUseCase for the times of that route, date and direction. Picking a time writes
 * arrival times into the route's own StationDto objects, which the station adapter shows directly.
 * A confirmed submit goes through AddCommuteEnrollUseCase, and onDestroy clears the station fields
 * this screen wrote.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.adapter.CommuteEnrollTimeAdapter;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.adapter.CommuteLineDetailAdapter;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.ArrivalTimeDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.SelectLeaveTimeDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.entity.SelectEnrollEntity;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway.HttpAddCommuteEnrollGateway;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway.HttpGetSelectLeaveTimeGateway;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.AddCommuteEnrollOutputPort;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.AddCommuteEnrollRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.AddCommuteEnrollUseCase;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetSelectLeaveTimeOutputPort;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetSelectLeaveTimeRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetSelectLeaveTimeUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 班车报名界面
 */
public class CommuteLineEnrollPiece extends GuiPiece {
    
    /**
     * Route passed in by the caller and kept by reference. stationList is the outbound direction
     * and returnStationList the return. This piece writes arrivalTime and isSelected straight into
     * their StationDto objects.
     */
    private CommuteRouteDto commuteRouteDto;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_commute_line_enroll_stationname_start;
    private TextView tv_commute_line_enroll_stationname_end;
    private ImageView iv_commute_line_enroll_exchange;
    private TextView tv_commute_line_enroll_preday;
    private TextView tv_commute_line_enroll_aftday;
    private TextView tv_commute_line_enroll_date;
    private RecyclerView rv_commute_line_enroll_leavetime;
    private RecyclerView rv_commute_line_enroll_getonstation;
    private TextView tv_commute_line_enroll_submit;
    
    /**
     * Grid of departure times for the current date and direction; its data is replaced on every
     * successful time fetch.
     */
    private CommuteEnrollTimeAdapter commuteEnrollTimeAdapter;
    /**
     * Shows the current direction's list object itself, so changes to its StationDto fields appear
     * once notifyDataSetChanged is called.
     */
    private CommuteLineDetailAdapter commuteLineDetailAdapter;
    
    // 1 去程 2返程
    private int dateMode = 1;
    /**
     * Shows "去程" or "返程"; only the exchange button changes it, always together with dateMode.
     */
    private TextView tv_commute_line_enroll_goreturn;
    
    // 发车时间
    private SelectEnrollEntity selectTimeEntity;
    /**
     * Boarding station the user picked, holding its name and commuteStationId. It stays null until
     * a station is clicked and is set back to null whenever bindStationinfo rebinds the list.
     */
    private SelectEnrollEntity selectStationEntity;
    
    /**
     * One dialog reference shared by both use cases: each startRequesting overwrites it, and the
     * matching succeed or failed removes it.
     */
    private LoadingDialog loadingDialog;
    
    private HttpGetSelectLeaveTimeGateway httpGetSelectLeaveTimeGateway;
    private GetSelectLeaveTimeUseCase getSelectLeaveTimeUseCase;
    
    private HttpAddCommuteEnrollGateway httpAddCommuteEnrollGateway;
    private AddCommuteEnrollUseCase addCommuteEnrollUseCase;
    
    /**
     * Departure times from the last successful fetch, kept in response order so that a
     * SelectEnrollEntity's index points at its DTO here. Only succeed clears and refills it.
     */
    private List<SelectLeaveTimeDto> mTimeDtoList = new ArrayList<>();
    
    public CommuteLineEnrollPiece(CommuteRouteDto commuteRouteDto) {
        this.commuteRouteDto = commuteRouteDto;
    }
    
    
    @Override
    public int layout() {
        return R.layout.commute_line_enroll_piece;
    }
    
    @Override
    public boolean back() {
        return true;
    }
    
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The order matters: initData already starts the first time request and binds the station
        // adapter, so the views and adapters from initView must exist first. initListener needs
        // the two adapters as well.
        initView();
        initData();
        initListener();
    }
    
    private void initView() {
        // 抬头
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back closes the screen without a result; only a successful enrollment closes it with
        // Result.OK.
        layout_header_back.setOnClickListener(view -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        // 班车站点信息
        tv_commute_line_enroll_stationname_start = (TextView) findViewById(R.id.tv_commute_line_enroll_stationname_start);
        tv_commute_line_enroll_stationname_end = (TextView) findViewById(R.id.tv_commute_line_enroll_stationname_end);
        iv_commute_line_enroll_exchange = (ImageView) findViewById(R.id.iv_commute_line_enroll_exchange);
        // 发车时间&日期
        tv_commute_line_enroll_goreturn = (TextView) findViewById(R.id.tv_commute_line_enroll_goreturn);
        tv_commute_line_enroll_preday = (TextView) findViewById(R.id.tv_commute_line_enroll_preday);
        tv_commute_line_enroll_aftday = (TextView) findViewById(R.id.tv_commute_line_enroll_aftday);
        tv_commute_line_enroll_date = (TextView) findViewById(R.id.tv_commute_line_enroll_date);
        rv_commute_line_enroll_leavetime = (RecyclerView) findViewById(R.id.rv_commute_line_enroll_leavetime);
        // 上车站点
        rv_commute_line_enroll_getonstation = (RecyclerView) findViewById(R.id.rv_commute_line_enroll_getonstation);
        // 提交
        tv_commute_line_enroll_submit = (TextView) findViewById(R.id.tv_commute_line_enroll_submit);
        
        // 初始化recycleview
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rv_commute_line_enroll_leavetime.setLayoutManager(gridLayoutManager);
        rv_commute_line_enroll_leavetime.setHasFixedSize(true);
        commuteEnrollTimeAdapter = new CommuteEnrollTimeAdapter(getContext());
        rv_commute_line_enroll_leavetime.setAdapter(commuteEnrollTimeAdapter);
        
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_commute_line_enroll_getonstation.setLayoutManager(linearLayoutManager);
        rv_commute_line_enroll_getonstation.setHasFixedSize(true);
        // Starts empty; bindStationinfo swaps in the current direction's list.
        commuteLineDetailAdapter = new CommuteLineDetailAdapter(new ArrayList<>());
        rv_commute_line_enroll_getonstation.setAdapter(commuteLineDetailAdapter);
    }
    
    private void initData() {
        // 抬头
        layout_header_title.setText(commuteRouteDto.commuteRouteName);
        // 班车信息
        String start = "--";
        String end = "--";
        if (null != commuteRouteDto.stationList) {
            if (commuteRouteDto.stationList.size() > 0) {
                start = CommonUtil.formatEmptyString(commuteRouteDto.stationList.get(0).stationName);
            }
            if (commuteRouteDto.stationList.size() > 1) {
                end = CommonUtil.formatEmptyString(commuteRouteDto.stationList.get(commuteRouteDto.stationList.size() - 1).stationName);
            }
        }
        tv_commute_line_enroll_stationname_start.setText(start);
        tv_commute_line_enroll_stationname_end.setText(end);
        // 发车日期
        tv_commute_line_enroll_date.setText(TimeUtil.dateFormat(new Date(), "yyyy-MM-dd"));
        // 获取发车时间列表
        httpGetSelectLeaveTimeGateway = new HttpGetSelectLeaveTimeGateway(HttpTools.getInstance().getHttpTool());
        // The gateway runs on the network executor and the output-port callbacks are delivered
        // through the UI executor, where they update the views.
        getSelectLeaveTimeUseCase = new GetSelectLeaveTimeUseCase(
                httpGetSelectLeaveTimeGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetSelectLeaveTimeOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在请求发车时间");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }
                    
                    @Override
                    public void succeed(List<SelectLeaveTimeDto> selectLeaveTimeDtoList) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // Cleared before the empty check, so after an empty or null response
                        // submit finds no times and stops at its first check.
                        mTimeDtoList.clear();
                        if (selectLeaveTimeDtoList != null && selectLeaveTimeDtoList.size() > 0) {
                            mTimeDtoList.addAll(selectLeaveTimeDtoList);
                            // 填充UI
                            List<SelectEnrollEntity> selectEnrollEntityList = new ArrayList<>();
                            // Entity index i is the position in both the response and
                            // mTimeDtoList, which selectEnrollTime relies on. The entity value
                            // carries commuteDateId, which submit later sends as the request's
                            // commuteDateId.
                            for (int i=0;i<selectLeaveTimeDtoList.size();i++) {
                                SelectLeaveTimeDto dto = selectLeaveTimeDtoList.get(i);
                                SelectEnrollEntity entity = new SelectEnrollEntity(
                                        TimeUtil.minutesToHHmm(dto.commuteTime),
                                        dto.commuteDateId,
                                        i
                                );
                                // The first time is marked and selected at once, so a valid time
                                // exists and arrival times show without a click.
                                entity.selected = i == 0;
                                selectEnrollEntityList.add(entity);
                            }
                            commuteEnrollTimeAdapter.setData(selectEnrollEntityList);
                            selectEnrollTime(selectEnrollEntityList.get(0));
                            findViewById(R.id.tv_commute_line_enroll_leavetime_tip).setVisibility(View.GONE);
                            rv_commute_line_enroll_leavetime.setVisibility(View.VISIBLE);
                        } else {
                            // With no times, the tip replaces the grid.
                            commuteEnrollTimeAdapter.setData(new ArrayList<>());
                            findViewById(R.id.tv_commute_line_enroll_leavetime_tip).setVisibility(View.VISIBLE);
                            rv_commute_line_enroll_leavetime.setVisibility(View.GONE);
                        }
                    }
                    
                    @Override
                    public void failed(String message) {
                        // On failure only the dialog and a toast react; mTimeDtoList and the grid
                        // are left as they were, and selectTimeEntity stays null as
                        // getSelectLeaveTime set it.
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        Logs.get().e("请求发车时间失败：" + message);
                        ToastUtil.showNormalToast(getContext(), "请求发车时间失败：" + message);
                    }
                }
        );
        // 去程
        getSelectLeaveTime();
        // 绑定站点信息
        bindStationinfo();
        
        // 报名
        httpAddCommuteEnrollGateway = new HttpAddCommuteEnrollGateway(HttpTools.getInstance().getHttpTool());
        // Built after the first time fetch has started; it is used only from the submit
        // confirmation, which comes later.
        addCommuteEnrollUseCase = new AddCommuteEnrollUseCase(
                httpAddCommuteEnrollGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new AddCommuteEnrollOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在提交报名");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }
                    
                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "报名成功！");
                        // Success closes the screen with Result.OK. On failure the screen stays
                        // open with the server message shown, so the user can submit again.
                        remove(Result.OK);
                    }
                    
                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        Logs.get().e("提交报名失败：" + message);
                        ToastUtil.showNormalToast(getContext(), message);
                    }
                }
        );
    }
    
    private void initListener() {
        // 点击日期，弹出日期筛选器
        tv_commute_line_enroll_date.setOnClickListener(view -> {
            // The picker only offers dates from today to one year ahead. The chosen date is
            // written back as "yyyy-MM-dd" before the refetch reads it.
            showTimePicker(date -> {
                tv_commute_line_enroll_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                getSelectLeaveTime();
            });
        });
        // 切换去/返程
        iv_commute_line_enroll_exchange.setOnClickListener(view -> {
            // Toggles 1 to 2 and back. The label and the start and end names follow the new value,
            // taken from returnStationList in mode 2, with the same "--" rules as initData.
            dateMode = dateMode == 1 ? 2 : 1;
            String start = "--";
            String end = "--";
            if (dateMode == 1) {
                tv_commute_line_enroll_goreturn.setText("去程");
                if (null != commuteRouteDto.stationList) {
                    if (commuteRouteDto.stationList.size() > 0) {
                        start = CommonUtil.formatEmptyString(commuteRouteDto.stationList.get(0).stationName);
                    }
                    if (commuteRouteDto.stationList.size() > 1) {
                        end = CommonUtil.formatEmptyString(commuteRouteDto.stationList.get(commuteRouteDto.stationList.size() - 1).stationName);
                    }
                }
            } else {
                tv_commute_line_enroll_goreturn.setText("返程");
                if (null != commuteRouteDto.returnStationList) {
                    if (commuteRouteDto.returnStationList.size() > 0) {
                        start = CommonUtil.formatEmptyString(commuteRouteDto.returnStationList.get(0).stationName);
                    }
                    if (commuteRouteDto.returnStationList.size() > 1) {
                        end = CommonUtil.formatEmptyString(commuteRouteDto.returnStationList.get(commuteRouteDto.returnStationList.size() - 1).stationName);
                    }
                }
            }
            tv_commute_line_enroll_stationname_start.setText(start);
            tv_commute_line_enroll_stationname_end.setText(end);
            // 获取发车时间
            getSelectLeaveTime();
            // 绑定站点信息
            bindStationinfo();
        });
        // 发车日期前一天
        tv_commute_line_enroll_preday.setOnClickListener(view -> {
            // The day is stepped back only when getDaySub of the shown date against now is
            // negative; otherwise a toast refuses the step.
            long day = TimeUtil.getDaySub(TimeUtil.stringToDate(tv_commute_line_enroll_date.getText().toString()), new Date());
            //  日期不能小于今天
            if (day < 0) {
                Date date = TimeUtil.stringToDate(tv_commute_line_enroll_date.getText().toString());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // 往前一天
                calendar.add(Calendar.DATE, -1);
                tv_commute_line_enroll_date.setText(TimeUtil.dateFormat(calendar.getTime(), "yyyy-MM-dd"));
                getSelectLeaveTime();
            } else {
                ToastUtil.showNormalToast(getContext(), "发车日期不能小于今日");
            }
        });
        // 发车日期后一天
        tv_commute_line_enroll_aftday.setOnClickListener(view -> {
            // There is no upper limit here, so repeated taps can go past the one-year range of the
            // picker.
            Date date = TimeUtil.stringToDate(tv_commute_line_enroll_date.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // 往后一天
            calendar.add(Calendar.DATE, 1);
            tv_commute_line_enroll_date.setText(TimeUtil.dateFormat(calendar.getTime(), "yyyy-MM-dd"));
            getSelectLeaveTime();
        });
        // 选择发车时间
        commuteEnrollTimeAdapter.setOnTimeItemClickListener(selectEnrollEntity -> {
            selectEnrollTime(selectEnrollEntity);
        });
        // 选择站点
        commuteLineDetailAdapter.setOnStationClickListener(stationDto -> {
            // Clicks on the last station of the list are ignored, so the final stop can never
            // become the boarding station.
            if (commuteLineDetailAdapter.getItemPosition(stationDto) == commuteLineDetailAdapter.getItemCount() - 1) {
                return;
            }
            List<StationDto> stationDtoList = commuteLineDetailAdapter.getData();
            // Reference comparison marks exactly the clicked object and unmarks every other
            // station in the list.
            for (StationDto dto : stationDtoList) {
                dto.isSelected = dto == stationDto;
            }
            commuteLineDetailAdapter.notifyDataSetChanged();
            // The value carries commuteStationId, which submit sends together with the station
            // name.
            selectStationEntity = new SelectEnrollEntity(
                    stationDto.stationName,
                    stationDto.commuteStationId.intValue()
            );
        });
        // 提交报名
        tv_commute_line_enroll_submit.setOnClickListener(view -> {
            // Checks run in order: no times configured, then no time chosen, then no station
            // chosen. The first that fails shows its toast and stops the submit.
            if (null == mTimeDtoList || mTimeDtoList.size() == 0) {
                ToastUtil.showNormalToast(getContext(), "暂未配置发车时间");
                return;
            }
            if (null == selectTimeEntity) {
                ToastUtil.showNormalToast(getContext(), "请选择发车时间");
                return;
            }
            if (null == selectStationEntity) {
                ToastUtil.showNormalToast(getContext(), "请选择上车站点");
                return;
            }
            // 最终确认
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定要报名吗？", 2), ((result, piece) -> {
                if (Result.OK == result) {
                    AddCommuteEnrollRequest request = new AddCommuteEnrollRequest();
                    request.commuteRouteId = commuteRouteDto.commuteRouteId;
                    request.commuteDate = tv_commute_line_enroll_date.getText().toString();
                    request.commuteDateId = selectTimeEntity.value;
                    request.commuteStationId = selectStationEntity.value;
                    request.stationName = selectStationEntity.name;
                    request.dateMode = dateMode;
                    addCommuteEnrollUseCase.addCommuteEnroll(request);
                }
            }));
        });
    }
    
    /**
     * 发车时间选择
     */
    private void selectEnrollTime(SelectEnrollEntity selectEnrollEntity) {
        // 记录选中的
        selectTimeEntity = selectEnrollEntity;
        
        // The entity's index points into mTimeDtoList. This needs the list not to have been
        // refilled since the grid entities were built from it.
        SelectLeaveTimeDto timeDto = mTimeDtoList.get(selectEnrollEntity.index);
    
        List<StationDto> stationList;
        // Only the current direction's list is cleared and refilled.
        if (1 == dateMode) {
            stationList = commuteRouteDto.stationList;
        } else {
            stationList = commuteRouteDto.returnStationList;
        }
        // Clearing first means stations missing from the new time's config show no arrival time,
        // instead of one left from a time chosen earlier.
        if (null != stationList) {
            for (StationDto stationDto : stationList) {
                stationDto.arrivalTime = null;
            }
        }

        // Arrival times are matched to stations by commuteStationId. Stations with no match are
        // left null, and only the first station with a given id receives
        // a value.
        if (null != timeDto.arrivaltimeConfigVoList && null != stationList) {
            // For example, stations with ids 5, 7 and 9 and config entries for 5 and 9 give 5 and
            // 9 an arrival time and leave 7 empty.
            for (ArrivalTimeDto arrivalTimeDto : timeDto.arrivaltimeConfigVoList) {
                for (StationDto stationDto : stationList) {
                    // Comparing intValue() compares the numbers rather than boxed object
                    // references.
                    if (stationDto.commuteStationId.intValue() == arrivalTimeDto.commuteStationId.intValue()) {
                        stationDto.arrivalTime = arrivalTimeDto.arrivalTime;
                        break;
                    }
                }
            }
        }
        commuteLineDetailAdapter.notifyDataSetChanged();
    }
    
    /**
     * Arrival times and the chosen time are cleared before the request, so while it is pending
     * nothing from the old date or direction is shown or can be submitted. A successful response
     * then selects its first time.
     */
    private void getSelectLeaveTime() {
        if (1 == dateMode) {
            // 去程
            if (null != commuteRouteDto.stationList) {
                for (StationDto stationDto : commuteRouteDto.stationList) {
                    stationDto.arrivalTime = null;
                }
            }
        } else {
            if (null != commuteRouteDto.returnStationList) {
                for (StationDto stationDto : commuteRouteDto.returnStationList) {
                    stationDto.arrivalTime = null;
                }
            }
        }
        commuteLineDetailAdapter.notifyDataSetChanged();
        selectTimeEntity = null;
        
        GetSelectLeaveTimeRequest request = new GetSelectLeaveTimeRequest();
        // The request carries the date text exactly as shown, plus the route id and direction.
        request.commuteDate = tv_commute_line_enroll_date.getText().toString();
        request.commuteRouteId = commuteRouteDto.commuteRouteId;
        request.dateMode = dateMode;
        getSelectLeaveTimeUseCase.getSelectLeaveTimeList(request);
    }
    
    /**
     * 弹出日期选择器
     */
    private void showTimePicker(DataSelectListener dataSelectListener) {
        // The six flags are the picker's year, month, day, hour, minute and second columns, so
        // only the date columns are shown. The range runs from now to one year later.
        TimePickerView pvTime;
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);
        pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        })
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar selectDate = Calendar.getInstance();
        // The picker opens on the date currently shown. " 00:00:00" is appended to give
        // stringToDateTime a full date-time string.
        selectDate.setTime(TimeUtil.stringToDateTime(tv_commute_line_enroll_date.getText().toString() + " 00:00:00"));
        pvTime.setDate(selectDate);
        pvTime.setTitleText("选择发车日期");
        pvTime.show();
    }
    
    private void bindStationinfo() {
        // Clearing the chosen station here keeps a station of the other direction from being
        // submitted.
        selectStationEntity = null;
        // 站点信息
        List<SelectEnrollEntity> selectEnrollEntityList = new ArrayList<>();
        if (dateMode == 1) {
            if (null != commuteRouteDto.stationList) {
                for (int i = 0; i < commuteRouteDto.stationList.size(); i++) {
                    StationDto stationDto = commuteRouteDto.stationList.get(i);
                    // Selection marks are reset on the direction being shown. The list object
                    // itself goes to the adapter, with an empty list in place of null.
                    stationDto.isSelected = false;
                    selectEnrollEntityList.add(new SelectEnrollEntity(
                            stationDto.stationName,
                            stationDto.commuteStationId.intValue(),
                            i + 1
                    ));
                }
            }
            commuteLineDetailAdapter.setList(null != commuteRouteDto.stationList ? commuteRouteDto.stationList : new ArrayList<>());
        } else {
            if (null != commuteRouteDto.returnStationList) {
                for (int i = 0; i < commuteRouteDto.returnStationList.size(); i++) {
                    StationDto stationDto = commuteRouteDto.returnStationList.get(i);
                    stationDto.isSelected = false;
                    selectEnrollEntityList.add(new SelectEnrollEntity(
                            stationDto.stationName,
                            stationDto.commuteStationId.intValue(),
                            i + 1
                    ));
                }
            }
            commuteLineDetailAdapter.setList(null != commuteRouteDto.returnStationList ? commuteRouteDto.returnStationList : new ArrayList<>());
        }
    }
    
    @Override
    public void onDestroy() {
        // Both lists are reset, because either may have been shown while this piece was open. The
        // DTO came from the caller, so without this the flags and arrival times written here would
        // stay on its stations after the screen closes.
        if (null != commuteRouteDto.stationList) {
            for (StationDto stationDto : commuteRouteDto.stationList) {
                stationDto.isSelected = false;
                stationDto.arrivalTime = null;
            }
        }
        if (null != commuteRouteDto.returnStationList) {
            for (StationDto stationDto : commuteRouteDto.returnStationList) {
                stationDto.isSelected = false;
                stationDto.arrivalTime = null;
            }
        }
        super.onDestroy();
    }
}
