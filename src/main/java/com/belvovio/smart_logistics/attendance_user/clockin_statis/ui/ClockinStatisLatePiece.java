/*
 * Shows late-arrival statistics as a paged, pull-to-refresh list, with a year-and-month picker for
 * choosing the date to query. Setup runs in the order view, data, actions: the list and adapter
 * must exist before the first fetch's callbacks fill them, then the use case is built and page 1
 * is requested, then the picker, refresh and load-more listeners are attached. The shared request
 * object carries the current page between calls: succeed uses it to replace or append rows, and
 * failed steps it back after a failed load-more.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_statis.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.view.MyAssetReceiveAdapterEmptyView;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_recorddetail_list.dto.AttendRecordDtos;
import com.belvovio.smart_logistics.attendance_user.clockin_statis.adapter.ClockinStatisLateAdapter;
import com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.gateway.HttpGetStatisListGateway;
import com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor.GetStatisListOutputPort;
import com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor.GetStatisListRequest;
import com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor.GetStatisListUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.log.singleton.Logs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

//迟到统计
public class ClockinStatisLatePiece extends GuiPiece {

    private TextView tv_clockin_statis_late_searchdate;
    private SmartRefreshLayout srl_clockin_statis_late;
    private RecyclerView rv_clockin_statis_late;

    /**
     * Mirrors the last page's hasNextPage. Load-more fetches only while this is true, and refresh
     * resets it.
     */
    private boolean haveMoreData = false;
    private GetStatisListUseCase getStatisListUseCase;
    private GetStatisListRequest request;
    private LoadingDialog loadingDialog;
    private ClockinStatisLateAdapter adapter;

    /**
     * Replaced by the constructor argument. The picker substitutes the current date when the field
     * is null.
     */
    private Date selectedDate = new Date();

    public ClockinStatisLatePiece(Date date) {
        selectedDate = date;
    }

    @Override
    public int layout() {
        return R.layout.attendance_clockin_statis_late_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        tv_clockin_statis_late_searchdate = findViewById(R.id.tv_clockin_statis_late_searchmonth);
        srl_clockin_statis_late = findViewById(R.id.srl_clockin_statis_late);
        rv_clockin_statis_late = findViewById(R.id.rv_clockin_statis_late);
        //设置RecyclerView参数
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_clockin_statis_late.setLayoutManager(linearLayoutManager);
        rv_clockin_statis_late.setHasFixedSize(true);
        adapter = new ClockinStatisLateAdapter(new ArrayList<>());
        rv_clockin_statis_late.setAdapter(adapter);
        adapter.setEmptyView(new MyAssetReceiveAdapterEmptyView(getContext()));
    }

    private void initData() {
        // The label shows only year and month, matching the picker, which has no day wheel.
        tv_clockin_statis_late_searchdate.setText(new SimpleDateFormat("yyyy年MM月").format(selectedDate));
        request = new GetStatisListRequest();
        // Callbacks arrive through the use case's UI executor, so they can touch views and the
        // dialog directly.
        getStatisListUseCase = new GetStatisListUseCase(new HttpGetStatisListGateway(), new GetStatisListOutputPort() {
            @Override
            public void startRequesting() {
                // Each request gets its own dialog, kept in the field so that succeed or failed
                // can dismiss it.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(AttendRecordDtos attendRecordDtos) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // With a null payload only the dialog is dismissed; the rows and the refresh
                // indicator stay unchanged.
                if (attendRecordDtos != null) {
                    haveMoreData = attendRecordDtos.hasNextPage;
                    // A start of 1 marks a first load or a refresh, which replaces rows and
                    // re-enables load-more. Later pages are appended; for example, start 2 adds
                    // its rows after page 1.
                    if (request.start <= 1) {
                        adapter.setList(attendRecordDtos.list);
                        srl_clockin_statis_late.finishRefresh(true);
                        srl_clockin_statis_late.setNoMoreData(false);
                    } else {
                        adapter.addData(attendRecordDtos.list);
                        srl_clockin_statis_late.finishLoadMore(true);
                    }
                    // Evaluated after either branch, so a first page without a next page also
                    // closes load-more.
                    if (!haveMoreData) {
                        srl_clockin_statis_late.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String errmsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "获取分类统计数据失败，原因：" + errmsg);
                Logs.get().e("获取分类统计数据失败，原因：" + errmsg);
                // The page that failed decides which indicator to stop: refresh for page 1,
                // load-more otherwise.
                if (request.start <= 1) {
                    srl_clockin_statis_late.finishRefresh();
                } else {
                    // Steps back to the last loaded page so the next load-more asks for this one again.
                    request.start = request.start - 1;
                    srl_clockin_statis_late.finishLoadMore();
                }
            }
        });
        // First fetch for the date given to the constructor.
        getStatisList(1);
    }

    /**
     * Single entry point for fetching. It records the page and the current date in the shared
     * request, which succeed and failed read back later.
     */
    private void getStatisList(int page) {
        request.start = page;
        // Re-read on every call, so refresh and load-more use the latest picked date.
        request.arrangeDate = TimeUtil.stampToDateStr(selectedDate.getTime());
        getStatisListUseCase.getLateStatisList(request);
    }

    private void initAction() {
        // Confirming in the picker stores the date, updates the label and reloads from page 1,
        // replacing the earlier rows.
        tv_clockin_statis_late_searchdate.setOnClickListener(v -> {
            showTimePicker(date -> {
                selectedDate = date;
                tv_clockin_statis_late_searchdate.setText(new SimpleDateFormat("yyyy年MM月").format(date));
                getStatisList(1);
            }, "选择月份", selectedDate == null ? new Date() : selectedDate);
        });
        srl_clockin_statis_late.setOnRefreshListener(refreshLayout -> {
            // Reset before the reload, so load-more stays refused until page 1 reports hasNextPage
            // again.
            haveMoreData = false;
            getStatisList(1);
        });
        srl_clockin_statis_late.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Example: with page 1 loaded and more available, this requests page 2. If that
                // fails, start returns to 1, so the next pull requests page 2 again.
                getStatisList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                // Finishes the load-more anyway so that its indicator does not keep running.
                srl_clockin_statis_late.finishLoadMore();
            }
        });
    }

    /**
     * Creates and shows the picker preset to the given date; this parameter shadows the field. The
     * listener receives the confirmed date.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        // The selectable range is ten years either side of the moment of opening, not of the
        // selected date.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -10);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, +10);
        // The type flags show only the year and month wheels; day, hour, minute and second are
        // hidden.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        }).setRangDate(startDate, endDate).setType(new boolean[]{true, true, false, false, false, false}).setCancelColor(getContext().getResources().getColor(R.color.textNormalColor)).
                setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary)).setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary)).build();
        Calendar selected = Calendar.getInstance();
        selected.setTime(selectedDate);
        pvTime.setDate(selected);
        pvTime.setTitleText(title);
        pvTime.show();
    }
}
