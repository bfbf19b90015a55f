/*
 * Shows the signed-in user's attendance home screen: a header with photo and name, a list for
 * today's clock-in configurations, and a month calendar whose days are colored by each day's
 * status. On creation it binds the views, requests the current month's records and the replenish
 * rule, and attaches listeners. Whenever the calendar moves to another month, that month is
 * fetched. Tapping a day or one of the five request buttons opens another piece in box 0, and a
 * Result.OK from any of them refetches the current month.
 */
package com.belvovio.smart_logistics.attendance_user.main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.ui.BusinesstripApplyPiece;
import com.belvovio.smart_logistics.attendance_user.main.adapter.UserMainTodayAdapter;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinRecordDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinRecordDtos;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.gateway.HttpGetClockinRecordListGateway;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor.GetClockinRecordListOutputPort;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor.GetClockinRecordListUseCase;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.AttendanceMyApplyPiece;
import com.belvovio.smart_logistics.attendance_user.overtime_apply.ui.OvertimeApplyPiece;
import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.ui.ReplaceTeamApplyPiece;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.dto.ReplenishRuleDto;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.gateway.HttpGetReplenishRuleGateway;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.interactor.GetReplenishRuleOutputPort;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.interactor.GetReplenishRuleUseCase;
import com.belvovio.smart_logistics.attendance_user.replenish_main.ui.ReplenishMainPiece;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.ui.VacateApplyPiece;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AttendanceUserMainPiece extends GuiPiece {

    private RelativeLayout layout_header_back;

    private TextView layout_header_title;

    private ImageView layout_header_home;

    private ImageView iv_attendance_user_main_header;

    private TextView tv_attendance_user_main_userinfo;

    private TextView tv_attendance_user_main_myapply;

    private RecyclerView rv_attendance_user_main_today;

    private TextView tv_attendance_user_main_month;

    private CalendarView cv_attendance_user_main;

    private ImageView iv_attendance_user_main_current;

    private TextView tv_attendance_user_main_currentday;

    private LinearLayout ll_attendance_user_main_qingjia;

    private LinearLayout ll_attendance_user_main_buka;

    private LinearLayout ll_attendance_user_main_jiaban;

    private LinearLayout ll_attendance_user_main_chuchai;

    private LinearLayout ll_attendance_user_main_tiban;

    private UserMainTodayAdapter adapter;

    private GetClockinRecordListUseCase getClockinRecordListUseCase;

    private GetReplenishRuleUseCase getReplenishRuleUseCase;

    /**
     * Replenish rule from the server. It stays null until that request succeeds, and while it is
     * null both a day tap and the replenish button only show a toast.
     */
    private ReplenishRuleDto mReplenishRuleDto;

    /**
     * Dialog for the request in flight; startRequesting replaces it on each request and both
     * result callbacks remove it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set the first time a response contains today's date; after that, later responses no longer
     * change the today list.
     */
    private boolean todayInit = false;

    private String title;

    public AttendanceUserMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.attendance_user_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // initView must run first, because initData and initAction use the views and the adapter
        // it binds.
        initView();
        initData();
        initAction();
    }

    private void initView() {

        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        iv_attendance_user_main_header = (ImageView) findViewById(R.id.iv_attendance_user_main_header);
        tv_attendance_user_main_userinfo = (TextView) findViewById(R.id.tv_attendance_user_main_userinfo);
        tv_attendance_user_main_myapply = (TextView) findViewById(R.id.tv_attendance_user_main_myapply);
        rv_attendance_user_main_today = (RecyclerView) findViewById(R.id.rv_attendance_user_main_today);
        tv_attendance_user_main_month = (TextView) findViewById(R.id.tv_attendance_user_main_month);
        iv_attendance_user_main_current = (ImageView) findViewById(R.id.iv_attendance_user_main_current);
        tv_attendance_user_main_currentday = (TextView) findViewById(R.id.tv_attendance_user_main_currentday);
        cv_attendance_user_main = (CalendarView) findViewById(R.id.cv_attendance_user_main);
        ll_attendance_user_main_qingjia = (LinearLayout) findViewById(R.id.ll_attendance_user_main_qingjia);
        ll_attendance_user_main_buka = (LinearLayout) findViewById(R.id.ll_attendance_user_main_buka);
        ll_attendance_user_main_jiaban = (LinearLayout) findViewById(R.id.ll_attendance_user_main_jiaban);
        ll_attendance_user_main_chuchai = (LinearLayout) findViewById(R.id.ll_attendance_user_main_chuchai);
        ll_attendance_user_main_tiban = (LinearLayout) findViewById(R.id.ll_attendance_user_main_tiban);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_attendance_user_main_today.setLayoutManager(linearLayoutManager);
        // setHasFixedSize tells RecyclerView that content changes don't alter the list view's own
        // size, so it can skip some layout passes.
        rv_attendance_user_main_today.setHasFixedSize(true);
        // Starts empty; setList fills it once a response contains today's date.
        adapter = new UserMainTodayAdapter(new ArrayList<>());
        rv_attendance_user_main_today.setAdapter(adapter);
    }


    private void initData() {
        // Both the face image and the name line read the nested supplier user object, so that
        // object must be non-null here.
        UserInfoDto userInfoDto = UserInfoUtil.getUserInfo(getContext());
        if (!TextUtils.isEmpty(userInfoDto.getZysSupplierUserVo().getFaceImageUrl())) {
            // The image address is the user's directory prefix joined directly to the relative
            // face image path; loading is skipped when that path is empty.
            ImageLoader.load(iv_attendance_user_main_header, userInfoDto.getDirectory() + userInfoDto.getZysSupplierUserVo().getFaceImageUrl());
        }
        tv_attendance_user_main_userinfo.setText(userInfoDto.getUserName() + "-" + userInfoDto.getZysSupplierUserVo().getOrgName());
        int day = cv_attendance_user_main.getCurDay();
        tv_attendance_user_main_currentday.setText(day + "");
        // The heading embeds the calendar's current month number; onCalendarSelect later rewrites
        // it with the selected day's month.
        tv_attendance_user_main_month.setText("每日一记（" + cv_attendance_user_main.getCurMonth() + "月）");
        // These callbacks arrive on the UI executor, so they can touch views directly.
        getClockinRecordListUseCase = new GetClockinRecordListUseCase(new HttpGetClockinRecordListGateway(), new GetClockinRecordListOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for every request and overwrites the field.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ClockinRecordDtos data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // data can be null even on success, because the gateway sets it only when the
                // reply had data; in that case the calendar keeps its old marks.
                if (data != null) {
                    Map<String, Calendar> map = new HashMap<>();
                    for (ClockinRecordDto dto : data.resultList) {
                        // everyDate is read as year-month-day joined by dashes, and the three
                        // parts are parsed as ints below. A value with fewer parts throws an index
                        // exception, and one with non-digits throws a NumberFormatException.
                        String[] dates = dto.everyDate.split("-");

                        if (!todayInit) {
                            // Today's date is formatted by TimeUtil.stampToDateStr and compared as
                            // text, so it must be in the same form as everyDate to match.
                            if (TimeUtil.stampToDateStr(new Date().getTime()).equals(dto.everyDate)) {
                                todayInit = true;

                                if (dto.configVoList.size() > 0) {
                                    rv_attendance_user_main_today.setVisibility(View.VISIBLE);
                                    adapter.setList(dto.configVoList);
                                } else {
                                    rv_attendance_user_main_today.setVisibility(View.GONE);
                                }
                            }
                        }
                        // getPointColor gives a color resource id, which is resolved to a color
                        // value here through the context's resources.
                        Calendar schemeCalendar = getSchemeCalendar(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2]), getContext().getResources().getColor(dto.getPointColor()), "");
                        // Entries are keyed by the Calendar's toString(), so two entries for the
                        // same day keep only the last one put.
                        map.put(schemeCalendar.toString(), schemeCalendar);

                    }
                    // The whole map is passed to the calendar view in one call after the loop.
                    cv_attendance_user_main.setSchemeDate(map);
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), message);
            }
        });
        // The first fetch covers the current month; DateUtil returns the year and month as
        // strings, which are parsed to ints here.
        getClockinRecordList(Integer.parseInt(DateUtil.getYear(new Date())), Integer.parseInt(DateUtil.getMonth(new Date())));


//补卡规则
        getReplenishRuleUseCase = new GetReplenishRuleUseCase(new HttpGetReplenishRuleGateway(), new GetReplenishRuleOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(ReplenishRuleDto data) {
                // Stored for the replenish piece. A failure leaves the field unchanged, which
                // means null on first load.
                AttendanceUserMainPiece.this.mReplenishRuleDto = data;
            }

            @Override
            public void failed(String message) {
            }
        });
        getReplenishRuleUseCase.getReplenishRule("");
    }

    private void initAction() {
        cv_attendance_user_main.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The month heading follows any selection, whether or not it was clicked; only a
                // user click (isClick) opens the replenish piece below.
                tv_attendance_user_main_month.setText("每日一记（" + calendar.getMonth() + "月）");
                if (isClick) {

                    if (mReplenishRuleDto == null) {
                        ToastUtil.showNormalToast(getContext(), "未配置补卡规则");
                        return;
                    }
                    // Opens the replenish piece for the tapped day together with the stored rule,
                    // and refetches when that piece finishes with Result.OK.
                    Boxes.getInstance().getBox(0).add(new ReplenishMainPiece(calendar,mReplenishRuleDto), (result, piece) -> {
                        if (result == Result.OK) {
                            refreshData();
                        }
                    });
                }
            }
        });

        // Fetches the month the calendar moved to; if a fetch is still running, the use case drops
        // this one.
        cv_attendance_user_main.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                getClockinRecordList(year, month);
            }
        });

        iv_attendance_user_main_current.setOnClickListener(v ->
                cv_attendance_user_main.scrollToCurrent(true));


        // My applications opens without a result callback, so coming back from it triggers no
        // refresh.
        tv_attendance_user_main_myapply.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new AttendanceMyApplyPiece()));


        ll_attendance_user_main_qingjia.setOnClickListener(v ->

                Boxes.getInstance().getBox(0).add(new VacateApplyPiece(), (result, piece) -> {
                    if (result == Result.OK) {
                        refreshData();
                    }
                }));

        ll_attendance_user_main_buka.setOnClickListener(v -> {

            // The day comes from the calendar view's getCurYear, getCurMonth and getCurDay, the
            // same values the current-day label shows. A day tap, by contrast, passes the tapped
            // day.
            Calendar calendar = new Calendar();
            calendar.setYear(cv_attendance_user_main.getCurYear());
            calendar.setMonth(cv_attendance_user_main.getCurMonth());
            calendar.setDay(cv_attendance_user_main.getCurDay());

            if (mReplenishRuleDto == null) {
                ToastUtil.showNormalToast(getContext(), "未配置补卡规则");
                return;
            }

            Boxes.getInstance().getBox(0).add(new ReplenishMainPiece(calendar,mReplenishRuleDto), (result, piece) -> {
                if (result == Result.OK) {
                    refreshData();
                }
            });
        });


        ll_attendance_user_main_jiaban.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new OvertimeApplyPiece(), (result, piece) -> {
            if (result == Result.OK) {
                refreshData();
            }
        }));


        ll_attendance_user_main_chuchai.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new BusinesstripApplyPiece(false, new ApplyRecordDto()), (result, piece) -> {
            if (result == Result.OK) {
                refreshData();
            }
        }));


        ll_attendance_user_main_tiban.setOnClickListener(v ->

                Boxes.getInstance().getBox(0).add(new ReplaceTeamApplyPiece(), (result, piece) -> {
                    if (result == Result.OK) {
                        refreshData();

                    }
                }));
    }

    /**
     * Requests the range TimeUtil gives for the month. The begin day starts at 00:00:00 and the
     * end day ends at 23:59:59, both as yyyy-MM-dd HH:mm:ss text, so every second of both end days
     * is included.
     */
    private void getClockinRecordList(int year, int month) {
        Date firstDay = TimeUtil.getSupportBeginDayofMonth(year, month);

        Date endDay = TimeUtil.getSupportEndDayofMonth(year, month);
        String startDate = TimeUtil.dateFormat(firstDay, "yyyy-MM-dd") + " 00:00:00";
        String endDate = TimeUtil.dateFormat(endDay, "yyyy-MM-dd") + " 23:59:59";
        // The user id is read from the stored user info at call time.
        getClockinRecordListUseCase.getClockinRecordList(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId(), startDate, endDate);
    }

    /**
     * Builds the marker calendar for one day; the caller passes empty text, so the day carries
     * only the color mark.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color,
                                       String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Always reloads the current month, whatever month the calendar is showing, and it is dropped
     * like any other fetch if one is already running.
     */
    private void refreshData() {
        getClockinRecordList(Integer.parseInt(DateUtil.getYear(new Date())), Integer.parseInt(DateUtil.getMonth(new Date())));
    }
}
