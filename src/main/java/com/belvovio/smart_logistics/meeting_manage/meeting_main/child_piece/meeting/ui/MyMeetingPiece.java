/*
 * Shows the user's own meetings in a pull-to-refresh, pageable list filtered by a date range, a
 * status value and optional name text, and lets the user start a room booking. Every reload goes
 * through getMyMeetingData, which shows a loading dialog and calls MyMeetingUseCase. The result
 * comes back through myMeetingOutputPort, which replaces the list for page 1 or appends later
 * pages and settles the refresh layout. The date header, filter drawer, search header and detail
 * and booking pieces all rewrite the shared fields start, startDate, endDate, pickerMeetingStatus
 * and searchMeetingContent before reloading, so later refreshes and page loads reuse the last
 * chosen filters.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.cardadapter.dto.MyMeetingDto;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.DrawerPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.ui.MyMeetingDetailsPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.view.MyApproveAdapterDateHeaderView;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.adapter.MyMeetingAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.gateway.HttpMyMeetingGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.interactor.MyMeetingOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.interactor.MyMeetingUseCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.view.MyMeetingAdapterEmptyView;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.view.MyMeetingAdapterHeaderView;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.entity.MeetFilterEntity;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.ui.MeetingMainPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.ui.meetFilterPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.HttpGetAvailableMeetingRoomGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.AvailableMeetingRoomDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomUseCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.ui.MeetingReservationAvailableListPiece;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.StringUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Descrip:我-我的会议-piece
 */
public class MyMeetingPiece extends GuiPiece {
    private SmartRefreshLayout srlMyMeetingPiece;//刷新
    private RecyclerView rvMeetingRoomPiece;
    private MyMeetingAdapter myMeetingAdapter;
    private MyMeetingAdapterHeaderView myMeetingAdapterHeaderView;
    private MyApproveAdapterDateHeaderView myApproveAdapterDateHeaderView;
    /**
     * The list handed to the adapter when it is built; item clicks index into it by adapter
     * position.
     */
    private List<MyMeetingDto.ListBean> myMeetingDataList = new ArrayList<>();

    /**
     * One-based page number of the last page asked for. The output port compares it with 1 to
     * decide between replacing and appending rows.
     */
    private int start = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Set only from the server's hasNextPage flag on a successful load; load-more reads it to
     * decide whether to ask for page start + 1.
     */
    private boolean haveMoreData = false; //有没有更多数据
    /**
     * "0" is the value used when no status is picked, both at start-up and when the filter returns
     * an empty status list.
     */
    private String pickerMeetingStatus = "0";//会议状态

    //进度条
    private LoadingDialog loadingDialog;

    //开始日期
    private String startDate;
    //结束日期
    private String endDate;
    private String searchMeetingContent;//模糊查找的会议名称
    /**
     * The anchor day for the date ranges. The three-day and one-week ranges start on it, and the
     * month range uses its year and month.
     */
    public String selectDate;   ///更新头部赛选时间
    private TextView tv_my_meeting_piece_add;
    private GetAvailableMeetingRoomUseCase getAvailableMeetingRoomUseCase;
    private TextView tipsView;
    private int selectDateType = 0;// 0：三天，1：一周，2：整月

    private HttpMyMeetingGateway httpMyMeetingGateway;
    /**
     * Built in initData; getMyMeetingData does nothing while this is still null.
     */
    private MyMeetingUseCase myMeetingUseCase;


    @Override
    public int layout() {
        return R.layout.meeting_my_meeting_piece;
    }

    /**
     * The order matters. initData needs the RecyclerView found by initView, and initListener
     * attaches listeners to the adapter and header views created in initData.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context inflater) {
        super.onCreateView(parent, inflater);
        initView();
        initData();
        initListener();
    }

    /******************************
     * 初始化布局
     ********************/
    private void initView() {
        srlMyMeetingPiece = (SmartRefreshLayout) findViewById(R.id.srl_my_meeting_piece);
        rvMeetingRoomPiece = (RecyclerView) findViewById(R.id.rv_my_meeting_piece);
        tv_my_meeting_piece_add = (TextView) findViewById(R.id.tv_my_meeting_piece_add);
        tipsView = (TextView) findViewById(R.id.tipsView);
    }

    /******************************
     * 初始化数据
     ********************/
    private List<String> statusList=new ArrayList<>();
    /**
     * Sets today as the anchor date, loads the first page for a three-day range, and prepares the
     * booking use case that the add button uses later.
     */
    private void initData() {
        selectDate = DateUtil.geTodaysDate();
        // Pushes the chosen date to every MeetingMainPiece in box 0 so its date label matches this
        // list.
        for (GuiPiece piece : Boxes.getInstance().getBox(0).getPieces()) {
            if (piece instanceof MeetingMainPiece) {
                MeetingMainPiece piece1 = (MeetingMainPiece) piece;
                piece1.setDateText(selectDate);
            }
        }
        startDate = selectDate;
        // Adding 2 days gives a range that counts both ends, so today through the day after
        // tomorrow is three days, matching selectDateType 0.
        endDate  = DateUtil.dateByAddingDays(startDate,2);

        // The adapter must exist before the first result arrives, or succeed returns without
        // showing anything.
        initRecycleView();

        httpMyMeetingGateway = new HttpMyMeetingGateway(HttpTools.getInstance().getHttpTool());
        // Network work runs on the network executor and the output port is called on the UI
        // executor, so the port can touch views directly.
        myMeetingUseCase = new MyMeetingUseCase(
                httpMyMeetingGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                myMeetingOutputPort
        );


        // First load: page 1, no search text.
        getMyMeetingData(start,startDate,endDate,pickerMeetingStatus,"");


        // Asks for rooms free today. On success it opens the room list piece, and when that piece
        // finishes with OK, the meeting list reloads.
        getAvailableMeetingRoomUseCase = new GetAvailableMeetingRoomUseCase(
                new HttpGetAvailableMeetingRoomGateway(HttpTools.getInstance().getHttpTool()),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetAvailableMeetingRoomOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Replaces the shared loadingDialog reference, so a later dismiss acts on
                        // this dialog.
                        loadingDialog = new LoadingDialog("正在请求数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(List<AvailableMeetingRoomDto> dataList) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // A null or empty room list only shows a toast; no list piece is opened.
                        if (dataList == null || dataList.size() == 0) {
                            ToastCompat.makeText(getContext(), "没有找到符合条件得会议室，请修改条件后重新搜索", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The current time is turned into a date string and parsed back into a
                        // Date, and the list piece receives that value as today.
                        Date date = new Date();
                        String todayStr = TimeUtil.stampToDateStr(date.getTime());
                        MeetingReservationAvailableListPiece meetingReservationAvailableListPiece = new MeetingReservationAvailableListPiece(dataList,TimeUtil.stringToDate(todayStr));
                        Boxes.getInstance().getBox(0).add(meetingReservationAvailableListPiece,
                                (result, data) -> {
                                    // Any result other than OK, including null, leaves the meeting
                                    // list as it is.
                                    if (result == null || result != Result.OK) {
                                        return;
                                    }
                                    // Reloads with the current page number and the current filters
                                    // so a new booking shows up.
                                    getMyMeetingData(start,startDate,endDate,pickerMeetingStatus,searchMeetingContent);
                                }
                        );

                    }

                    @Override
                    public void failed(String errMsg) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "请求会议室预订-可用会议室失败：" + errMsg);
                    }
                }
        );
    }

    /******************************
     * 初始化RecyclerView
     ********************/
    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMeetingRoomPiece.setLayoutManager(linearLayoutManager);
        // Declares that content changes do not change the RecyclerView's own size, which lets it
        // skip re-measuring itself.
        rvMeetingRoomPiece.setHasFixedSize(true);
        myMeetingAdapter = new MyMeetingAdapter(myMeetingDataList);
        //数据不满一屏的解决方法
        CommonEmptyView emptyView = new CommonEmptyView(getContext());
        myMeetingAdapter.addFooterView(emptyView);
        rvMeetingRoomPiece.setAdapter(myMeetingAdapter);
        // Shown by the adapter in place of rows when the data list is empty.
        myMeetingAdapter.setEmptyView(new MyMeetingAdapterEmptyView(getContext()));

        // Only the search listener is attached to this view later; it is not added to the adapter
        // here.
        myMeetingAdapterHeaderView = new MyMeetingAdapterHeaderView(getContext());

        myApproveAdapterDateHeaderView = new MyApproveAdapterDateHeaderView(getContext());
        // This header carries the range buttons, the filter button and the tips button wired in
        // initListener.
        myMeetingAdapter.addHeaderView(myApproveAdapterDateHeaderView);
    }

    /******************************
     * 初始化监听
     ******************/
    private void initListener() {

        //对下拉刷新加载更多的监听
        srlMyMeetingPiece.setOnRefreshListener(refreshLayout -> {
            // A pull-to-refresh always restarts at page 1 and clears the more-data flag until the
            // server answers.
            start = 1;
            haveMoreData = false;
            getMyMeetingData(start,startDate,endDate,pickerMeetingStatus,searchMeetingContent);

        });
        srlMyMeetingPiece.setOnLoadMoreListener(refreshLayout -> {
            // With no further page, load-more shows a toast and ends; start is not advanced.
            if (haveMoreData) {
                //加载数据
                start++;//加载第N页
                getMyMeetingData(start,startDate,endDate,pickerMeetingStatus,searchMeetingContent);

            } else {
                //没有更多数据
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                srlMyMeetingPiece.finishLoadMore();
            }

        });

        // Each range button recomputes startDate and endDate from selectDate and reloads page 1
        // with the status and search text already chosen.
        myApproveAdapterDateHeaderView.setMyDateListener(new MyApproveAdapterDateHeaderView.MyApproveAdapterDateHeaderViewListener() {
            @Override
            public void dateClick(int type) {
                // Year and month come from the anchor date; Integer.parseInt throws if DateUtil
                // returns text that is not a number.
                Date date = TimeUtil.stringToDate(selectDate);
                int year = Integer.parseInt(DateUtil.getYear(date));
                int monther = Integer.parseInt(DateUtil.getMonth(date));
                // Remembered so the filter drawer can rebuild the same kind of range around a
                // newly chosen date.
                selectDateType = type;
                if (type == 0) {
                    startDate = selectDate;
                    endDate  = DateUtil.dateByAddingDays(selectDate,2);
                }
                // Adding 6 days gives seven days counting both ends, one week.
                if (type == 1) {
                    startDate = selectDate;
                    endDate  = DateUtil.dateByAddingDays(selectDate,6);
                }
                // For the whole month, the range runs from the first to the last day of the anchor
                // date's month, formatted yyyy-MM-dd.
                if (type == 2) {
                    //获取选择的那月的起始时间和结束时间
                    startDate = TimeUtil.dateFormat(TimeUtil.getSupportBeginDayofMonth(year, monther),"yyyy-MM-dd");
                    endDate = TimeUtil.dateFormat(TimeUtil.getSupportEndDayofMonth(year, monther),"yyyy-MM-dd");
                }
                start = 1;
                getMyMeetingData(start, startDate, endDate,pickerMeetingStatus,searchMeetingContent);
            }

            @Override
            public void filterClick() {
                // The drawer is seeded with the current anchor date and the last chosen statuses,
                // so it reopens with the previous choices.
                DrawerPiece drawerPiece = new DrawerPiece(new meetFilterPiece(selectDate, statusList));
                Boxes.getInstance().getBox(0).add(drawerPiece, new ResultDataCallback<MeetFilterEntity>() {
                    @Override
                    public void onSucceed(MeetFilterEntity data) {
                        // The new date becomes the anchor and is pushed to the MeetingMainPiece
                        // date label, as in initData.
                        selectDate = data.getDateStr();
                        for (GuiPiece piece : Boxes.getInstance().getBox(0).getPieces()) {
                            if (piece instanceof MeetingMainPiece) {
                                MeetingMainPiece piece1 = (MeetingMainPiece) piece;
                                piece1.setDateText(selectDate);
                            }
                        }

                        statusList=data.getStatusList();
                        // No chosen status means "0". Otherwise the statuses are joined into one
                        // string by StringUtil.convertArrayToString.
                        if (statusList.size()==0) {
                            pickerMeetingStatus = "0";
                        } else {
                            String[] asArray = statusList.toArray(new String[statusList.size()]);//转换成数组
                            pickerMeetingStatus = StringUtil.convertArrayToString(asArray);
                        }

                        Date date = TimeUtil.stringToDate(selectDate);
                        int year = Integer.parseInt(DateUtil.getYear(date));
                        int monther = Integer.parseInt(DateUtil.getMonth(date));
                        // Rebuilds the range with the kind last picked in the date header. For
                        // example, with type 1 the range is the new date through 6 days later.
                        if (selectDateType == 0) {
                            startDate = selectDate;
                            endDate  = DateUtil.dateByAddingDays(selectDate,2);
                        }
                        if (selectDateType == 1) {
                            startDate = selectDate;
                            endDate  = DateUtil.dateByAddingDays(selectDate,6);
                        }
                        if (selectDateType == 2) {
                            //获取选择的那月的起始时间和结束时间
                            startDate = TimeUtil.dateFormat(TimeUtil.getSupportBeginDayofMonth(year, monther),"yyyy-MM-dd");
                            endDate = TimeUtil.dateFormat(TimeUtil.getSupportEndDayofMonth(year, monther),"yyyy-MM-dd");
                        }
                        start = 1;
                        getMyMeetingData(start, startDate, endDate,pickerMeetingStatus,searchMeetingContent);
                    }

                    // Failure, cancel and delete leave every filter and the list unchanged.
                    @Override
                    public void onFailed(Object data) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(MeetFilterEntity data) {

                    }
                });
            }

            @Override
            public void tipsClick() {
                // While the tip is showing, further clicks are ignored, so only one hide is ever
                // pending.
                if (tipsView.getVisibility()==View.VISIBLE) return;
                tipsView.setVisibility(View.VISIBLE);
                // Hides the tip 3000 ms (three seconds) later, on the looper of the thread that
                // clicked.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        tipsView.setVisibility(View.INVISIBLE);
                    }
                }, 3000);

            }
        });

        //搜索框的监听
        myMeetingAdapterHeaderView.setMyMeetingAdapterHeaderViewListener((selectDate, pickerMeetingStatus, searchMeetingName) -> {
            // The search narrows the range to the single day passed in; the lambda's selectDate
            // and pickerMeetingStatus hide the fields of the same names, so the field selectDate
            // is not changed.
            startDate = selectDate;
            endDate = selectDate;
            searchMeetingContent = searchMeetingName;
            start = 1;
            // Stored so that later refreshes and page loads reuse the searched status and name.
            this.pickerMeetingStatus = pickerMeetingStatus;
            getMyMeetingData(start,selectDate,selectDate,pickerMeetingStatus,searchMeetingName);
        });

        //添加按钮的点击事件
        tv_my_meeting_piece_add.setOnClickListener(v -> {

            GetAvailableMeetingRoomRequest request = new GetAvailableMeetingRoomRequest();
            // The booking search is always for the current day.
            request.meetingDate = TimeUtil.stampToDateStr(new Date().getTime());

            getAvailableMeetingRoomUseCase.getAvailableMeetingRoomList(request);
        });

        //条目点击事件
        myMeetingAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the details for the tapped row, passing its record detail id as text.
            Boxes.getInstance().getBox(0).add(
                    new MyMeetingDetailsPiece(myMeetingDataList.get(position).getRoomRecordDetailId() + ""),
                    (result, piece) -> {
                        // Only an OK result refreshes; null or any other result leaves the list as
                        // shown.
                        if (result == null || result != Result.OK) {
                            return;
                        }
                        //刷新数据
                        if (srlMyMeetingPiece != null) {
                            // Triggers the refresh listener, which reloads page 1 with the current
                            // filters.
                            srlMyMeetingPiece.autoRefresh();
                        }
                    }
            );
        });
    }



    /**
     * 获取我的会议室数据
     */
    private MyMeetingOutputPort myMeetingOutputPort = new MyMeetingOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始请求会议室我的会议数据");
        }

        // Runs on the UI executor after a list request succeeds.
        @Override
        public void succeed(MyMeetingDto myMeetingDto) {
            dismissProgressDialog();
            // Nothing is shown if the adapter is missing or the response is null; the dialog is
            // already dismissed at that point.
            if (myMeetingAdapter == null) {
                return;
            }
            if (myMeetingDto == null) {
                return;
            }
            haveMoreData = myMeetingDto.isHasNextPage();
            // Page 1 replaces all rows and clears any earlier no-more-data state. Later pages
            // append to the rows already shown.
            if (start <= 1) {
                myMeetingAdapter.setList(myMeetingDto.getList());
                srlMyMeetingPiece.finishRefresh(true);
                srlMyMeetingPiece.setNoMoreData(false);
            } else {
                myMeetingAdapter.addData(myMeetingDto.getList());
                srlMyMeetingPiece.finishLoadMore(true);
            }
            // With no next page, the footer switches to the no-more-data state after either
            // branch.
            if (!haveMoreData) {
                srlMyMeetingPiece.finishLoadMoreWithNoMoreData();
            }
        }

        @Override
        public void failed(String errMsg) {
            Logs.get().e("请求会议室我的会议数据失败：" + errMsg);
            dismissProgressDialog();
            // A failed refresh keeps start at 1. A failed page load steps start back, for example
            // from 3 to 2, so the next load-more asks for page 3 again.
            if (start <= 1) {
                srlMyMeetingPiece.finishRefresh();
            } else {
                srlMyMeetingPiece.finishLoadMore();
                start--;
            }
            ToastCompat.makeText(getContext(), "获取我的会议数据失败：" + errMsg, Toast.LENGTH_LONG).show();
        }

    };


    /**
     * 获取我的会议数据
     *
     * @param start
     * @param beginDate
     * @param endDate
     */
    private void getMyMeetingData(int start, String beginDate, String endDate,String pickerMeetingStatus,String meetingRoomName) {
        // Calls made before initData builds the use case are dropped, with no dialog and no
        // request.
        if (myMeetingUseCase == null) {
            return;
        }
        // Every request adds a dialog; the output port's succeed and failed both dismiss it.
        showProgressDialog("正在加载数据...");
        // Appending "" turns each date argument into a String. A null search text is sent as
        // empty text.
        myMeetingUseCase.getMyMeetingList(start, limit, beginDate + "", endDate + "",pickerMeetingStatus,meetingRoomName == null ? "" : meetingRoomName);
    }

    //显示进度条
    public void showProgressDialog(String text) {
        // Only the newest dialog is kept in loadingDialog for later removal.
        loadingDialog = new LoadingDialog(text);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    //取消进度条
    public void dismissProgressDialog() {
        // Does nothing if no dialog has been created yet.
        if (loadingDialog == null) {
            return;
        }
        Boxes.getInstance().getBox(0).remove(loadingDialog);
    }

    @Override
    public void onDestroy() {
        // The dialog is removed before this piece removes itself and hands off to the parent's
        // onDestroy.
        dismissProgressDialog();
        remove();
        super.onDestroy();
    }
}
