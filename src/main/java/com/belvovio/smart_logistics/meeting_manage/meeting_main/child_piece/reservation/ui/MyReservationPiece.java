/*
 * Shows the user's own meeting-room reservations as a paged list with pull-to-refresh and
 * load-more. It also lets the user narrow the list by date range, status filter and search, and
 * start a new booking. onCreateView binds the views, builds the adapter and two use cases, asks
 * for page 1 covering today through two days later, then wires the listeners. Every trigger
 * rewrites the shared fields start, startDate, endDate, pickerMeetingStatus and
 * searchMeetingContent, then calls getReservationData. Its answer arrives in
 * myReservationOutputPort, which replaces the list when start is 1 or below and appends otherwise.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.ui;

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
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.DrawerPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.ui.MeetingReservationDetailsPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.view.MyApproveAdapterDateHeaderView;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.adapter.ReservationAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.HttpMyReservationGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.dto.MyReservationDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.interactor.MyReservationOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.interactor.MyReservationUseCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.view.ReservationAdapterEmptyView;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.view.ReservationAdapterHeaderView;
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

public class MyReservationPiece extends GuiPiece {
    private RecyclerView rvMeetingRoomReservationPiece;
    private SmartRefreshLayout srlMeetingRoomReservationPiece;
    private ReservationAdapter reservationAdapter;
    /**
     * The same list instance is given to the adapter in initRecycleView, and item clicks read
     * reservations from it by position.
     */
    private List<MyReservationDto.ListBean> reservationDataList = new ArrayList<>();
    /**
     * One-based page number. It is reset to 1 for every new query, raised by load-more and lowered
     * again when a later page fails; the output port reads it to choose between replacing and
     * appending.
     */
    private int start = 1;
    private int limit = 10;
    /**
     * Copied from isHasNextPage of the last successful response; load-more only sends a request
     * while this is true.
     */
    private boolean haveMoreData = false;
    private MyApproveAdapterDateHeaderView myApproveAdapterDateHeaderView;//顶部布局
    /**
     * Range rule: 0 is selectDate plus two days, 1 is selectDate plus six days, 2 is the whole
     * month containing selectDate. The filter callback reuses the last value chosen in the date
     * header.
     */
    private int selectDateType = 0;
    /**
     * Statuses picked in the filter drawer, handed back to the drawer when it opens again.
     */
    private List<String>  statusList = new ArrayList<>();
    private String startDate;
    private String endDate;
    /**
     * "0" while no status is picked, otherwise statusList joined by
     * StringUtil.convertArrayToString.
     */
    private String pickerMeetingStatus = "0";
    private TextView cl_meeting_my_reservation_piece_add;
    private ReservationAdapterHeaderView reservationAdapterHeader;
    private String searchMeetingContent = "";
    private GetAvailableMeetingRoomUseCase getAvailableMeetingRoomUseCase;
    /**
     * Shared by the room lookup's startRequesting and by showProgressDialog; each of them
     * overwrites the reference with a new dialog.
     */
    private LoadingDialog loadingDialog;
    private HttpMyReservationGateway httpMyReservationGateway;
    private MyReservationUseCase myReservationUseCase;
    /**
     * Anchor date for every computed range, and the date shown by MeetingMainPiece.
     */
    public String selectDate;

    private TextView tipsView;

    @Override
    public int layout() {
        return R.layout.meeting_my_reservation_piece;
    }

    /**
     * Order matters: initView must bind the RecyclerView before initData builds the adapter on it,
     * and initListener needs the adapter and date header that initData creates.
     */
    @Override
    public void onCreateView(ViewGroup holder, Context context) {
        super.onCreateView(holder, context);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        srlMeetingRoomReservationPiece = (SmartRefreshLayout) findViewById(R.id.srl_meeting_my_reservation_piece);
        rvMeetingRoomReservationPiece = (RecyclerView) findViewById(R.id.rv_meeting_my_reservation_piece);
        cl_meeting_my_reservation_piece_add = (TextView) findViewById(R.id.tv_meeting_my_reservation_piece_add);
        tipsView = (TextView) findViewById(R.id.tipsView3);
    }

    private void initData() {
        String date = DateUtil.geTodaysDate();
        selectDate = date;
        // Pushes today's date to any MeetingMainPiece in box 0, so the parent's date label matches
        // the list's range.
        List<GuiPiece> list = Boxes.getInstance().getBox(0).getPieces();
        for (GuiPiece p:list) {
            if (p instanceof MeetingMainPiece){
                ((MeetingMainPiece)p).setDateText(selectDate);
            }
        }
        //默认查询范围为今天到两天之后
        startDate = selectDate;
        // Default range for type 0: on day D the query covers D to D+2, three days if both ends
        // are inclusive.
        endDate = DateUtil.dateByAddingDays(startDate,2);
        // Must run before the first query so that succeed finds a non-null adapter.
        initRecycleView();
        //网络请求
        httpMyReservationGateway = new HttpMyReservationGateway(HttpTools.getInstance().getHttpTool());
        // Built before the first getReservationData call, because that method does nothing while
        // the use case is null.
        myReservationUseCase = new MyReservationUseCase(httpMyReservationGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), myReservationOutputPort);
        //获取预约列表信息
        getReservationData(start, startDate, endDate, pickerMeetingStatus, searchMeetingContent);
        //查询会议室
        getAvailableMeetingRoomUseCase = new GetAvailableMeetingRoomUseCase(new HttpGetAvailableMeetingRoomGateway(HttpTools.getInstance().getHttpTool()), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetAvailableMeetingRoomOutputPort() {
            // Adds a loading dialog to box 0 while the available-room lookup runs.
            @Override
            public void startRequesting() {
                //开始请求
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(List<AvailableMeetingRoomDto> dto) {
                //请求成功
                if (loadingDialog !=null) {
                    loadingDialog.remove();
                }
                // With no room found, only a toast is shown and no list piece is opened.
                if (dto == null || dto.size() == 0) {
                    ToastCompat.makeText(getContext(), "没有找到符合条件得会议室，请修改条件后重新搜索", Toast.LENGTH_LONG).show();
                    return;
                }
                // Today's timestamp is turned into a date string and parsed back, and that Date is
                // the day handed to the available-room list.
                String nowDay = TimeUtil.stampToDateStr(new Date().getTime());
                Date date23 = TimeUtil.stringToDate(nowDay);
                Boxes.getInstance().getBox(0).add(
                        new MeetingReservationAvailableListPiece(dto,date23),
                        (result2, piece) -> {
                            // When the booking flow returns OK, page 1 is reloaded with an empty
                            // search name, although searchMeetingContent keeps its old value for
                            // later refreshes.
                            if (result2 != null && result2 == Result.OK) {
                                start = 1;
                                getReservationData(start, startDate, endDate, pickerMeetingStatus, "");
                            }
                        });
            }

            @Override
            public void failed(String message) {
                //请求失败
                if (loadingDialog !=null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(),"请求会议室预订-可用会议室失败："+message);
            }
        });
    }

    private void initRecycleView() {
        LinearLayoutManager manager =new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMeetingRoomReservationPiece.setLayoutManager(manager);
        // Fixed size is declared, so item changes do not make the RecyclerView re-measure itself.
        rvMeetingRoomReservationPiece.setHasFixedSize(true);
        reservationAdapter = new ReservationAdapter(reservationDataList);
        reservationAdapter.addFooterView(new CommonEmptyView(getContext()));
        rvMeetingRoomReservationPiece.setAdapter(reservationAdapter);
        reservationAdapterHeader = new ReservationAdapterHeaderView(getContext());
        myApproveAdapterDateHeaderView = new MyApproveAdapterDateHeaderView(getContext());
        // The date header carries the range, filter and tips controls whose listener is set in
        // initListener.
        reservationAdapter.addHeaderView(myApproveAdapterDateHeaderView);
        // Shown by the adapter in place of rows when the list has no data.
        reservationAdapter.setEmptyView(new ReservationAdapterEmptyView(getContext()));
    }

    private void initListener() {
        srlMeetingRoomReservationPiece.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh restarts at page 1; haveMoreData is cleared until succeed sets it
            // from the response.
            start = 1;
            haveMoreData=false;
            getReservationData(start, startDate, endDate, pickerMeetingStatus, searchMeetingContent);
        });
        srlMeetingRoomReservationPiece.setOnLoadMoreListener(refreshLayout -> {
            if(haveMoreData){
                start ++;
                getReservationData(start, startDate, endDate, pickerMeetingStatus, searchMeetingContent);
            }else{
                // Finishing the load-more stops the footer's loading state when no request is
                // sent.
                refreshLayout.finishLoadMore();
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }

        });
        //顶部布局监听事件
        myApproveAdapterDateHeaderView.setMyDateListener(new MyApproveAdapterDateHeaderView.MyApproveAdapterDateHeaderViewListener() {
            @Override
            public void dateClick(int dateType) {
                // Year and month are taken from selectDate, because type 2 spans that month and
                // not the current one.
                Date date22 = TimeUtil.stringToDate(selectDate);
                int year = Integer.parseInt(DateUtil.getYear(date22));
                int monther = Integer.parseInt(DateUtil.getMonth(date22));
                // Stored so a later filter result recomputes the range with the same rule.
                selectDateType = dateType;
                if(dateType==0){
                    startDate = selectDate;
                    endDate = DateUtil.dateByAddingDays(selectDate,2);
                }
                // Example: type 1 on day D gives startDate D and endDate D+6.
                if(dateType==1){
                    startDate = selectDate;
                    endDate = DateUtil.dateByAddingDays(selectDate,6);
                }
                if(dateType==2){//所选日期所在月
                    startDate = TimeUtil.dateFormat(TimeUtil.getSupportBeginDayofMonth(year, monther), "yyyy-MM-dd");
                    endDate = TimeUtil.dateFormat(TimeUtil.getSupportEndDayofMonth(year, monther),"yyyy-MM-dd");
                }
                // Any range change restarts at page 1, so succeed replaces the list instead of
                // appending.
                start = 1;
                getReservationData(start, startDate, endDate,pickerMeetingStatus,searchMeetingContent);
            }

            @Override
            public void filterClick() {
                // Opens the filter drawer with the current date and statuses; only onSucceed
                // changes any state.
                Boxes.getInstance().getBox(0).add(new DrawerPiece(new meetFilterPiece(selectDate,statusList)),new ResultDataCallback<MeetFilterEntity>() {

                    @Override
                    public void onSucceed(MeetFilterEntity meetFilterEntity) {
                        // The drawer's date becomes the new anchor and is pushed to
                        // MeetingMainPiece as well.
                        selectDate = meetFilterEntity.getDateStr();
                        List<GuiPiece> list = Boxes.getInstance().getBox(0).getPieces();
                        for (GuiPiece p: list) {
                            if (p instanceof MeetingMainPiece){
                                ((MeetingMainPiece)p).setDateText(selectDate);
                            }
                        }
                        statusList = meetFilterEntity.getStatusList();
                        if (statusList.size()==0){
                            pickerMeetingStatus = "0";
                        }else {
                           // Several picked statuses are sent as one string built by
                           // StringUtil.convertArrayToString.
                           String[] strings = statusList.toArray(new String[statusList.size()]);
                           pickerMeetingStatus = StringUtil.convertArrayToString(strings);
                        }
                        // Recomputes the range from the new date using the rule stored in
                        // selectDateType.
                        Date date22 = TimeUtil.stringToDate(selectDate);
                        int year = Integer.parseInt(DateUtil.getYear(date22));
                        int monther = Integer.parseInt(DateUtil.getMonth(date22));
                        if(selectDateType==0){
                            startDate = selectDate;
                            endDate = DateUtil.dateByAddingDays(selectDate,2);
                        }
                        if(selectDateType==1){
                            startDate = selectDate;
                            endDate = DateUtil.dateByAddingDays(selectDate,6);
                        }
                        if(selectDateType==2){//所选日期所在月
                            startDate = TimeUtil.dateFormat(TimeUtil.getSupportBeginDayofMonth(year, monther), "yyyy-MM-dd");
                            endDate = TimeUtil.dateFormat(TimeUtil.getSupportEndDayofMonth(year, monther),"yyyy-MM-dd");
                        }
                        start = 1;
                        getReservationData(start, startDate, endDate,pickerMeetingStatus,searchMeetingContent);
                    }

                    // Failure, cancel and delete from the drawer leave the current query
                    // unchanged.
                    @Override
                    public void onFailed(Object o) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(MeetFilterEntity meetFilterEntity) {

                    }
                });
            }

            @Override
            public void tipsClick() {
                // Returning while the tip is visible keeps repeated taps from queuing extra hide
                // timers.
                if (tipsView.getVisibility() == View.VISIBLE){
                    return;
                }
                tipsView.setVisibility(View.VISIBLE);
                // The tip is hidden again after 3000 ms; the no-argument Handler posts to the
                // looper of the current thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipsView.setVisibility(View.INVISIBLE);
                    }
                },3000);
            }
        });


        // A search from this header narrows the range to that single day and replaces status and
        // search text, so refresh and load-more repeat the same query. The lambda's selectDate
        // shadows the field, so the field keeps its old value.
        reservationAdapterHeader.setReservationAdapterHeaderViewListener(((selectDate, status, searchName) -> {
            startDate = selectDate;
            endDate = selectDate;
            searchMeetingContent = searchName;
            start = 1;
            pickerMeetingStatus = status;
            getReservationData(start, selectDate,selectDate,status,searchName);
        }));


        //点击新增预订
        cl_meeting_my_reservation_piece_add.setOnClickListener(view -> {
            // The availability request always asks for today, whatever date the list is showing.
            GetAvailableMeetingRoomRequest request = new GetAvailableMeetingRoomRequest();
            request.meetingDate =TimeUtil.stampToDateStr(new Date().getTime());
            getAvailableMeetingRoomUseCase.getAvailableMeetingRoomList(request);
        });

        //item 点击事件
        reservationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the details of the reservation at the clicked position; an OK result fires
            // autoRefresh, which runs the refresh listener and reloads page 1.
            Boxes.getInstance().getBox(0).add(new MeetingReservationDetailsPiece(reservationDataList.get(position).getMeetingId(),reservationDataList.get(position).getHqMeetingRoomVo()), (result2, piece) -> {
                if (result2 != null && result2 == Result.OK) {
                    if (srlMeetingRoomReservationPiece != null) {
                        srlMeetingRoomReservationPiece.autoRefresh();
                    }
                }
            });
        });

    }

    /**
     * The parameters shadow the fields of the same names. The "" + concatenations turn a null into
     * the text "null", while status is passed unchanged; each page holds up to limit rows (10).
     */
    private void getReservationData(int start, String startDate, String endDate, String status, String name){
        if (myReservationUseCase != null) {
            // A new progress dialog is added on every call and is removed by succeed or failed.
            showProgressDialog("正在加载数据...");
            myReservationUseCase.getMyReservationList(start, limit, "" + startDate, "" + endDate, status, "" + name);
        }
    }

    private MyReservationOutputPort myReservationOutputPort =new MyReservationOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始请求会议室我的预订数据");
        }

        @Override
        public void succeed(MyReservationDto myReservationDto) {
            dismissProgressDialog();
            // The dialog is dismissed before this early return, so a null response still clears
            // it.
            if (reservationAdapter == null || myReservationDto == null) return;
            haveMoreData = myReservationDto.isHasNextPage();
            // Page 1 (or below) replaces the rows and resets the no-more-data flag left by an
            // earlier last page; later pages are appended.
            if (start <= 1) {
                reservationAdapter.setList(myReservationDto.getList());
                srlMeetingRoomReservationPiece.finishRefresh(true);
                srlMeetingRoomReservationPiece.setNoMoreData(false);
            } else {
                reservationAdapter.addData(myReservationDto.getList());
                srlMeetingRoomReservationPiece.finishLoadMore(true);
            }
            // Example: page 1 returns hasNextPage false, so the rows are replaced, the refresh is
            // finished and the footer is marked as having no more data.
            if (!haveMoreData){
                srlMeetingRoomReservationPiece.finishLoadMoreWithNoMoreData();
            }
        }


        @Override
        public void failed(String message) {
            Logs.get().e("请求会议室我的预订数据失败：" + message);
            dismissProgressDialog();
            if (start <= 1) {
                srlMeetingRoomReservationPiece.finishRefresh();
            } else {
                srlMeetingRoomReservationPiece.finishLoadMore();
                // Rolls the page back so the next load-more asks for the same page again: if page
                // 3 fails, start returns to 2 and the retry requests 3.
                start--;
            }
            ToastCompat.makeText(getContext(), "获取预订数据失败：" + message, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Overwrites loadingDialog, so dismissProgressDialog only removes the dialog made most
     * recently.
     */
    public void showProgressDialog(String message) {
        loadingDialog = new LoadingDialog(message);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    /**
     * The reference is kept after removal, so calling this again asks box 0 to remove the same
     * dialog once more.
     */
    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    /**************  生命周期 *********************/
    @Override
    public void onDestroy() {
        // The progress dialog is removed from box 0 before this piece removes itself and finishes
        // destruction.
        dismissProgressDialog();
        remove();
        super.onDestroy();
    }


}
