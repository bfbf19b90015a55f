/*
 * Builds an inspection dashboard screen. It shows period totals, a trend line chart and today's
 * own inspection forms, and it links to the list, exception, review and allocation screens. The
 * role passed to the constructor decides what is shown and fetched: role 1 counts only the
 * signed-in user's data and gets a home button, other roles get the station-binding button and the
 * chart, and role 2 skips today's form list. onCreateView sets up views, use cases and listeners
 * in that order. Each onShown then re-fetches the form list, the chart and the totals for the
 * periods that chartType and sumType last selected, and the results come back through output-port
 * callbacks that fill the views.
 */
package com.belvovio.smart_logistics.inspection.worker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.ring_saturn_auth.RingsOfSaturnAuth;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.base.InspectionSPUtil;
import com.belvovio.smart_logistics.inspection.base.gateway.HttpGetInspectionConfigGateway;
import com.belvovio.smart_logistics.inspection.base.interactor.GetInspectionConfigOutputPort;
import com.belvovio.smart_logistics.inspection.base.interactor.GetInspectionConfigUseCase;
import com.belvovio.smart_logistics.inspection.user.InspectionManageHandlePiece;
import com.belvovio.smart_logistics.inspection.user.InspectionManageListMainPiece;
import com.belvovio.smart_logistics.inspection.user.InspectionManageSingleListPiece;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormBaseDtos;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDtos;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionFormListGateway;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListRequest;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListUseCase;
import com.belvovio.smart_logistics.inspection.worker.adapter.AgentWorkMainCommonAdapter;
import com.belvovio.smart_logistics.inspection.worker.chart.InspectionLineChartManager;
import com.belvovio.smart_logistics.inspection.worker.dto.InspectionSumChartDto;
import com.belvovio.smart_logistics.inspection.worker.dto.InspectionSumDto;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpGetInspectionSumChartGateway;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpGetInspectionSumGateway;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionSumChartOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionSumChartUseCase;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionSumOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionSumUseCase;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Selection state (sumType, chartType and the series flags) lives in fields and survives between
 * onShown calls, so returning to the screen repeats the last chosen periods and series.
 */
public class InspectionMainPiece extends GuiPiece{

    /**
     * Built once in initControl for today's window and reused on every onShown, so its start and
     * end stay fixed to the day this piece was set up.
     */
    private GetInspectionFormListRequest request;
    /**
     * Stays null for role 2, and mChartUseCase stays null unless the chart is shown; onShown
     * checks both before calling them.
     */
    private GetInspectionFormListUseCase mUseCase;
    private GetInspectionSumUseCase mSumUseCase;
    private GetInspectionSumChartUseCase mChartUseCase;

    private LoadingDialog loading;
    /**
     * Set only for role 1, so totals are counted for the signed-in user; for other roles it stays
     * null and null is passed to every sum request.
     */
    private String mUserId;

    private AgentWorkMainCommonAdapter today_adapter;

    /**
     * Read in initControl; its supplier user id fills the form request and also filters the forms
     * that come back.
     */
    private UserInfoDto mUserInfo;//本地缓存用户信息

    private RecyclerView rv_today;
    private LinearLayout ll_today;
    private TextView tv_sum_day;
    private TextView tv_sum_week;
    private TextView tv_sum_month;
    private TextView tv_sum_year;

    private ConstraintLayout cl_chart;
    private TextView tv_chart_week;
    private TextView tv_chart_month;
    private TextView tv_chart_year;

    private LineChart mLineChart;
    private InspectionLineChartManager mLineChartManager;

    private TextView tv_review_count;
    private TextView tv_allocate_count;

    /**
     * Series toggles, all on by default; each checkbox flips one flag and redraws from the cached
     * DTOs without a new request.
     */
    private boolean showAll = true;
    private boolean showComplete = true;
    private boolean showMiss = true;
    private boolean showTimeout = true;
    private boolean showAnomaly = true;

    /**
     * Labels and series are rebuilt from scratch by loadChartInfo; mChartDatas holds one count
     * list per visible series, in the order all, complete, miss, timeout, anomaly.
     */
    private List<String> mChartTimesData = new ArrayList<>();
    private List<List<Integer>> mChartDatas = new ArrayList<>();;
    /**
     * Last chart response, kept so a series toggle can redraw without fetching again.
     */
    private List<InspectionSumChartDto> mChartDtoList = new ArrayList<>();

    /**
     * X-axis labels are taken by position, so a week response is expected to have at most seven
     * entries and a year response at most twelve.
     */
    private List<String> weekList = Arrays.asList("周一","周二","周三","周四","周五","周六","周日");
    private List<String> yearList = Arrays.asList("一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月");

    private int sumType = 0;//0:今日数据，1：本周数据，2：本月数据，3：本年数据
    /**
     * The same number is sent to getInspectionSumChart and picks the label scheme in
     * loadChartInfo; 2 is also the only value that passes true to setXAxisData.
     */
    private int chartType = 1;//1：周数据，2：月数据，3：年数据

    // 角色，为 1 时按本人统计并显示返回首页
    private int role;

    /**
     * Assigned only when role is not 1, otherwise it stays null.
     */
    private TextView tv_top_bind;

    /**
     * Only stores the role; views and use cases are built later in onCreateView.
     */
    public InspectionMainPiece(int role){
        this.role = role;
    }

    @Override
    public int layout() {
        return R.layout.inspection_agent_work_main_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first: initControl's callbacks write to the adapter and views it
        // creates, and the checkbox listeners from initListener redraw through the
        // mLineChartManager it builds.
        initView();
        initControl();
        initListener();
    }

    private void initView(){
        // Sizes the top spacer to the status bar height so the header starts below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        findViewById(R.id.layout_header_back).setOnClickListener(v->{
            // The header back arrow closes this piece directly through remove().
            remove();
        });
        ((TextView)findViewById(R.id.layout_header_title)).setText("巡检管理");
        View backHome = findViewById(R.id.layout_header_home);
        // Only role 1 gets the home button.
        backHome.setVisibility(1 == role ? View.VISIBLE : View.GONE);
        backHome.setOnClickListener(v->{
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_sum_day = findViewById(R.id.tv_total_day);
        tv_sum_day.setOnClickListener(mClickListener);
        tv_sum_week = findViewById(R.id.tv_total_week);
        tv_sum_week.setOnClickListener(mClickListener);
        tv_sum_month = findViewById(R.id.tv_total_month);
        tv_sum_month.setOnClickListener(mClickListener);
        tv_sum_year = findViewById(R.id.tv_total_year);
        tv_sum_year.setOnClickListener(mClickListener);

        tv_chart_week = findViewById(R.id.tv_analy_week);
        tv_chart_week.setOnClickListener(mClickListener);
        tv_chart_month = findViewById(R.id.tv_analy_month);
        tv_chart_month.setOnClickListener(mClickListener);
        tv_chart_year = findViewById(R.id.tv_analy_year);
        tv_chart_year.setOnClickListener(mClickListener);

        cl_chart = findViewById(R.id.cl_inspection_chart);
        mLineChart = findViewById(R.id.analy_line_chart);
        mLineChartManager = new InspectionLineChartManager(mLineChart);

        tv_review_count = findViewById(R.id.tv_review_count);
        tv_allocate_count = findViewById(R.id.tv_allocate_count);

        ll_today = findViewById(R.id.ll_inspection_list_today);

        if(1 != role){
            //显示右上角巡检点绑定、三个已处理数量和图表
            tv_top_bind = findViewById(R.id.layout_header_textbtn);
            tv_top_bind.setVisibility(View.VISIBLE);
            tv_top_bind.setText("巡检点绑定");
            tv_top_bind.setTextColor(Color.parseColor("#FFAD33"));
            // Binding button setup for non-role-1 users: highlight text colour, link icon on the
            // right, and a tap opens the station list.
            Drawable drawable= getContext().getResources().getDrawable(R.mipmap.link);
            tv_top_bind.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,null);
            // Padding is given in raw pixels, not dp.
            tv_top_bind.setCompoundDrawablePadding(10);
            tv_top_bind.setOnClickListener((v)->{
                Boxes.getInstance().getBox(0).add(new InspectionStationListPiece());
            });

            cl_chart.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_inspection_excep_bg2).setVisibility(View.VISIBLE);
        } else {

            // The team-leader flag comes from InspectionSPUtil, not from mUserInfo; initControl
            // uses the same check to decide whether mChartUseCase exists, so the chart is visible
            // exactly when it can be loaded.
            if(InspectionSPUtil.getUserInfo().entityLeader){
                //如果是班组长，需要展示三个已处理数量和图表
                findViewById(R.id.ll_inspection_excep_bg2).setVisibility(View.VISIBLE);
                cl_chart.setVisibility(View.VISIBLE);
            }
        }

        rv_today = findViewById(R.id.rv_inspection_today);
        initRecycleView(rv_today);
        // Starts empty and is filled by the form-list callback; a tap opens the handling screen
        // for that row's form.
        today_adapter = new AgentWorkMainCommonAdapter(new ArrayList<>());
        today_adapter.setOnItemClickListener(position -> {
            Boxes.getInstance().getBox(0).add(
                    new InspectionManageHandlePiece(today_adapter.getItem(position)));
        });
        rv_today.setAdapter(today_adapter);
    }

    private void initRecycleView(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list size does not depend on its items, so layout can skip re-measuring the
        // RecyclerView when items change.
        recyclerView.setHasFixedSize(true);
    }

    private void initListener(){
        findViewById(R.id.iv_inspection_list).setOnClickListener(view -> {
            Boxes.getInstance().getBox(0).add(new InspectionManageListMainPiece());
        });
        findViewById(R.id.iv_inspection_excep).setOnClickListener(view -> {
            // The exception, review and allocation entries open the same list piece and differ
            // only in the two numbers passed to it.
            Boxes.getInstance().getBox(0).add(new InspectionManageSingleListPiece(101, -1));
        });
        findViewById(R.id.iv_inspection_review).setOnClickListener(view -> {
            Boxes.getInstance().getBox(0).add(new InspectionManageSingleListPiece(100, 3));
        });
        findViewById(R.id.iv_inspection_allocate).setOnClickListener(view -> {
            Boxes.getInstance().getBox(0).add(new InspectionManageSingleListPiece(101, 1));
        });

        CheckBox all = findViewById(R.id.cb_line_chart_item_total);
        // Each toggle stores its flag and redraws at once from mChartDtoList; before any chart
        // data has arrived, the chart is rebuilt with empty series.
        all.setOnCheckedChangeListener((compoundButton,b)->{
            showAll = b;
            loadChartInfo();
        });
        CheckBox complete = findViewById(R.id.cb_line_chart_item_complete);
        complete.setOnCheckedChangeListener((compoundButton,b)->{
            showComplete = b;
            loadChartInfo();
        });
        CheckBox miss = findViewById(R.id.cb_line_chart_item_lose);
        miss.setOnCheckedChangeListener((compoundButton,b)->{
            showMiss = b;
            loadChartInfo();
        });
        CheckBox timeout = findViewById(R.id.cb_line_chart_item_overtime);
        timeout.setOnCheckedChangeListener((compoundButton,b)->{
            showTimeout = b;
            loadChartInfo();
        });
        CheckBox anomaly = findViewById(R.id.cb_line_chart_item_excep);
        anomaly.setOnCheckedChangeListener((compoundButton,b)->{
            showAnomaly = b;
            loadChartInfo();
        });
    }

    private void initControl(){
        mUserInfo = UserInfoUtil.getUserInfo(AppContext.context);
        if(1 == role){
            // Role 1 counts totals for the signed-in user only.
            mUserId = mUserInfo.getZysSupplierUserVo().getUserId();
        }

        // One dialog instance is shared by the sum and chart requests; each startRequesting adds
        // it and each result or failure removes it.
        loading = new LoadingDialog("请稍后");

        mSumUseCase = new GetInspectionSumUseCase(new HttpGetInspectionSumGateway(), new GetInspectionSumOutputPort() {

            @Override
            public void startRequesting() {
                Boxes.getInstance().getBox(0).add(loading);
            }

            @Override
            public void succeed(InspectionSumDto dto) {
                loading.remove();
                // The new totals overwrite whatever the previous period showed.
                loadSumInfo(dto);
            }

            @Override
            public void failed(String message) {
                loading.remove();
                ToastUtil.showNormalToast(getContext(),"获取汇总数据失败，原因："+message);
            }
        });

        // Mirrors the visibility check in initView, so the use case is only built when the chart
        // is on screen.
        if(1 != role || InspectionSPUtil.getUserInfo().entityLeader){
            mChartUseCase = new GetInspectionSumChartUseCase(new HttpGetInspectionSumChartGateway(), new GetInspectionSumChartOutputPort() {
                @Override
                public void startRequesting() {
                    Boxes.getInstance().getBox(0).add(loading);
                }

                @Override
                public void succeed(List<InspectionSumChartDto> list) {
                    loading.remove();
                    // Replace rather than append, so a new period never mixes with points from the
                    // previous one.
                    mChartDtoList.clear();
                    mChartDtoList.addAll(list);
                    loadChartInfo();
                }

                @Override
                public void failed(String message) {
                    loading.remove();
                    ToastUtil.showNormalToast(getContext(),"获取趋势分析数据失败，原因："+message);
                }
            });
        }

        // Role 2 gets neither the face-engine sync nor today's form list.
        if(2 != role){
            if(RingsOfSaturnAuth.getInstance().checkRingsOfSaturnExist(getContext())){
                // Face sync runs only when the RingsOfSaturnAuth check passes; it is posted to the
                // UI executor and its response is ignored.
                Executors.getInstance().ui(()->{
                    FaceEngines.getInstance().sync(syncResponse -> {});
                });
            }

            request = new GetInspectionFormListRequest();
            request.type = 1;
            // type and limit are sent as given; only userId and the time window vary.
            request.limit = 0;
            request.userId = mUserInfo.getZysSupplierUserVo().getUserId();
            // Window is local midnight today to midnight plus 86,400,000 ms (24 × 3600 × 1000),
            // e.g. 00:00 today to 00:00 tomorrow.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.HOUR_OF_DAY,0);
            c.set(Calendar.MINUTE,0);
            c.set(Calendar.SECOND,0);
            c.set(Calendar.MILLISECOND,0);
            request.startTime = c.getTimeInMillis();
            request.endTime = c.getTimeInMillis() + 24 * 3600 *1000;

            mUseCase = new GetInspectionFormListUseCase(new HttpGetInspectionFormListGateway(), new GetInspectionFormListOutputPort() {
                @Override
                public void startRequesting() {
                }

                @Override
                public void succeed(InspectionFormBaseDtos data) {
                    // The port hands back the base type, so it is cast to reach the list.
                    InspectionFormDtos dtos = (InspectionFormDtos)data;

                    List<InspectionFormDto> list = new ArrayList<>();

                    // 只保留本人负责的巡检单
                    for(InspectionFormDto formDto : dtos.list){
                        // Keeps only forms whose responsible user id equals the signed-in user's
                        // id.
                        if(formDto.formEntityUserId.equals(mUserInfo.getZysSupplierUserVo().getUserId())){
                            list.add(formDto);
                        }
                    }

                    today_adapter.setList(list);
                    // The whole today section is hidden when none of the forms belong to this
                    // user.
                    ll_today.setVisibility(list.size() >0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void failed(String message) {
                    ToastUtil.showNormalToast(getContext(),"获取今日巡检单失败："+message);
                }
            });
        }

        // Success is ignored here; only a failure is reported, as a toast.
        GetInspectionConfigUseCase useCase = new GetInspectionConfigUseCase(new HttpGetInspectionConfigGateway(), new GetInspectionConfigOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed() {

            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(),"获取巡检配置失败，原因："+message);
            }
        });
        // Runs once per onCreateView, not on each onShown.
        useCase.getInspectionConfig();
    }

    /**
     * Rebuilds the chart from mChartDtoList: one label and five counts per entry, then only the
     * enabled series are added, each with its name and colour at the same index in names and
     * colors.
     */
    private void loadChartInfo(){
        mChartDatas.clear();
        mChartTimesData.clear();
        List<String> names = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<Integer> all = new ArrayList<>();
        List<Integer> complete = new ArrayList<>();
        List<Integer> miss = new ArrayList<>();
        List<Integer> timeout = new ArrayList<>();
        List<Integer> anomaly = new ArrayList<>();

        for(int i = 0; i < mChartDtoList.size(); i++){
            // Month view labels by day number, e.g. index 0 gives "1号" and index 30 gives "31号".
            if(1 == chartType){
                //周
                mChartTimesData.add(weekList.get(i));
            } else if(3 == chartType){
                //年
                mChartTimesData.add(yearList.get(i));
            } else {
                //月
                mChartTimesData.add(""+(i+1) + "号");
            }

            InspectionSumChartDto dto = mChartDtoList.get(i);
            all.add(dto.allNumber);
            complete.add(dto.completeNumber);
            miss.add(dto.missNumber);
            timeout.add(dto.timeoutNumber);
            anomaly.add(dto.anomalyNumber);
        }

        // Series are added in a fixed order, so with miss turned off the chart gets four lists:
        // all, complete, timeout, anomaly.
        if(showAll){
            mChartDatas.add(all);
            names.add(getContext().getResources().getString(R.string.line_chart_item_all));
            colors.add(Color.parseColor("#409EFF"));
        }
        if(showComplete){
            mChartDatas.add(complete);
            names.add(getContext().getResources().getString(R.string.line_chart_item_complete));
            colors.add(Color.parseColor("#67C23A"));
        }
        if(showMiss){
            mChartDatas.add(miss);
            names.add(getContext().getResources().getString(R.string.line_chart_item_lose));
            colors.add(Color.parseColor("#FF00FF"));
        }
        if(showTimeout){
            mChartDatas.add(timeout);
            names.add(getContext().getResources().getString(R.string.line_chart_item_overtime));
            colors.add(Color.parseColor("#FFAD33"));
        }
        if(showAnomaly){
            mChartDatas.add(anomaly);
            names.add(getContext().getResources().getString(R.string.line_chart_item_excep));
            colors.add(Color.parseColor("#F56C6C"));
        }

        // mChartDatas, names and colors are index-aligned lists, one entry per visible series.
        mLineChartManager.showLineChart(mChartDatas,names,colors);
        // Passes true for the month view only.
        mLineChartManager.setXAxisData(mChartTimesData,mChartTimesData.size(),chartType == 2 ? true : false);
        // Clears any highlighted point, since the points it referred to have just been replaced.
        mLineChart.highlightValues(null);

        // Sets the marker view again after each redraw.
        mLineChartManager.setMarkerView();
    }

    /**
     * Completion shows done over total, e.g. 3 and 10 give "3/10"; the average score keeps one
     * decimal, e.g. 87.46 shows "87.5".
     */
    private void loadSumInfo(InspectionSumDto info){
        ((TextView)findViewById(R.id.tv_inspection_total_complete)).setText(info.xjwcSumNumber+"/"+info.xjdAllSumNumber);
        ((TextView)findViewById(R.id.tv_inspection_total_excep)).setText(info.ycgdSumNumber+"");
        ((TextView)findViewById(R.id.tv_inspection_total_station)).setText(info.xcdSumNumber+"");
        ((TextView)findViewById(R.id.tv_inspection_total_lose)).setText(info.lcdSumNumber+"");
        ((TextView)findViewById(R.id.tv_inspection_total_overtime)).setText(info.csxcSumNumber+"");
        ((TextView)findViewById(R.id.tv_inspection_total_ava)).setText(String.format("%.1f",info.formScoreAve));


        ((TextView)findViewById(R.id.tv_inspection_excep_report)).setText(info.ycxSumNumber+"");
        ((TextView)findViewById(R.id.tv_inspection_excep_unsolve)).setText(info.ycxwjjSumNumber+"");
        ((TextView)findViewById(R.id.tv_inspection_excep_close)).setText(info.ycgdSumNumber+"");

        // The review and allocation badges are hidden when their count is zero.
        tv_review_count.setText(""+info.dfhSumNumber);
        tv_review_count.setVisibility(info.dfhSumNumber > 0 ? View.VISIBLE : View.GONE);
        tv_allocate_count.setText(""+info.dfpycxSumNumber);
        tv_allocate_count.setVisibility(info.dfpycxSumNumber > 0 ? View.VISIBLE : View.GONE);
    }

    private void requestDaySum(){
        // sumType is stored first so that onShown repeats this period; the chosen tab gets the
        // highlight colour and the others grey.
        sumType = 0;
        tv_sum_day.setTextColor(Color.parseColor("#FFAD33"));
        tv_sum_week.setTextColor(Color.parseColor("#BBBBBB"));
        tv_sum_month.setTextColor(Color.parseColor("#BBBBBB"));
        tv_sum_year.setTextColor(Color.parseColor("#BBBBBB"));

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MILLISECOND,0);
        // Same midnight-to-midnight window as the form request, but recomputed on each call.
        mSumUseCase.getInspectionSum(mUserId,c.getTimeInMillis(),c.getTimeInMillis() + 24 * 3600 *1000);
    }

    private void requestWeekSum(){
        sumType = 1;
        tv_sum_day.setTextColor(Color.parseColor("#BBBBBB"));
        tv_sum_week.setTextColor(Color.parseColor("#FFAD33"));
        tv_sum_month.setTextColor(Color.parseColor("#BBBBBB"));
        tv_sum_year.setTextColor(Color.parseColor("#BBBBBB"));

        // The window runs from TimeUtil's first day of this week to seven days later.
        Date date = TimeUtil.getFirstDayOfWeek(new Date());
        Date date2 = TimeUtil.offsetDays(date,7);
        mSumUseCase.getInspectionSum(mUserId,date.getTime(),date2.getTime());
    }

    private void requestMonthSum(){
        sumType = 2;
        tv_sum_day.setTextColor(Color.parseColor("#BBBBBB"));
        tv_sum_week.setTextColor(Color.parseColor("#BBBBBB"));
        tv_sum_month.setTextColor(Color.parseColor("#FFAD33"));
        tv_sum_year.setTextColor(Color.parseColor("#BBBBBB"));

        Date date = new Date();
        // The window runs from TimeUtil's first to end day of the current month.
        Date date1 = TimeUtil.getFirstDayOfMonth(date);
        Date date2 = TimeUtil.getEndDayOfMonth(date);
        mSumUseCase.getInspectionSum(mUserId,date1.getTime(),date2.getTime());
    }

    private void requestYearSum(){
        sumType = 3;
        tv_sum_day.setTextColor(Color.parseColor("#BBBBBB"));
        tv_sum_week.setTextColor(Color.parseColor("#BBBBBB"));
        tv_sum_month.setTextColor(Color.parseColor("#BBBBBB"));
        tv_sum_year.setTextColor(Color.parseColor("#FFAD33"));

        Date date = new Date();
        // The window runs from TimeUtil's first to end day of the current year.
        Date date1 = TimeUtil.getFirstDayOfYear(date);
        Date date2 = TimeUtil.getEndDayOfYear(date);
        mSumUseCase.getInspectionSum(mUserId,date1.getTime(),date2.getTime());
    }

    private void requestWeekChart(){
        // chartType is set before the request so that loadChartInfo, run from the success
        // callback, labels the points with the new scheme.
        chartType = 1;
        tv_chart_week.setTextColor(Color.parseColor("#FFAD33"));
        tv_chart_month.setTextColor(Color.parseColor("#BBBBBB"));
        tv_chart_year.setTextColor(Color.parseColor("#BBBBBB"));

        // The argument matches chartType: 1 week, 2 month, 3 year.
        mChartUseCase.getInspectionSumChart(1);
    }

    private void requestMonthChart(){
        chartType = 2;
        tv_chart_week.setTextColor(Color.parseColor("#BBBBBB"));
        tv_chart_month.setTextColor(Color.parseColor("#FFAD33"));
        tv_chart_year.setTextColor(Color.parseColor("#BBBBBB"));

        mChartUseCase.getInspectionSumChart(2);
    }

    private void requestYearChart(){
        chartType = 3;
        tv_chart_week.setTextColor(Color.parseColor("#BBBBBB"));
        tv_chart_month.setTextColor(Color.parseColor("#BBBBBB"));
        tv_chart_year.setTextColor(Color.parseColor("#FFAD33"));

        mChartUseCase.getInspectionSumChart(3);
    }

    /**
     * A field initialiser, so it is assigned at construction and is non-null when initView
     * attaches it; it dispatches by comparing the clicked view's id with each tab's id.
     */
    private View.OnClickListener mClickListener = v->{

        if(v.getId() == tv_sum_day.getId()){
            requestDaySum();
        } else if(v.getId() == tv_sum_week.getId()){
            requestWeekSum();
        } else if(v.getId() == tv_sum_month.getId()){
            requestMonthSum();
        } else if(v.getId() == tv_sum_year.getId()){
            requestYearSum();
        } else if(v.getId() == tv_chart_week.getId()){
            requestWeekChart();
        } else if(v.getId() == tv_chart_month.getId()){
            requestMonthChart();
        } else if(v.getId() == tv_chart_year.getId()){
            requestYearChart();
        }
    };

    @Override
    public void onShown(){
        super.onShown();
        if(2 != role){
            // request and mUseCase exist only when role is not 2.
            if(null != request && null != mUseCase)
                mUseCase.getInspectionFormList(request);
        }

        // No chart request is made when the chart use case was never built.
        if(null != mChartUseCase){
            switch (chartType){
                case 1:
                    requestWeekChart();
                    break;
                case 2:
                    requestMonthChart();
                    break;
                case 3:
                    requestYearChart();
                    break;
            }
        }

        // sumType starts at 0, so the first show loads today's totals.
        switch (sumType){
            case 0:
                requestDaySum();
                break;
            case 1:
                requestWeekSum();
                break;
            case 2:
                requestMonthSum();
                break;
            case 3:
                requestYearSum();
                break;
        }
    }

    @Override
    public boolean back() {
        return true;
    }
}
