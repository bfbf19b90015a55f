/*
 * Shows a month of the signed-in user's clock-in records on a calendar view, with a panel for the
 * selected day and a list whose rows can start a replenish request. onCreateView runs initView,
 * initData and initAction in that order, because the use cases and listeners use the views and the
 * adapter that initView creates. Each month load sends the clock-in record request and the apply
 * count request together. The record reply marks the calendar days, stores the month in recordDto
 * and redraws the day panel through refreshData. mCalendar is the shared focus date that every
 * request and child piece reads; calendar selection and month paging change it. A separate per-day
 * count request fills a leader panel, which is shown only when the user's permission list contains
 * 96.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.ui.ClockinDetailMainPiece;
import com.belvovio.smart_logistics.attendance_user.clockin_statis.ui.ClockinStatisMainPiece;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinRecordDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinRecordDtos;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.gateway.HttpGetClockinRecordListGateway;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor.GetClockinRecordListOutputPort;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor.GetClockinRecordListUseCase;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.BusinesstripApplyDetailPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.ReplaceTeamApplyDetailPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.VacateApplyDetailPiece;
import com.belvovio.smart_logistics.attendance_user.replenish_main.adapter.ReplenishMainClockinAdapter;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.dto.RecordCountDto;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.gateway.HttpGetRecordCountGateway;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.interactor.GetRecordCountOutputPort;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.interactor.GetRecordCountUseCase;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.dto.ReplenishRuleDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.dto.ApplyCountDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.gateway.HttpGetApplyCountGateway;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor.GetApplyCountOutputPort;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor.GetApplyCountUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.CirCleProgressBar;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplenishMainPiece extends GuiPiece {

    private RecyclerView rv_replenish_main_clockin;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_replenish_main_replenish;
    private TextView tv_replenish_main_belate;
    private TextView tv_replenish_main_leaveearly;
    private TextView tv_replenish_main_month;
    private ImageView iv_replenish_main_current;
    private TextView tv_replenish_main_currentday;
    private CalendarView cv_replenish_main;
    private LinearLayout ll_replenish_main_ruleinfo;
    private TextView tv_replenish_main_rule;
    private ConstraintLayout cl_replenish_main_qingjia;
    private ImageView iv_replenish_main_icon;
    private TextView tv_replenish_main_typename;
    private CirCleProgressBar cpb_replenish_main;
    private LinearLayout ll_replenish_main_clockin;
    private LinearLayout ll_replenish_main_leader;
    private LinearLayout ll_replenish_main_times;
    private TextView tv_replenish_main_leader_replenish;
    private TextView tv_replenish_main_leader_belate;
    private TextView tv_replenish_main_leader_leaveearly;
    private LinearLayout ll_replenish_main_statis;
    private LinearLayout ll_replenish_main_norecord;
    private LinearLayout ll_replenish_main_holiday;

    /**
     * Focus date: set by the constructor, replaced on each calendar selection, and set to day 1 of
     * the new month on month paging. Month loads, the day count request and the detail and
     * statistics pieces all read it, so it must be non-null before onCreateView runs.
     */
    private Calendar mCalendar;

    /**
     * Shared by the record and apply count callbacks. Only the record request's startRequesting
     * creates it, and any reply to either request removes it if it is set.
     */
    private LoadingDialog loadingDialog;
    private GetClockinRecordListUseCase getClockinRecordListUseCase;
    private GetRecordCountUseCase getRecordCountUseCase;
    private GetApplyCountUseCase getApplyCountUseCase;
    private ReplenishRuleDto mReplenishRuleDto;

    /**
     * Last successful month reply. It stays null until the first record request succeeds, and
     * refreshData then has nothing to match against.
     */
    private ClockinRecordDtos recordDto;
    private ReplenishMainClockinAdapter adapter;

    /**
     * Day record that refreshData matched last; the replenish click handler reads its apply
     * records to find overtime applications. It is not cleared when a later date has no match, so
     * it can still hold an earlier day.
     */
    private ClockinRecordDto seletedRecordDto;

    /**
     * Only stores the focus date and the rule object; the views are looked up later, in
     * onCreateView.
     */
    public ReplenishMainPiece(Calendar calendar, ReplenishRuleDto replenishRuleDto) {

        mCalendar = calendar;
        mReplenishRuleDto = replenishRuleDto;

    }

    @Override
    public int layout() {
        return R.layout.attendance_replenish_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        // initData reads the calendar view and adapter found by initView and starts requests, then
        // initAction registers listeners on those same views and on the adapter.
        super.onCreateView(container, context);

        initView();
        initData();
        initAction();
    }

    private void initView(){
        // Sets the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        // The back button closes this piece; the home button goes through the app-wide goHome port
        // instead.
        layout_header_back.setOnClickListener((v) -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("补卡");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v) -> AppContext.userTokenInvalidInputPort.goHome());

        tv_replenish_main_replenish = findViewById(R.id.tv_replenish_main_replenish);
        tv_replenish_main_belate = findViewById(R.id.tv_replenish_main_belate);
        tv_replenish_main_leaveearly = findViewById(R.id.tv_replenish_main_leaveearly);
        tv_replenish_main_month = findViewById(R.id.tv_replenish_main_month);
        iv_replenish_main_current = findViewById(R.id.iv_replenish_main_current);
        tv_replenish_main_currentday = findViewById(R.id.tv_replenish_main_currentday);
        cv_replenish_main = findViewById(R.id.cv_replenish_main);
        ll_replenish_main_ruleinfo = findViewById(R.id.ll_replenish_main_ruleinfo);
        tv_replenish_main_rule = findViewById(R.id.tv_replenish_main_rule);
        cl_replenish_main_qingjia = findViewById(R.id.cl_replenish_main_qingjia);
        iv_replenish_main_icon = findViewById(R.id.iv_replenish_main_icon);
        tv_replenish_main_typename = findViewById(R.id.tv_replenish_main_typename);
        cpb_replenish_main = findViewById(R.id.cpb_replenish_main);
        ll_replenish_main_clockin = findViewById(R.id.ll_replenish_main_clockin);
        ll_replenish_main_leader = findViewById(R.id.ll_replenish_main_leader);
        ll_replenish_main_times = findViewById(R.id.ll_replenish_main_times);
        tv_replenish_main_leader_replenish = findViewById(R.id.tv_replenish_main_leader_replenish);
        tv_replenish_main_leader_belate = findViewById(R.id.tv_replenish_main_leader_belate);
        tv_replenish_main_leader_leaveearly = findViewById(R.id.tv_replenish_main_leader_leaveearly);
        ll_replenish_main_statis = findViewById(R.id.ll_replenish_main_statis);
        ll_replenish_main_norecord = findViewById(R.id.ll_replenish_main_norecord);
        ll_replenish_main_holiday = findViewById(R.id.ll_replenish_main_holiday);

        rv_replenish_main_clockin = findViewById(R.id.rv_replenish_main_clockin);

        //创建适配器,为每一个打卡时间新建一个条目
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_replenish_main_clockin.setLayoutManager(layoutManager);
        rv_replenish_main_clockin.setHasFixedSize(true);
        // The adapter starts with an empty list; refreshData later gives it the selected day's
        // shift configs through setList.
        adapter = new ReplenishMainClockinAdapter(new ArrayList<>(), mReplenishRuleDto);
        rv_replenish_main_clockin.setAdapter(adapter);

    }

    private void initData(){

        // These labels use today's day and month as reported by the calendar view, not mCalendar;
        // the select listener updates the month label afterwards.
        int day = cv_replenish_main.getCurDay();
        tv_replenish_main_currentday.setText(day + "");
        tv_replenish_main_month.setText("每日一记（" + cv_replenish_main.getCurMonth() + "月）");

        // Apply count request. Its reply goes to the adapter. Its startRequesting is empty, so it
        // opens no dialog of its own, and a failure shows a toast and writes a log entry.
        getApplyCountUseCase = new GetApplyCountUseCase(new HttpGetApplyCountGateway(), new GetApplyCountOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(ApplyCountDto applyCountDto) {

                // The two month requests run together and either one may answer first, so each
                // reply removes the dialog if one exists.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                adapter.setApplyCount(applyCountDto);

            }

            @Override
            public void failed(String error) {

                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求当月补卡次数失败：" + error);
                Logs.get().e("请求当月补卡次数失败：" + error);

            }
        });

        // Month record request; it adds the loading dialog to box 0 when the request starts.
        getClockinRecordListUseCase = new GetClockinRecordListUseCase(new HttpGetClockinRecordListGateway(), new GetClockinRecordListOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ClockinRecordDtos recordDto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                // A null reply leaves the previous month's data, markers and counters in place.
                if (recordDto != null) {
                    ReplenishMainPiece.this.recordDto = recordDto;

                    Map<String, Calendar> maps = new HashMap<>();
                    Calendar schemeCalendar = null;
                    // everyDate is split on '-' into year, month and day, so it must have three
                    // numeric parts for parseInt. Each day gets a marker in the record's point
                    // colour, keyed by the marker calendar's string form, so a repeated date keeps
                    // only the last marker.
                    for (ClockinRecordDto dto : recordDto.resultList) {
                        String[] strList = dto.everyDate.split("-");

                        schemeCalendar = getSchemeCalendar(Integer.parseInt(strList[0]), Integer.parseInt(strList[1])
                                , Integer.parseInt(strList[2]), getContext().getResources().getColor(dto.getPointColor()), "");

                        maps.put(schemeCalendar.toString(), schemeCalendar);
                    }

                    cv_replenish_main.setSchemeDate(maps);

                    // Redraws the day panel for the focus date using the new data; after month
                    // paging this is day 1 of that month.
                    refreshData(mCalendar.getYear(), mCalendar.getMonth(), mCalendar.getDay());


                    // Month summary counters are taken straight from the reply: waiting-patch,
                    // late and early-leave counts.
                    tv_replenish_main_replenish.setText(recordDto.waitPatchNum + "");
                    tv_replenish_main_belate.setText(recordDto.lateNum + "");
                    tv_replenish_main_leaveearly.setText(recordDto.earlyNum + "");

                }

            }

            @Override
            public void failed(String error) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                // A failure only shows a toast; recordDto and the calendar markers keep their
                // earlier state.
                ToastUtil.showNormalToast(getContext(), error);
            }
        });

        getClockinRecordList();

        cv_replenish_main.scrollToCalendar(mCalendar.getYear(), mCalendar.getMonth(), mCalendar.getDay(), true);

        // Per-day count request for the leader panel. It shows no dialog and ignores failures, so
        // the panel keeps its last values.
        getRecordCountUseCase = new GetRecordCountUseCase(new HttpGetRecordCountGateway(), new GetRecordCountOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(RecordCountDto t) {
                showLeaderInfo(t);
            }

            @Override
            public void failed(String error) {

            }
        });

        // The first count is for the initial focus date; later counts follow clicked days and
        // returns from the clock-in detail piece.
        getRecordCount();

    }


    private void initAction(){

        cv_replenish_main.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {

                // Every selection updates the focus date and the month label, but the day panel
                // and the day count are refreshed only when isClick is true.
                mCalendar = calendar;
                tv_replenish_main_month.setText("每日一记（" + calendar.getMonth() + "月）");
                if (isClick) {
                    refreshData(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                    getRecordCount();
                }

            }
        });

        cv_replenish_main.setOnMonthChangeListener((year, month) -> {

            // Paging to another month moves the focus to its first day and reloads that month; the
            // record reply then redraws the panel for day 1. The day count is not requested here.
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(1);

            mCalendar = calendar;

            getClockinRecordList();

        });

        iv_replenish_main_current.setOnClickListener((v) -> {

            // Jumps to today. java.util.Calendar months start at 0, so MONTH is shifted by one to
            // match the 1-based months in everyDate; for example, index 2 becomes 3 and is
            // formatted as "03". This handler does not set mCalendar.
            cv_replenish_main.scrollToCurrent(true);

            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(new Date());

            refreshData(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH)+1, calendar.get(java.util.Calendar.DAY_OF_MONTH));

        });

        cpb_replenish_main.setOnClickListener((v) -> {
            // The progress ring and the times row both open the clock-in detail piece for the
            // focus date, and both refresh the day count whatever result it returns.
            Boxes.getInstance().getBox(0).add(new ClockinDetailMainPiece(mCalendar), (result1, piece1) -> {
                getRecordCount();
            });
        });

        ll_replenish_main_times.setOnClickListener((v) -> {
            Boxes.getInstance().getBox(0).add(new ClockinDetailMainPiece(mCalendar), (result, piece) -> {
                getRecordCount();
            });
        });

        ll_replenish_main_statis.setOnClickListener((v) -> {

            // Builds a zero-padded year-MM-dd string from mCalendar (month 3 and day 5 give
            // "-03-05") and parses it back to a Date for the statistics piece.
            String dateStr = mCalendar.getYear() + "-" + String.format("%02d", mCalendar.getMonth()) + "-" + String.format("%02d", mCalendar.getDay());

            Boxes.getInstance().getBox(0).add(new ClockinStatisMainPiece(TimeUtil.stringToDate(dateStr)));
        });

        // Handles a replenish click on a row. Rows come from refreshData, which sets
        // seletedRecordDto before setList. The selected day's OVERTIME applications decide the
        // path: if there are none, the replenish form opens at once; otherwise the user first
        // picks a type.
        adapter.setOnBukaClickListener((position, recordDto) -> {

            final List<ApplyRecordDto> applyRecordDtoList = new ArrayList<>();
            for (ApplyRecordDto applyRecordDto : seletedRecordDto.applyRecordVoList) {
                if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.OVERTIME.getIndex()) {
                    applyRecordDtoList.add(applyRecordDto);
                }
            }

            if (applyRecordDtoList.size() == 0) {
                gotoReplenish(recordDto, null);
            } else {

                Boxes.getInstance().getBox(0).add(new ChooseReplenishTypePiece(), new ResultDataCallback<Integer>() {
                    @Override
                    public void onSucceed(Integer integer) {
                        // A result of 0 means a plain replenish without an overtime application;
                        // any other value ties the request to overtime.
                        if (integer == 0) {
                            gotoReplenish(recordDto, null);
                        }else{
                            // A single overtime application is passed straight to the form;
                            // several open a chooser, and an OK result from it reloads the month.
                            if (applyRecordDtoList.size() == 1) {
                                gotoReplenish(recordDto, applyRecordDtoList.get(0));
                            } else {
                                Boxes.getInstance().getBox(0)
                                        .add(new ChooseOvertimePiece(recordDto, applyRecordDtoList), (result, piece) -> {
                                            if (result == Result.OK) {
                                                getClockinRecordList();
                                            }

                                        });
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object failedData) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(Integer integer) {

                    }
                });

            }



        });

    }

    /**
     * Opens the replenish form for the row's record, with an overtime application or null. An OK
     * result reloads the whole month, which also refreshes the markers, the counters and the apply
     * counts.
     */
    final void gotoReplenish(AttendRecordDto recordDto, ApplyRecordDto recordDto2) {
        Boxes.getInstance().getBox(0).add(new ReplenishApplyPiece(recordDto, recordDto2), (result, piece) -> {
            if (result == Result.OK) {
                getClockinRecordList();
            }

        });
    }

     /**
      * Loads the month that contains mCalendar. Both bounds come from TimeUtil's month helpers.
      * The record request gets them as text, from 00:00:00 on the first day to 23:59:59 on the
      * last. The apply count request gets the same two Dates as epoch milliseconds, with 2 as its
      * first argument. The user id is read from the stored user info on each call.
      */
     final void getClockinRecordList() {

        Date firstDayDate = TimeUtil.getSupportBeginDayofMonth(mCalendar.getYear(), mCalendar.getMonth());
        Date lastDayDate = TimeUtil.getSupportEndDayofMonth(mCalendar.getYear(), mCalendar.getMonth());
        String firstDay = TimeUtil.dateFormat(firstDayDate, "yyyy-MM-dd") + " 00:00:00";
        String lastDay = TimeUtil.dateFormat(lastDayDate,"yyyy-MM-dd") + " 23:59:59";
        getClockinRecordListUseCase.getClockinRecordList(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId(), firstDay, lastDay);
        getApplyCountUseCase.getApplyCount(2, firstDayDate.getTime(), lastDayDate.getTime());

    }

    /**
     * Builds a calendar-view marker for one date with the given colour and scheme text; the only
     * caller here passes empty text.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }


    /**
     * Finds the month record whose everyDate equals the zero-padded year-MM-dd form of the
     * arguments and redraws the day panel from it. Every matching record is processed, so with
     * duplicates the last one wins. If nothing matches, or no month data exists yet, the panels
     * keep their previous visibility and only the rule text is cleared.
     */
    private void refreshData(int year, int month, int day) {

        String str = "";
        String dateStr = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);

        if (recordDto != null && recordDto.resultList != null) {
            for (ClockinRecordDto dto : recordDto.resultList) {
                if (dto.everyDate.equals(dateStr)) {
                    seletedRecordDto = dto;
                    adapter.setApplyRecordDtoList(dto.applyRecordVoList);
                    // A day with no shift config is a rest day. Here the leader panel is hidden as
                    // well; the apply record panel below is still set from the day's records.
                    if (dto.configVoList.size() == 0) {
                        str = "休息";
                        ll_replenish_main_ruleinfo.setVisibility(View.VISIBLE);
                        ll_replenish_main_clockin.setVisibility(View.GONE);
                        ll_replenish_main_leader.setVisibility(View.GONE);
                        ll_replenish_main_norecord.setVisibility(View.GONE);
                        ll_replenish_main_holiday.setVisibility(View.VISIBLE);
                    } else {
                        // Each shift config adds one line with its name and its in and out times;
                        // TimeUtil.minutesToHHmm converts each time from minutes.
                        for (ClockinConfigDto configDto : dto.configVoList) {

                            str += configDto.clockConfigName + " "
                                    + TimeUtil.minutesToHHmm(configDto.clockInTime) + "-" + TimeUtil.minutesToHHmm(configDto.clockOutTime) + "\n";

                        }

                        // On a working day with no clock records, the panel shows the shift rules
                        // and the no-record hint. When records exist, the clock list replaces the
                        // rule text and the adapter gets the day's shift configs.
                        if(dto.recordVoList.size() == 0){
                            ll_replenish_main_ruleinfo.setVisibility(View.VISIBLE);
                            ll_replenish_main_clockin.setVisibility(View.GONE);
                            ll_replenish_main_norecord.setVisibility(View.VISIBLE);
                            ll_replenish_main_holiday.setVisibility(View.GONE);
                        }else {
                            ll_replenish_main_ruleinfo.setVisibility(View.GONE);
                            ll_replenish_main_clockin.setVisibility(View.VISIBLE);
                            ll_replenish_main_norecord.setVisibility(View.GONE);
                            ll_replenish_main_holiday.setVisibility(View.GONE);
                            adapter.setList(dto.configVoList);
                        }
                    }

                    // The VACATE, BUSINESSTRIP or REPLACETEAM badge is reset first, so a day
                    // without such an application hides it and drops the previous click target.
                    // Each later match overwrites the icon, label and target, so the last
                    // qualifying application is the one shown.
                    cl_replenish_main_qingjia.setVisibility(View.GONE);
                    cl_replenish_main_qingjia.setOnClickListener(null);
                    for (ApplyRecordDto applyRecordDto : dto.applyRecordVoList) {
                        if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.VACATE.getIndex()) {
                            cl_replenish_main_qingjia.setVisibility(View.VISIBLE);
                            iv_replenish_main_icon.setImageResource(R.mipmap.ic_attendance_qingjia);
                            tv_replenish_main_typename.setText(AttendanceApplyTypeEnum.getName(applyRecordDto.applyRecordType));

                            cl_replenish_main_qingjia.setOnClickListener((v) -> {
                                Boxes.getInstance().getBox(0).add(new VacateApplyDetailPiece(applyRecordDto.applyRecordId));
                            });

                        } else if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.BUSINESSTRIP.getIndex()) {
                            cl_replenish_main_qingjia.setVisibility(View.VISIBLE);
                            iv_replenish_main_icon.setImageResource(R.mipmap.ic_attendance_chuchai);
                            tv_replenish_main_typename.setText(AttendanceApplyTypeEnum.getName(applyRecordDto.applyRecordType));

                            cl_replenish_main_qingjia.setOnClickListener((v) -> {
                                Boxes.getInstance().getBox(0).add(new BusinesstripApplyDetailPiece(applyRecordDto.applyRecordId));
                            });
                        } else if (applyRecordDto.applyRecordType == AttendanceApplyTypeEnum.REPLACETEAM.getIndex()
                                && !applyRecordDto.applyUserId.equals(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId())) {
                            // Reached only for REPLACETEAM applications made by another user; the
                            // signed-in user's own applications do not show the badge.
                            cl_replenish_main_qingjia.setVisibility(View.VISIBLE);
                            iv_replenish_main_icon.setImageResource(R.mipmap.ic_attendance_tiban);
                            tv_replenish_main_typename.setText(AttendanceApplyTypeEnum.getName(applyRecordDto.applyRecordType));

                            cl_replenish_main_qingjia.setOnClickListener((v) -> {
                                Boxes.getInstance().getBox(0).add(new ReplaceTeamApplyDetailPiece(applyRecordDto.applyRecordId, true));
                            });
                        }
                    }
                }
            }
        }

        // Removes the trailing newline left by the last shift line; the rest-day text and an empty
        // string contain no newline and are left unchanged.
        if (str.lastIndexOf("\n") > 0) {
            str = (String) str.subSequence(0, str.lastIndexOf("\n"));
        }

        tv_replenish_main_rule.setText(str);

    }

    private void showLeaderInfo(RecordCountDto t) {
        // The leader panel is shown only when the permission list holds 96; otherwise it is hidden
        // whatever the counts are.
        if(UserInfoUtil.getUserInfo(getContext()).getPermissionList().contains(96)) {

            ll_replenish_main_leader.setVisibility(View.VISIBLE);

            cpb_replenish_main.setText(true, t.actualNum+ "/" + t.dueNum);
            cpb_replenish_main.setBottomText("打卡人数/应到人数");
            cpb_replenish_main.setMaxProgress(100);
            // Progress is the percentage of due people who clocked in; for example, 3 of 4 gives
            // 75. A zero due count gives 0 instead of a float division by zero, which would
            // produce NaN or infinity.
            cpb_replenish_main.setCurrentProgress(t.dueNum == 0 ? 0 : 100*(t.actualNum*1f/(float)t.dueNum));

            tv_replenish_main_leader_replenish.setText("" + t.waitPatchNum);
            tv_replenish_main_leader_belate.setText("" + t.lateNum);
            tv_replenish_main_leader_leaveearly.setText("" + t.earlyNum);
        }else{
            ll_replenish_main_leader.setVisibility(View.GONE);
        }
    }

    /**
     * Requests counts for the single day of mCalendar. TimeUtil.stampToDateStr turns its
     * milliseconds into a date string, then 00:00:00 and 23:59:59 are appended and each result is
     * parsed back to milliseconds for the start and end of that day.
     */
    private void getRecordCount(){

        long startTime = TimeUtil.stringToDateTime(TimeUtil.stampToDateStr(mCalendar.getTimeInMillis()) + " 00:00:00").getTime();
        long endTime = TimeUtil.stringToDateTime(TimeUtil.stampToDateStr(mCalendar.getTimeInMillis()) + " 23:59:59").getTime();

        getRecordCountUseCase.getRecordCount(startTime, endTime);

    }
}
