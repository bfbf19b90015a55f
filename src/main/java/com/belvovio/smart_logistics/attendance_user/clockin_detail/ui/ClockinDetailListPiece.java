/*
 * Shows a paged, pull-to-refresh list of attendance records for one calendar day: clocked-in
 * records when type is 0, not-clocked-in records otherwise. initData builds the record-list use
 * case. Its output port fills the adapter, replacing the list on page 1 and appending on later
 * pages. It also pushes the total into a tab title through
 * AppContext.setClockinDetailTitleInputPort and finishes the refresh layout's refresh or load-more
 * state. The shared request object carries the page number across refresh, load-more and failure
 * rollback. Tapping a row opens ClockinDetailReplenishPiece only once the replenish rule, fetched
 * once at start, has arrived, and reloads page 1 if that piece returns Result.OK.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.view.MyAssetReceiveAdapterEmptyView;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.adapter.ClockinDetailListAdapter;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.dto.AttendRecordDtos;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.gateway.HttpGetRecordDetailListGateway;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor.GetRecordDetailListOutputPort;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor.GetRecordDetailListRequest;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.interactor.GetRecordDetailListUseCase;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.dto.ReplenishRuleDto;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.gateway.HttpGetReplenishRuleGateway;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.interactor.GetReplenishRuleOutputPort;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.interactor.GetReplenishRuleUseCase;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;

public class ClockinDetailListPiece extends GuiPiece {

    // 0 lists clocked-in records, any other value the not-clocked-in ones
    private int type;

    /**
     * The calendar is read on every load to build request.arrangeDate, and type selects both the
     * endpoint and which tab title index (0 or 1) receives the total.
     */
    public ClockinDetailListPiece(Calendar calendar, int type) {
        mCalendar = calendar;
        this.type = type;
    }

    @Override
    public int layout() {
        return R.layout.attendance_clockin_detail_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first, because initData fires the first request at once and its
        // callbacks use the adapter and refresh layout, and initAction attaches listeners to those
        // same views.
        initView();
        initData();
        initAction();
    }

    private HorizontalScrollView hsv_clockin_detail_list_search;
    private TextView tv_clockin_detail_list_search_all;
    private TextView tv_clockin_detail_list_search_businesstrip;
    private TextView tv_clockin_detail_list_search_normal;
    private SmartRefreshLayout srl_clockin_detail_list;
    private RecyclerView rv_clockin_detail_list;

    private LoadingDialog loadingDialog;

    private ClockinDetailListAdapter adapter;

    private void initView() {
        hsv_clockin_detail_list_search = findViewById(R.id.hsv_clockin_detail_list_search);
        // The search bar is hidden, yet its three buttons still get click listeners in initAction,
        // which only change which one is highlighted.
        hsv_clockin_detail_list_search.setVisibility(View.GONE);
        tv_clockin_detail_list_search_all = findViewById(R.id.tv_clockin_detail_list_search_all);
        tv_clockin_detail_list_search_businesstrip = findViewById(R.id.tv_clockin_detail_list_search_businesstrip);
        tv_clockin_detail_list_search_normal = findViewById(R.id.tv_clockin_detail_list_search_normal);

        srl_clockin_detail_list = findViewById(R.id.srl_clockin_detail_list);

        rv_clockin_detail_list = findViewById(R.id.rv_clockin_detail_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_clockin_detail_list.setLayoutManager(linearLayoutManager);
        rv_clockin_detail_list.setHasFixedSize(true);
        adapter = new ClockinDetailListAdapter(new ArrayList<>());
        rv_clockin_detail_list.setAdapter(adapter);
        adapter.setEmptyView(new MyAssetReceiveAdapterEmptyView(getContext()));
    }

    /**
     * Mirrors data.hasNextPage from the last successful response and gates onLoadMore; starts
     * false so nothing past page 1 is requested before the first reply.
     */
    private boolean haveMoreData = false;
    /**
     * One request object is reused for every call; start is the 1-based page number, written by
     * getRecordDetailList and read back in succeed and failed to tell a first-page load from a
     * load-more.
     */
    private GetRecordDetailListRequest request;

    private void initData() {
        request = new GetRecordDetailListRequest();
        getRecordDetailListUseCase = new GetRecordDetailListUseCase(new HttpGetRecordDetailListGateway(), new GetRecordDetailListOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for each request and added to box 0; succeed and failed
                // both remove it.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(AttendRecordDtos data) {
                if (null != loadingDialog) {
                    loadingDialog.remove();
                }

                if (null != data) {
                    // For type 0 a total of 12 sets tab 0 to "已打卡(12)", otherwise tab 1 gets
                    // "未打卡(12)"; these indices match the order in which ClockinDetailMainPiece
                    // adds its two list pieces.
                    if (type == 0) {
                        AppContext.setClockinDetailTitleInputPort.setTitle(0, "已打卡(" + data.total + ")");
                    } else {
                        AppContext.setClockinDetailTitleInputPort.setTitle(1, "未打卡(" + data.total + ")");
                    }
                    haveMoreData = data.hasNextPage;
                    // Page 1 covers the initial load, pull-to-refresh and the reload after a
                    // replenish, so the list is replaced and the no-more-data footer cleared; any
                    // later page is appended and only the load-more state is finished.
                    if (request.start <= 1) {
                        adapter.setList(data.list);
                        srl_clockin_detail_list.finishRefresh(true);
                        srl_clockin_detail_list.setNoMoreData(false);
                    } else {
                        adapter.addData(data.list);
                        srl_clockin_detail_list.finishLoadMore(true);
                    }

                    // Also runs after page 1, so a single-page result such as total 5 with
                    // hasNextPage false goes straight to the no-more-data footer.
                    if (!haveMoreData) {
                        srl_clockin_detail_list.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String msg) {
                if (null != loadingDialog) {
                    loadingDialog.remove();
                }

                ToastUtil.showNormalToast(getContext(), "获取打卡统计数据失败，原因：" + msg);
                Logs.get().e("获取打卡统计数据失败，原因：" + msg);

                // On page 1 only the refresh is ended; on page n greater than 1 the load-more is
                // ended, and start is stepped back. For example, a failed request for page 3
                // leaves start at 2, so the next load-more asks for 3 again.
                if (request.start <= 1) {
                    srl_clockin_detail_list.finishRefresh();
                } else {
                    srl_clockin_detail_list.finishLoadMore();
                    // Steps back so the next load-more asks for this page again.
                    request.start -= 1;
                }
            }
        });
        // The first page is requested as soon as the piece is created.
        getRecordDetailList(1);

        // The rule is fetched once, with an empty argument; a failure leaves mReplenishRuleDto
        // null, so every row tap keeps showing the wait toast.
        getReplenishRuleUseCase = new GetReplenishRuleUseCase(new HttpGetReplenishRuleGateway(), new GetReplenishRuleOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(ReplenishRuleDto replenishRuleDto) {
                mReplenishRuleDto = replenishRuleDto;
            }

            @Override
            public void failed(String msg) {

            }
        });
        getReplenishRuleUseCase.getReplenishRule("");
    }

    private void initAction() {
        // The three filter buttons only restyle themselves through searchSetButton; none of them
        // reissues a request.
        tv_clockin_detail_list_search_all.setOnClickListener(v -> {
            searchSetButton(tv_clockin_detail_list_search_all);
        });

        tv_clockin_detail_list_search_businesstrip.setOnClickListener(v -> {
            searchSetButton(tv_clockin_detail_list_search_businesstrip);
        });

        tv_clockin_detail_list_search_normal.setOnClickListener(v -> {
            searchSetButton(tv_clockin_detail_list_search_normal);
        });

        // The lambda parameter named adapter hides the field, which is why the item is read
        // through this.adapter; the rule must be present because ClockinDetailReplenishPiece
        // passes it to its own adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (null == mReplenishRuleDto) {
                ToastUtil.showNormalToast(getContext(), "补卡规则加载中，请稍后再试");
                return;
            }

            // The replenish piece closes with Result.OK only after a change was saved there, and
            // only then is page 1 reloaded here.
            Boxes.getInstance().getBox(0).add(new ClockinDetailReplenishPiece(mCalendar, mReplenishRuleDto, this.adapter.getItem(position)), (result, piece) -> {
                if (result == Result.OK) {
                    getRecordDetailList(1);
                }
            });
        });

        srl_clockin_detail_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Cleared so that a load-more fired before page 1 returns shows the no-more toast
                // instead of asking for start + 1 of the old paging.
                haveMoreData = false;
                getRecordDetailList(1);
            }
        });
        srl_clockin_detail_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (haveMoreData) {
                    // Asks for the page after the current start; success keeps start there, and
                    // failed() rolls it back by one.
                    getRecordDetailList(request.start + 1);
                } else {
                    ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                    srl_clockin_detail_list.finishLoadMore();
                }
            }
        });
    }

    /**
     * Resets all three buttons to the normal color and gray border first, so that afterwards
     * exactly one, tv, carries the primary color and yellow border.
     */
    private void searchSetButton(TextView tv) {
        tv_clockin_detail_list_search_all.setTextColor(getContext().getResources().getColor(R.color.textNormalColor));
        tv_clockin_detail_list_search_all.setBackgroundResource(R.drawable.bg_white_boder_gray_rect_5dp);

        tv_clockin_detail_list_search_businesstrip.setTextColor(getContext().getResources().getColor(R.color.textNormalColor));
        tv_clockin_detail_list_search_businesstrip.setBackgroundResource(R.drawable.bg_white_boder_gray_rect_5dp);

        tv_clockin_detail_list_search_normal.setTextColor(getContext().getResources().getColor(R.color.textNormalColor));
        tv_clockin_detail_list_search_normal.setBackgroundResource(R.drawable.bg_white_boder_gray_rect_5dp);

        tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        tv.setBackgroundResource(R.drawable.bg_white_boder_yellow_rect_5dp);
    }

    private Calendar mCalendar;
    private GetRecordDetailListUseCase getRecordDetailListUseCase;

    /**
     * Sets the page and the day together before every call; month 3 and day 7 become "03" and "07"
     * through %02d, giving a yyyy-MM-dd arrangeDate.
     */
    private void getRecordDetailList(int start) {
        request.start = start;
        request.arrangeDate = mCalendar.getYear() + "-" + String.format("%02d", mCalendar.getMonth()) + "-" + String.format("%02d", mCalendar.getDay());
        // Type 0 calls getRecordDetailList; any other value calls getNotRecordDetailList with the
        // same request.
        if (type == 0) {
            getRecordDetailListUseCase.getRecordDetailList(request);
        } else {
            getRecordDetailListUseCase.getNotRecordDetailList(request);
        }
    }

    private GetReplenishRuleUseCase getReplenishRuleUseCase;
    private ReplenishRuleDto mReplenishRuleDto;
}
