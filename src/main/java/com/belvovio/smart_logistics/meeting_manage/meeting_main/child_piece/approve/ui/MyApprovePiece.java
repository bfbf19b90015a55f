/*
 * One page of the approval list. It loads paged meeting approval records for a date range through
 * MyApproveUseCase, which is built from an HTTP gateway, a network executor and a UI executor, and
 * shows them in a RecyclerView inside a SmartRefreshLayout. The refresh, load-more, date-header
 * and filter callbacks all change the shared fields start, startDate, endDate and selectDate, then
 * call getMyApproveData. myApproveOutputPort reads start to decide whether a response replaces the
 * list or is appended to it. Tapping an item opens a detail piece, and the list reloads when that
 * piece returns Result.OK.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.ui;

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
import com.belvovio.smart_logistics.meeting_manage.meeting_details.ui.MeetingApproveDetailsPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.adapter.MyApproveAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.HttpMyApproveGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.dto.MyApproveDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.interactor.MyApproveOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.interactor.MyApproveUseCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.view.MyApproveAdapterDateHeaderView;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.view.MyApproveAdapterEmptyView;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.view.MyApproveAdapterHeaderView;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.entity.MeetFilterEntity;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.ui.meetFilterPiece;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyApprovePiece extends GuiPiece {

    private SmartRefreshLayout srlMyApprovePiece;
    private RecyclerView rvMyApprovePiece;
    private HttpMyApproveGateway httpMyApproveGateway;
    private MyApproveUseCase myApproveUseCase;
    private MyApproveAdapter myApproveAdapter;
    private MyApproveAdapterHeaderView myApproveAdapterHeaderView;
    private MyApproveAdapterDateHeaderView myApproveAdapterDateHeaderView;
    private MyApproveAdapterEmptyView myApproveAdapterEmptyView;
    /**
     * Backing list handed to the adapter at creation. Later updates go through the adapter's
     * setList and addData.
     */
    private List<MyApproveDto.ListBean> myApproveData = new ArrayList<>();
    /**
     * 1-based page number. It is reset to 1 on refresh or when the date range changes, incremented
     * before a load-more request, and decremented again in failed, so the next load-more asks for
     * the same page.
     */
    private int start = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Copied from the last response's hasNextPage. When false, load-more only shows a toast and
     * requests nothing.
     */
    private boolean haveMoreData = false;
    private LoadingDialog loadingDialog;
    /**
     * Range mode last picked in the date header: 0 is selectDate plus 2 days, 1 is selectDate plus
     * 6 days, 2 is the calendar month of selectDate. The filter callback reuses this mode when it
     * changes selectDate.
     */
    private int selectDateType = 0;
    private List<String> statusList = new ArrayList();
    /**
     * Passed as the status argument of every request; -1 is the only value it takes in this class.
     */
    private int pickerMeetingStatus = -1;
    private TextView tipsView;
    /**
     * 0 or another value, given by the parent tab screen; see getMyApproveData.
     */
    private int type;

    public MyApprovePiece(int type) {
        this.type = type;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.meeting_my_approve_piece;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        srlMyApprovePiece = (SmartRefreshLayout) findViewById(R.id.srl_my_approve_piece);
        rvMyApprovePiece = (RecyclerView) findViewById(R.id.rv_my_approve_piece);
        tipsView = (TextView) findViewById(R.id.tipsView2);
    }

    /**
     * startDate and endDate bound the requested range; selectDate is the anchor day from which the
     * range is derived.
     */
    private String startDate;
    private String endDate;
    private String selectDate;
    private String searchMeetingContent;

    private void initData() {
        // The default range is day mode: for today D, the request covers D to D+2.
        selectDate = DateUtil.geTodaysDate();
        startDate = selectDate;
        endDate = DateUtil.dateByAddingDays(startDate, 2);
        // The adapter and views are created before the first request, so a response has a list to
        // fill.
        initRecycleView();
        httpMyApproveGateway = new HttpMyApproveGateway(HttpTools.getInstance().getHttpTool());
        // myApproveOutputPort is a field initializer, so it has already been assigned when this
        // runs. The use case must exist before getMyApproveData, because that method does nothing
        // while the use case is null.
        myApproveUseCase = new MyApproveUseCase(httpMyApproveGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), myApproveOutputPort);
        getMyApproveData(start, startDate, endDate, pickerMeetingStatus, "");
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyApprovePiece.setLayoutManager(linearLayoutManager);
        rvMyApprovePiece.setHasFixedSize(true);
        myApproveAdapter = new MyApproveAdapter(myApproveData);
        rvMyApprovePiece.setAdapter(myApproveAdapter);

        // The empty view is created here but attached only in succeed, as a footer, when the
        // adapter holds no rows.
        myApproveAdapterDateHeaderView = new MyApproveAdapterDateHeaderView(getContext());
        myApproveAdapterEmptyView = new MyApproveAdapterEmptyView(getContext());
        //设置选择日期头
        myApproveAdapter.addHeaderView(myApproveAdapterDateHeaderView);
    }


    private void initListener() {
        //设置刷新和加载监听
        srlMyApprovePiece.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh always goes back to page 1, so succeed replaces the list instead of
            // appending.
            start = 1;
            haveMoreData = false;
            getMyApproveData(start, startDate, endDate, pickerMeetingStatus, "");
        });
        srlMyApprovePiece.setOnLoadMoreListener(refreshLayout -> {
            // Load-more only requests the next page when the last response reported one. Otherwise
            // it stops the load-more spinner itself, since no callback will arrive to finish it.
            if (haveMoreData) {
                start++;
                getMyApproveData(start, startDate, endDate, pickerMeetingStatus, "");
            } else {
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                srlMyApprovePiece.finishLoadMore();
            }
        });
        //设置选择时间监听
        myApproveAdapterDateHeaderView.setMyDateListener(new MyApproveAdapterDateHeaderView.MyApproveAdapterDateHeaderViewListener() {
            @Override
            public void dateClick(int type) {
                // Year and month of selectDate are only needed for month mode (type 2).
                Date date = TimeUtil.stringToDate(selectDate);
                int Y = Integer.parseInt(DateUtil.getYear(date));
                int M = Integer.parseInt(DateUtil.getMonth(date));

                selectDateType = type;
                // Worked ranges for anchor day D: type 0 gives D to D+2, type 1 gives D to D+6,
                // and type 2 gives the first to the last day of D's month, formatted as yyyy-MM-dd
                // whatever day D is.
                if (type == 0) {
                    //日
                    startDate = selectDate;
                    endDate = DateUtil.dateByAddingDays(selectDate, 2);
                }
                if (type == 1) {
                    //周
                    startDate = selectDate;
                    endDate = DateUtil.dateByAddingDays(selectDate, 6);
                }
                if (type == 2) {
                    //月
                    startDate = TimeUtil.dateFormat(TimeUtil.getSupportBeginDayofMonth(Y, M), "yyyy-MM-dd");
                    endDate = TimeUtil.dateFormat(TimeUtil.getSupportEndDayofMonth(Y, M), "yyyy-MM-dd");
                }

                // A new range starts from page 1 so the old rows are replaced.
                start = 1;
                getMyApproveData(start, startDate, endDate, pickerMeetingStatus, "");
            }

            @Override
            public void filterClick() {
                // Opens the filter in a drawer on box 0, seeded with the current selectDate. Only
                // onSucceed acts on the result.
                Boxes.getInstance().getBox(0).add(new DrawerPiece(new meetFilterPiece(selectDate, null)), new ResultDataCallback<MeetFilterEntity>() {
                    @Override
                    public void onSucceed(MeetFilterEntity data) {
                        // The new anchor date is applied with the existing range mode
                        // selectDateType. The ranges follow the same rules as dateClick.
                        selectDate = data.getDateStr();
                        statusList = data.getStatusList();
                        Date date = TimeUtil.stringToDate(selectDate);
                        int Y = Integer.parseInt(DateUtil.getYear(date));
                        int M = Integer.parseInt(DateUtil.getMonth(date));
                        if (selectDateType == 0) {
                            //日
                            startDate = selectDate;
                            endDate = DateUtil.dateByAddingDays(selectDate, 2);
                        }
                        if (selectDateType == 1) {
                            //周
                            startDate = selectDate;
                            endDate = DateUtil.dateByAddingDays(selectDate, 6);
                        }
                        if (selectDateType == 2) {
                            //月
                            startDate = TimeUtil.dateFormat(TimeUtil.getSupportBeginDayofMonth(Y, M), "yyyy-MM-dd");
                            endDate = TimeUtil.dateFormat(TimeUtil.getSupportEndDayofMonth(Y, M), "yyyy-MM-dd");
                        }

                        start = 1;
                        getMyApproveData(start, startDate, endDate, pickerMeetingStatus, "");
                    }

                    @Override
                    public void onFailed(Object errorMessage) {
                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(MeetFilterEntity deletedParam) {

                    }
                });
            }

            //帮助图标点击
            @Override
            public void tipsClick() {
                // Tapping while the tip is showing is ignored, so each tap cannot queue its own
                // hide task.
                if (tipsView.getVisibility()==View.VISIBLE){
                    return;
                }
                tipsView.setVisibility(View.VISIBLE);
                //延时任务
                Handler handler = new Handler();
                // Hides the tip again 3000 ms after it was shown.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        tipsView.setVisibility(View.INVISIBLE);
                    }
                }, 3000);
            }
        });
        //条目点击事件
        myApproveAdapter.setOnItemClickListener((adapter, view, position) -> Boxes.getInstance().getBox(0).add( new MeetingApproveDetailsPiece(myApproveAdapter.getData().get(position).getMeetingId()+"",type), (result, piece) -> {
            if (result != null && result == Result.OK) {
                if (srlMyApprovePiece != null) {
                    srlMyApprovePiece.autoRefresh();
                }
            }}));
    }


    /**
     * 会议室我的审批数据请求函数
     *
     * @param start
     * @param meetingRoomName
     */
    private void getMyApproveData(int start,String startDate,String endDate, int status,String meetingRoomName) {
        if (myApproveUseCase != null) {
            if (type == 0) {
                myApproveUseCase.getMyReservationList(start, limit, "" + startDate, "" + endDate, status, "" + meetingRoomName);
            } else {
                myApproveUseCase.getMyApprovePassList(start, limit, "" + startDate, "" + endDate, status, "" + meetingRoomName);
            }
        }

    }

    /**
     * 会议室我的审批回调函数
     */
    private MyApproveOutputPort myApproveOutputPort = new MyApproveOutputPort() {
        @Override
        public void startRequesting() {
            Logs.get().i("开始请求会议室我的审批数据");
            // Each request creates a new dialog and overwrites loadingDialog.
            showProgressDialog("正在加载数据...");
        }

        @Override
        public void succeed(MyApproveDto myApproveDto) {
            dismissProgressDialog();
            if (myApproveAdapter != null) {
                if (myApproveDto != null) {
                    // With start 1, the rows replace the list and the no-more-data state is
                    // cleared for the new range. With start 3, the rows are appended after pages 1
                    // and 2.
                    haveMoreData = myApproveDto.isHasNextPage();
                    if (start <= 1) {
                        myApproveAdapter.setList(myApproveDto.getList());
                        srlMyApprovePiece.finishRefresh(true);
                        srlMyApprovePiece.setNoMoreData(false);
                    } else {
                        myApproveAdapter.addData(myApproveDto.getList());
                        srlMyApprovePiece.finishLoadMore(true);
                    }
                    // A last page marks the footer as having no more data, so further pulls stop
                    // loading.
                    if (!haveMoreData) {
                        srlMyApprovePiece.finishLoadMoreWithNoMoreData();
                    }
                    // The empty-view footer is rebuilt after each response: removed first, then
                    // re-added only when the total row count is 0.
                    myApproveAdapter.removeAllFooterView();
                    if (myApproveAdapter.getData().size() == 0) {
                        myApproveAdapter.addFooterView(myApproveAdapterEmptyView);
                    }
                }
            }
        }

        @Override
        public void failed(String errorMessage) {
            Logs.get().e("请求会议室我的审批数据失败：" + errorMessage);
            dismissProgressDialog();
            // Page 1 failures only close the refresh indicator. For later pages, start is stepped
            // back, for example from 3 to 2, so the page that failed is requested again next time.
            if (start <= 1) {
                srlMyApprovePiece.finishRefresh();
            } else {
                start--;
                srlMyApprovePiece.finishLoadMore();
            }
            ToastCompat.makeText(getContext(), "获取我的审批数据失败：" + errorMessage, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Only the most recent dialog is kept, so dismissProgressDialog removes only the latest one
     * shown.
     */
    public void showProgressDialog(String message) {
        loadingDialog = new LoadingDialog(message);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is removed from box 0 before the piece itself goes, so it does not outlive
        // the page.
        dismissProgressDialog();
        remove();
        super.onDestroy();
    }
}
