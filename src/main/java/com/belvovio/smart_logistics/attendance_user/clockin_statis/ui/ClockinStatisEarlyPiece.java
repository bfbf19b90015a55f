/*
 * Shows one day's early-leave statistics as a paged, pull-to-refresh list, with a date picker for
 * choosing the day. Setup runs in the order view, data, actions: the list and adapter come first
 * because the first fetch's callbacks write into them, then the use case is built and page 1 is
 * requested, then the date, refresh and load-more listeners are attached. The shared request
 * object holds the current page: each fetch stores its page there, succeed reads it to choose
 * between replacing and appending rows, and failed steps it back after a failed load-more.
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
import com.belvovio.smart_logistics.attendance_user.clockin_statis.adapter.ClockinStatisEarlyAdapter;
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

//早退统计
public class ClockinStatisEarlyPiece extends GuiPiece {

    private TextView tv_clockin_statis_early_searchdate;
    private SmartRefreshLayout srl_clockin_statis_early;
    private RecyclerView rv_clockin_statis_early;

    /**
     * Copied from the last page's hasNextPage. Load-more asks for another page only while this is
     * true, and refresh clears it.
     */
    private boolean haveMoreData = false;
    private GetStatisListUseCase getStatisListUseCase;
    private GetStatisListRequest request;
    private LoadingDialog loadingDialog;
    private ClockinStatisEarlyAdapter adapter;

    /**
     * The constructor overwrites this initializer. The picker falls back to the current date only
     * when the field is null.
     */
    private Date selectedDate = new Date();

    public ClockinStatisEarlyPiece(Date date) {
        selectedDate = date;
    }

    @Override
    public int layout() {
        return R.layout.attendance_clockin_statis_early_piece;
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
        tv_clockin_statis_early_searchdate = findViewById(R.id.tv_clockin_statis_early_searchdate);
        srl_clockin_statis_early = findViewById(R.id.srl_clockin_statis_early);
        rv_clockin_statis_early = findViewById(R.id.rv_clockin_statis_early);
        //设置RecyclerView参数
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_clockin_statis_early.setLayoutManager(linearLayoutManager);
        rv_clockin_statis_early.setHasFixedSize(true);
        adapter = new ClockinStatisEarlyAdapter(new ArrayList<>());
        rv_clockin_statis_early.setAdapter(adapter);
        adapter.setEmptyView(new MyAssetReceiveAdapterEmptyView(getContext()));
    }

    private void initData() {
        // The label uses a year-month-day pattern to match the day-level picker opened from it.
        tv_clockin_statis_early_searchdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(selectedDate));
        request = new GetStatisListRequest();
        // The use case delivers these callbacks through its UI executor, which is why they update
        // views and the dialog directly.
        getStatisListUseCase = new GetStatisListUseCase(new HttpGetStatisListGateway(), new GetStatisListOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for each request and kept in the field so that succeed
                // or failed can remove it.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(AttendRecordDtos attendRecordDtos) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null payload only removes the dialog; the rows and the refresh indicator are
                // left as they were.
                if (attendRecordDtos != null) {
                    haveMoreData = attendRecordDtos.hasNextPage;
                    // A start of 1 means a first load or a refresh: rows are replaced and the
                    // no-more-data state is reset. Higher pages are appended; for example, start 3
                    // adds page 3 below pages 1 and 2.
                    if (request.start <= 1) {
                        adapter.setList(attendRecordDtos.list);
                        srl_clockin_statis_early.finishRefresh(true);
                        srl_clockin_statis_early.setNoMoreData(false);
                    } else {
                        adapter.addData(attendRecordDtos.list);
                        srl_clockin_statis_early.finishLoadMore(true);
                    }
                    // Checked after both branches, so a first page without a next page also closes
                    // load-more.
                    if (!haveMoreData) {
                        srl_clockin_statis_early.finishLoadMoreWithNoMoreData();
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
                // Stops whichever indicator the failed request started, chosen by the page it
                // asked for.
                if (request.start <= 1) {
                    srl_clockin_statis_early.finishRefresh();
                } else {
                    srl_clockin_statis_early.finishLoadMore();
                    // Step back so the next load-more asks for the failed page again.
                    request.start--;
                }
            }
        });
        // Initial load for the date passed to the constructor.
        getStatisList(1);
    }

    /**
     * Every fetch goes through here. It writes the page and the current date into the shared
     * request, and succeed and failed later read the page set here.
     */
    private void getStatisList(int page) {
        request.start = page;
        // The date is read again on each call, so refresh and load-more follow the most recently
        // picked date.
        request.arrangeDate = TimeUtil.stampToDateStr(selectedDate.getTime());
        getStatisListUseCase.getEarlyStatisList(request);
    }

    private void initAction() {
        // Confirming a date stores it, updates the label and reloads from page 1, so rows from the
        // previous day are replaced.
        tv_clockin_statis_early_searchdate.setOnClickListener(v -> {
            showTimePicker(date -> {
                selectedDate = date;
                tv_clockin_statis_early_searchdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                getStatisList(1);
            }, "选择日期", selectedDate == null ? new Date() : selectedDate);
        });
        srl_clockin_statis_early.setOnRefreshListener(refreshLayout -> {
            // Cleared before the reload, so a load-more pulled during the refresh is refused until
            // page 1 answers.
            haveMoreData = false;
            getStatisList(1);
        });
        srl_clockin_statis_early.setOnLoadMoreListener(refreshLayout -> {
            // Example: after page 2 arrives with hasNextPage true, this asks for page 3. If that
            // fails, failed steps start back to 2, so the next pull asks for page 3 again.
            if (haveMoreData) {
                getStatisList(request.start + 1);
            } else {
                // The load-more is still finished so that its indicator stops even though nothing
                // is fetched.
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                srl_clockin_statis_early.finishLoadMore();
            }
        });
    }

    /**
     * Builds and shows a date picker preset to the given date; this parameter shadows the field of
     * the same name. The listener receives the date only when the user confirms.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        // The range runs from ten years before to ten years after the moment the picker opens, not
        // around the selected date.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -10);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, +10);
        // The type flags enable the year, month and day wheels and hide the hour, minute and
        // second wheels.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        }).setRangDate(startDate, endDate).setType(new boolean[]{true, true, true, false, false, false}).setCancelColor(getContext().getResources().getColor(R.color.textNormalColor)).
                setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary)).setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary)).build();
        Calendar selected = Calendar.getInstance();
        selected.setTime(selectedDate);
        pvTime.setDate(selected);
        pvTime.setTitleText(title);
        pvTime.show();
    }
}
