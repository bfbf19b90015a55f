/*
 * Driver's route list screen, with a date filter, a multi-select status filter, a paged
 * pull-to-refresh list, and a header button that asks the server for the driver's current route.
 * The filters live in the date label and statusStr and are sent only when getDriverRouteList
 * builds a request. That happens on first display, the search button, pull to refresh, load more,
 * and an OK result from a pushed route piece. Both output ports run on the UI executor and update
 * the adapter, the refresh layout and the shared loading dialog. Tapping a row opens the
 * live-route piece or the line-detail piece, depending on the row's status.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.select_common_dialog.SelectCommonDialog;
import com.belvovio.select_common_dialog.model.SelectCommonModel;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.ui.CommuteDriverLineDetailPiece;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.adapter.CommuteDriverMainAdapter;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDtos;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.gateway.HttpEnterDriverRouteGateway;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.gateway.HttpGetDriverRouteGateway;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.EnterDriverRouteOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.EnterDriverRouteUseCase;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.GetDriverRouteOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.GetDriverRouteRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.GetDriverRouteUseCase;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.type.DriverLineStatusEnum;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.ui.CommuteDriverRoutePiece;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description : 通勤驾驶员行程管理页面
 */
public class CommuteDriverMainPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView layout_header_textbtn;

    private LinearLayout ll_commute_dirver_main_piece_date;
    private TextView tv_commute_dirver_main_piece_date;
    private LinearLayout ll_commute_dirver_main_piece_type;
    private TextView tv_commute_dirver_main_piece_type;
    private Button btn_commute_dirver_main_piece_search;
    private SmartRefreshLayout srl_commute_dirver_main_piece;
    private RecyclerView rv_commute_dirver_main_piece;

    private RepairCommonAdapterEmptyView emptyView;
    private CommuteDriverMainAdapter commuteDriverMainAdapter;
    /**
     * Backing list handed to the adapter at construction; gotoPiece reads rows from it by
     * position.
     */
    private List<DriverRouteDto> driverRouteDtoList = new ArrayList<>();

    private String title; //页面标题

    private GetDriverRouteUseCase getDriverRouteUseCase;
    private HttpGetDriverRouteGateway httpGetDriverRouteGateway;

    private EnterDriverRouteUseCase enterDriverRouteUseCase;
    private HttpEnterDriverRouteGateway httpEnterDriverRouteGateway;

    /**
     * Shared by both output ports. Each startRequesting overwrites it with a new dialog, and
     * succeed or failed removes whichever dialog the field holds at that moment.
     */
    private LoadingDialog loadingDialog;

    /**
     * Last chosen date, with Calendar's zero-based month. Used only to seed the date picker when
     * initListener creates it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private List<SelectCommonModel> statusList = new ArrayList<>();
    private List<SelectCommonModel> selectedStatusList = new ArrayList<>();

    /**
     * Comma-separated status codes sent as the filter, for example 0,1,2,3 for all statuses or 1,2
     * for two picks.
     */
    private String statusStr;

    /**
     * Page number of the latest request. The list port reads it to choose between replacing and
     * appending rows, and steps it back by one when a later page fails.
     */
    private int start = 1;
    private int limit = 10;

    /**
     * Copied from hasNextPage on each successful page and cleared on refresh; load more asks for
     * the next page only while it is true.
     */
    private boolean haveMoreData = false; //是否有更多数据

    public CommuteDriverMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.commute_driver_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // Order matters. initData writes the date into a view that initView finds, and it fires
        // the first request. initListener then builds the date picker from the date initData has
        // just set.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below it.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener((v) -> {
            remove();
        });

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v) -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        layout_header_home.setVisibility(View.GONE);

        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("进入行程");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        ll_commute_dirver_main_piece_date = (LinearLayout) findViewById(R.id.ll_commute_dirver_main_piece_date);
        tv_commute_dirver_main_piece_date = (TextView) findViewById(R.id.tv_commute_dirver_main_piece_date);
        ll_commute_dirver_main_piece_type = (LinearLayout) findViewById(R.id.ll_commute_dirver_main_piece_type);
        tv_commute_dirver_main_piece_type = (TextView) findViewById(R.id.tv_commute_dirver_main_piece_type);
        btn_commute_dirver_main_piece_search = (Button) findViewById(R.id.btn_commute_dirver_main_piece_search);

        srl_commute_dirver_main_piece = (SmartRefreshLayout) findViewById(R.id.srl_commute_dirver_main_piece);
        rv_commute_dirver_main_piece = (RecyclerView) findViewById(R.id.rv_commute_dirver_main_piece);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_commute_dirver_main_piece.setLayoutManager(manager);
        rv_commute_dirver_main_piece.setHasFixedSize(true);
        commuteDriverMainAdapter = new CommuteDriverMainAdapter(driverRouteDtoList);
        rv_commute_dirver_main_piece.setAdapter(commuteDriverMainAdapter);
        // Attached as a footer only when the adapter holds no rows after a successful page.
        emptyView = new RepairCommonAdapterEmptyView(getContext(), "暂无数据");
    }

    private void initData() {
        // Defaults to today and all statuses before the first request reads them.
        setSelectDate(new Date());
        setSelectStatusAll();
        statusList.clear();
        // The -1 entry stands for all statuses; the status listener turns a selection of only this
        // entry back into the full code list.
        statusList.add(new SelectCommonModel("全部", -1));
        statusList.add(new SelectCommonModel(DriverLineStatusEnum.NOTSALE.toString(), DriverLineStatusEnum.NOTSALE.getIndex()));
        statusList.add(new SelectCommonModel(DriverLineStatusEnum.SALEING.toString(), DriverLineStatusEnum.SALEING.getIndex()));
        statusList.add(new SelectCommonModel(DriverLineStatusEnum.STARTED.toString(), DriverLineStatusEnum.STARTED.getIndex()));
        statusList.add(new SelectCommonModel(DriverLineStatusEnum.FINISHED.toString(), DriverLineStatusEnum.FINISHED.getIndex()));
        
        httpGetDriverRouteGateway = new HttpGetDriverRouteGateway(HttpTools.getInstance().getHttpTool());
        // Network work runs on the network executor and callbacks run on the UI executor, so the
        // port methods below touch views directly.
        getDriverRouteUseCase = new GetDriverRouteUseCase(
                httpGetDriverRouteGateway,
                ExecutorProvider.getInstance() .networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetDriverRouteOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在加载行程数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(DriverRouteDtos resultDto) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        if (commuteDriverMainAdapter != null && resultDto != null) {
                            haveMoreData = resultDto.hasNextPage;
                            // start is read when the result arrives. A value of 1 marks a first
                            // page (first display, search or refresh), so the rows replace the
                            // list and the no-more-data latch is reset; any later page is
                            // appended.
                            if (start <= 1) {
                                commuteDriverMainAdapter.setList(resultDto.list);
                                srl_commute_dirver_main_piece.finishRefresh(true);
                                srl_commute_dirver_main_piece.setNoMoreData(false);
                            } else {
                                commuteDriverMainAdapter.addData(resultDto.list);
                                srl_commute_dirver_main_piece.finishLoadMore(true);
                            }
                            // Runs after either branch, so a first page with hasNextPage false
                            // already marks the list as complete.
                            if (!haveMoreData) {
                                srl_commute_dirver_main_piece.finishLoadMoreWithNoMoreData();
                            }
                            // Footers are cleared each time, so at most one empty view is
                            // attached, and it is added only when the adapter has zero rows after
                            // this page.
                            commuteDriverMainAdapter.removeAllFooterView();
                            if (commuteDriverMainAdapter.getData().size() == 0) {
                                commuteDriverMainAdapter.addFooterView(emptyView);
                            }
                        }
                    }

                    @Override
                    public void failed(String errorMessage) {
                        Logs.get().e("请求行程数据失败：" + errorMessage);
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // Rolls the page counter back when a later page fails. For example, after
                        // page 2 has loaded, load more sets start to 3; a failure returns it to 2,
                        // and the next load more asks for page 3 again.
                        if (start <= 1) {
                            srl_commute_dirver_main_piece.finishRefresh();
                        } else {
                            start--;
                            srl_commute_dirver_main_piece.finishLoadMore();
                        }
                        ToastUtil.showNormalToast(getContext(), "请求行程数据失败：" + errorMessage);
                    }
                });
        // First load: page 1, today's date, all statuses.
        getDriverRouteList(1);

        httpEnterDriverRouteGateway = new HttpEnterDriverRouteGateway(HttpTools.getInstance().getHttpTool());
        enterDriverRouteUseCase = new EnterDriverRouteUseCase(
                httpEnterDriverRouteGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new EnterDriverRouteOutputPort() {

            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在进入行程");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(DriverRouteDto driverRouteDto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Success with a null route means the driver has no route in progress, which is
                // shown as a toast rather than treated as an error.
                if (driverRouteDto != null) {
                    // When the route piece finishes with OK, the list reloads from page 1 so
                    // status changes show up.
                    Boxes.getInstance().getBox(0).add(new CommuteDriverRoutePiece(driverRouteDto), (result1, piece) -> {
                        if (result1 == Result.OK) {
                            getDriverRouteList(1);
                        }
                    });
                } else {
                    ToastUtil.showNormalToast(getContext(), "您当前无行驶中的行程");
                }
            }

            @Override
            public void failed(String errorMessage) {
                Logs.get().e("请求进入行程数据失败：" + errorMessage);
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), errorMessage);
            }
        });
    }

    private void initListener() {
        srl_commute_dirver_main_piece.setOnRefreshListener(refreshLayout -> {
            // Cleared before reloading, so a load-more gesture during the refresh ends at once
            // instead of asking for a next page.
            haveMoreData = false;
            getDriverRouteList(1);
        });

        srl_commute_dirver_main_piece.setOnLoadMoreListener(refreshLayout -> {
            // With no more data, the gesture is finished straight away so the footer stops
            // loading.
            if (haveMoreData) {
                getDriverRouteList(start + 1);
            } else {
                refreshLayout.finishLoadMore();
            }
        });

        // Built once, with the date current at this point; after that the dialog keeps its own
        // selection. Picking a date only updates the label and does not send a request.
        datePickerDialog = new DatePickerDialog(getContext(), (view, year, monthOfYear, dayOfMonth) -> {
            final Calendar c = Calendar.getInstance();
            // DatePicker months and Calendar.MONTH are both zero-based, so the values pass
            // straight through.
            c.set(year, monthOfYear, dayOfMonth);
            setSelectDate(c.getTime());
        }, mYear, mMonth, mDay);

        ll_commute_dirver_main_piece_date.setOnClickListener(v -> {
            if (!datePickerDialog.isShowing()) {
                datePickerDialog.show();
            }
        });

        ll_commute_dirver_main_piece_type.setOnClickListener(v -> {
            // The dialog receives the current selection so earlier picks show as checked. Choosing
            // statuses only changes statusStr and the label; the search button is what sends them.
            Boxes.getInstance().getBox(0).add(new SelectCommonDialog(statusList, selectedStatusList, "选择状态", true), (result, piece) -> {
                if (result == Result.OK) {
                    SelectCommonDialog selectCommonDialog = (SelectCommonDialog) piece;
                    selectedStatusList.clear();
                    selectedStatusList.addAll(selectCommonDialog.getSelectedData());
                    String statusName = "";
                    statusStr = "";
                    // An empty pick means all statuses, shown under the all label.
                    if (selectedStatusList.size() == 0) {
                        setSelectStatusAll();
                        statusName = "全部";
                    } else {
                        for (SelectCommonModel statusModel : selectedStatusList) {
                            // Builds a list with a trailing comma and then trims the last
                            // character. For example, picks 1 and 2 give 1,2, and the names are
                            // joined the same way.
                            statusStr += statusModel.getValue() + ",";
                            statusName += statusModel.getName() + ",";
                        }
                        statusStr = statusStr.substring(0, statusStr.length() - 1);
                        statusName = statusName.substring(0, statusName.length() - 1);
                        // Only a selection that is exactly the all entry is expanded to 0,1,2,3,
                        // so in that case the -1 code never reaches the request.
                        if (statusStr.equals("-1")) {
                            setSelectStatusAll();
                        }
                    }
                    tv_commute_dirver_main_piece_type.setText(statusName);
                }
            });
        });

        // The row and its button both lead to the same navigation.
        commuteDriverMainAdapter.setOnItemClickListener((adapter, view, position) -> {
            gotoPiece(position);
        });

        commuteDriverMainAdapter.setOnItemButtonClickListener((position) -> {
            gotoPiece(position);
        });

        layout_header_textbtn.setOnClickListener(v -> {
            // Repeated taps while the request runs are ignored by the use case's busy flag.
            enterDriverRouteUseCase.enterDriverRoute();
        });

        btn_commute_dirver_main_piece_search.setOnClickListener(v -> {
            getDriverRouteList(1);
        });
    }

    /**
     * Splits the date into year, month and day for the picker, and writes it into the label as
     * yyyy-MM-dd, which is the value requests send as commuteDate.
     */
    private void setSelectDate(Date date) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        tv_commute_dirver_main_piece_date.setText(dateFormat.format(c.getTime()));
    }

    /**
     * The byte codes concatenate as numbers, giving 0,1,2,3.
     */
    private void setSelectStatusAll() {
        statusStr = DriverLineStatusEnum.NOTSALE.getIndex() + "," +
                DriverLineStatusEnum.SALEING.getIndex() + "," +
                DriverLineStatusEnum.STARTED.getIndex() + "," +
                DriverLineStatusEnum.FINISHED.getIndex();
    }

    /**
     * Stores the page before building the request so the output port can tell a first page from a
     * later one. Every filter is read fresh from statusStr and the date label.
     */
    private void getDriverRouteList(int start) {
        this.start = start;
        GetDriverRouteRequest getDriverRouteRequest = new GetDriverRouteRequest();
        getDriverRouteRequest.limit = limit;
        getDriverRouteRequest.start = start;
        getDriverRouteRequest.statusStr = statusStr;
        getDriverRouteRequest.commuteDate = tv_commute_dirver_main_piece_date.getText().toString();
        getDriverRouteUseCase.getDriverRouteList(getDriverRouteRequest);
    }

    private void gotoPiece(int position) {
        DriverRouteDto driverRouteDto = driverRouteDtoList.get(position);
        // Rows whose status code equals STARTED's (2) open the live-route piece; all other
        // statuses open the line-detail piece. Either one reloads page 1 on an OK result.
        if (driverRouteDto.commuteStatus == DriverLineStatusEnum.STARTED.getIndex()) {
            Boxes.getInstance().getBox(0).add(new CommuteDriverRoutePiece(driverRouteDto), (result, piece) -> {
                if (result == Result.OK) {
                    getDriverRouteList(1);
                }
            });
        } else {
            Boxes.getInstance().getBox(0).add(new CommuteDriverLineDetailPiece(driverRouteDto), (result, piece) -> {
                if (result == Result.OK) {
                    getDriverRouteList(1);
                }
            });
        }
    }

}
