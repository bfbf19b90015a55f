/*
 * Shows a paged list of stock-check orders filtered by name, creator, status and a date range,
 * with pull-to-refresh and load-more. onCreateView builds the views and the use case, wires the
 * listeners, then requests page 1. Every filter change, refresh, or OK result from the add and
 * detail pieces calls getAssetAdminCheckStockList, which records the requested page in start and
 * sends the current filter fields. The output port reads start back to decide whether to replace
 * or append rows. The loading dialog is added to and removed from box 0, and removed again on
 * destroy.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atuan.datepickerlibrary.DatePopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.DrawerPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.AssetAdminCheckStockAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.AssetAdminCheckStockListRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.AssetAdminStockDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.GetAssetAdminCheckStockOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.GetAssetAdminCheckStockResponse;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.GetAssetAdminCheckStockUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.HttpGetAssetAdminCheckStockListGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity.InstorageOrderTypeEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullOptionsEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullOptionsEntityElement;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui.SidePullPiece;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 盘点管理
 */
public class AssetAdminCheckstockPiece extends GuiPiece {
    /**
     * A new dialog is created on each request start; it is kept so succeed, failed and onDestroy
     * can remove it from box 0.
     */
    private LoadingDialog loadingDialog;
    private ConstraintLayout clAssetAdminStockAdd;
    private LinearLayout llAssetAdminStockState;
    TextView tvAssetAdminStockState;
    private SmartRefreshLayout srlAssetAdminStock;
    private RecyclerView rvAssetAdminStock;
    private HttpGetAssetAdminCheckStockListGateway getAssetAdminCheckStockListGateway;
    private GetAssetAdminCheckStockUseCase getAssetAdminCheckStockUseCase;
    /**
     * Anchor view for the date popup.
     */
    private View startTimeToEndTimeView;
    TextView startTimeToEndTime;
    private Button btnSidePull;
    private RepairCommonAdapterEmptyView emptyView;
    /**
     * Day precision: formatting a date and parsing the text back truncates it to local midnight,
     * which the range arithmetic relies on.
     */
    final DateFormat format= new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last selection positions from the date popup, passed back to it on reopen; initView sets the
     * default range only when startGroup and startChild are -1 and endGroup equals endChild, which
     * holds on first creation.
     */
    int startGroup = -1;
    int startChild = -1;
    int endGroup = -1;
    int endChild = -1;
    /**
     * Filter text from the side drawer, copied into each list request.
     */
    String stockName = "";
    String createName = "";
    //"1":进行中,"2":完成,'':全部
    List<InstorageOrderTypeEntity> stateList=new ArrayList<>();
    /**
     * Mirrors the adapter's rows in the same order, so the item click listener can map a clicked
     * position to its DTO.
     */
    private List<AssetAdminStockDto> stockDtoList = new ArrayList<>();
    private AssetAdminCheckStockAdapter checkStockAdapter;
    /**
     * Status option index picked in the drawer; -1 until the drawer returns.
     */
    int selectedTypeIndex = -1;
    /**
     * Copied from the response's hasNextPage; the load-more listener only requests another page
     * while it is true.
     */
    private boolean haveMoreData = false;
    /**
     * Status code sent with each request, set by typeToStockStateConvert.
     */
    private String stockStatus = "";
    /**
     * Range bounds as epoch milliseconds in decimal text.
     */
    String startTime = "";
    String endTime = "";
    /**
     * One-based page of the latest request; succeed compares it with 1 to choose replace or
     * append, and a failed later page decrements it so the next load-more asks for the same page
     * again, e.g. a failed page 3 sets it back to 2.
     */
    private int start = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Drawer rows in fixed order: index 0 name, 1 creator, 2 status options; the drawer result is
     * read back by the same positions.
     */
    private List<ViewModel> entityList = new ArrayList<>();

    @Override
    public int layout() {
        return R.layout.asset_admin_check_stock_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onDestroy() {
        // If a request has started, its dialog may still be in box 0; removing it keeps the dialog
        // from outliving this piece.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        super.onDestroy();
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // Order matters: initView creates the views and adapter that initData's callbacks and
        // initListener use, and the first page can only be requested once the use case exists.
        initView();
        initData();
        initListener();
        getAssetAdminCheckStockList(1);
    }

    private void initView() {
        //盘点单名称
        SidePullEntity entity01 = new SidePullEntity();
        entity01.id = 0;
        entity01.key = "盘点单名称";
        entity01.value = stockName;
        //创建人
        SidePullEntity entity02 = new SidePullEntity();
        entity02.id = 1;
        entity02.key = "创建人";
        entity02.value = createName;
        //状态
        SidePullOptionsEntity entity03 = new SidePullOptionsEntity();
        entity03.key = "状态";
        entity03.values = new ArrayList<>();
        // Option indices 0 to 2 line up with stateList and with the cases in
        // typeToStockStateConvert.
        entity03.values.add(new SidePullOptionsEntityElement(0, "全部"));
        entity03.values.add(new SidePullOptionsEntityElement(1, "进行中"));
        entity03.values.add(new SidePullOptionsEntityElement(2, "已完成"));

        entityList.add(entity01);
        entityList.add(entity02);
        entityList.add(entity03);

        startTimeToEndTimeView = findViewById(R.id.ll_asset_admin_check_stock_start_time_to_end_time_view);
        startTimeToEndTime = (TextView) findViewById(R.id.tv_asset_admin_check_stock_start_time_to_end_time);
        llAssetAdminStockState = (LinearLayout) findViewById(R.id.ll_asset_admin_check_stock_piece_type);
        tvAssetAdminStockState = (TextView) findViewById(R.id.tv_asset_admin_check_stock_piece_type);
        btnSidePull = (Button) findViewById(R.id.btn_asset_admin_check_stock_piece_side_pull);
        srlAssetAdminStock = (SmartRefreshLayout) findViewById(R.id.srl_asset_admin_check_stock_piece);
        rvAssetAdminStock = (RecyclerView) findViewById(R.id.rv_asset_admin_check_stock_piece);
        clAssetAdminStockAdd = (ConstraintLayout) findViewById(R.id.cl_asset_admin_check_stock_piece_add);

        if (startGroup == -1 && startGroup == startChild && endChild == endGroup) {
            // The default start comes from CommonUtil.getCalendarStartDate(6); the end is today.
            Date start = CommonUtil.getCalendarStartDate(6);
            String startDay = format.format(start);
            String endDay = format.format(new Date());
            try {
                // Parsing the formatted day back yields local midnight, so startTime is the first
                // millisecond of the start day.
                startTime = String.valueOf(new Date(format.parse(startDay).getTime()).getTime());
                // 86400000 ms is one day; minus 1000 gives 23:59:59 of the end day, i.e. that
                // day's midnight plus 86399000 ms.
                endTime = String.valueOf(new Date(format.parse(endDay).getTime() + 86400000 - 1000).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startTimeToEndTime.setText(startDay + "   -   " + endDay);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAssetAdminStock.setLayoutManager(linearLayoutManager);
        rvAssetAdminStock.setHasFixedSize(true);

        // The null checks let a rebuilt view reuse the adapter, gateway and use case this piece
        // already holds.
        if (checkStockAdapter == null) {
            checkStockAdapter = new AssetAdminCheckStockAdapter(new ArrayList<>());
        }
        rvAssetAdminStock.setAdapter(checkStockAdapter);

        if (emptyView == null) {
            // Shown as the list footer only when a successful load leaves the adapter with no
            // rows.
            emptyView = new RepairCommonAdapterEmptyView(getContext(), "暂无工单");
        }
    }

    private void initData() {
        // Starts empty; rows are added only by succeed, keeping it in step with the adapter.
        stockDtoList = new ArrayList<>();
        if (getAssetAdminCheckStockListGateway == null) {
            getAssetAdminCheckStockListGateway = new HttpGetAssetAdminCheckStockListGateway(HttpTools.getInstance().getHttpTool());
        }
        if (getAssetAdminCheckStockUseCase == null) {
            // The use case receives the gateway plus the network and UI executors; the anonymous
            // output port below is where each request's start, result and failure arrive.
            getAssetAdminCheckStockUseCase = new GetAssetAdminCheckStockUseCase(getAssetAdminCheckStockListGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetAssetAdminCheckStockOutputPort() {

                @Override
                public void startRequesting() {
                    // A fresh dialog per request, replacing the reference to any earlier one.
                    loadingDialog = new LoadingDialog("正在加载数据");
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                }

                @Override
                public void succeed(GetAssetAdminCheckStockResponse response) {
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    // A null response leaves the list and the refresh layout untouched; only the
                    // dialog is removed.
                    if (response != null && checkStockAdapter != null) {
                        haveMoreData = response.data.hasNextPage;
                        // Page 1: stockDtoList is cleared here, and the adapter list is replaced
                        // rather than appended to.
                        if (start <= 1) {
                            //第一次请求时间或刷新 放入对应集合中
                            stockDtoList.clear();
                            stockDtoList.addAll(response.data.list);
                            checkStockAdapter.setList(response.data.list);
                            // finishRefresh ends the spinner for page-1 loads, and
                            // setNoMoreData(false) turns load-more back on after an earlier list
                            // ran out.
                            srlAssetAdminStock.finishRefresh(true);
                            srlAssetAdminStock.setNoMoreData(false);
                        } else {
                            // Appends to both lists together so click positions still map to the
                            // right DTO.
                            stockDtoList.addAll(response.data.list);
                            checkStockAdapter.addData(response.data.list);
                            srlAssetAdminStock.finishLoadMore(true);
                        }
                        // Runs for page 1 too, so a single-page result shows the no-more state at
                        // once.
                        if (!haveMoreData) {
                            srlAssetAdminStock.finishLoadMoreWithNoMoreData();
                        }
                        // The footer is reset on each success; the empty view appears only when
                        // the adapter holds zero rows, e.g. page 1 returns an empty list.
                        checkStockAdapter.removeAllFooterView();
                        if (checkStockAdapter.getData().size() == 0) {
                            checkStockAdapter.addFooterView(emptyView);
                        }
                    }
                }

                @Override
                public void failed(String message) {
                    Logs.get().e("请求盘点数据失败：" + message);
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    // A failed page 1 only stops the refresh spinner; a failed later page also
                    // rolls start back one.
                    if (start <= 1) {
                        srlAssetAdminStock.finishRefresh();
                    } else {
                        srlAssetAdminStock.finishLoadMore();
                        start--;
                    }
                    ToastCompat.makeText(getContext(), "请求盘点数据失败：" + message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Cleared before refilling so a repeated initData keeps three entries at indices 0 to 2.
        if (stateList!=null) {
            stateList.clear();
        }
        stateList.add(new InstorageOrderTypeEntity(0, "全部"));
        stateList.add(new InstorageOrderTypeEntity(1, "进行中"));
        stateList.add(new InstorageOrderTypeEntity(2, "已完成"));
    }

    private void initListener() {
        btnSidePull.setOnClickListener(v -> {
            // The drawer is shown in box 0 with the shared entity list; its success result carries
            // the edited rows.
            Boxes.getInstance().getBox(0).add(new DrawerPiece(new SidePullPiece(entityList)), new ResultDataCallback<List<ViewModel>>() {
                @Override
                public void onSucceed(List<ViewModel> data) {
                    if (data.size() >= 2) {
                        // Reads fields back by position; the status index picks both the label
                        // from stateList and the status code.
                        stockName = ((SidePullEntity) data.get(0)).value;
                        createName = ((SidePullEntity) data.get(1)).value;
                        selectedTypeIndex = ((SidePullOptionsEntity) data.get(2)).selectIndex;
                        String typeValue = stateList.get(selectedTypeIndex).typeName;
                        tvAssetAdminStockState.setText(typeValue);
                        typeToStockStateConvert(selectedTypeIndex);
                    }
                    // Page 1 is requested after each drawer success, whether or not the filters
                    // were read.
                    getAssetAdminCheckStockList(1);
                }

                @Override
                public void onFailed(Object object) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(List<ViewModel> data) {

                }
            });
        });


        startTimeToEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the click when CommonUtil.is2sFastClick() reports a fast repeat.
                if (CommonUtil.is2sFastClick()) {
                    return;
                }
                // Seeded with the last selection positions so the popup reopens on the previous
                // range.
                new DatePopupWindow.Builder(Activities.getInstance().getActivity(), Calendar.getInstance().getTime(),startTimeToEndTimeView)
                        .setInitSelect(startGroup, startChild, endGroup, endChild)
                        .setInitDay(true).setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {
                    @Override
                    public void getDate(String startDate, String endDate, int startGroup, int startChild, int endGroup, int endChild) {
                        try {
                            // Stored so the next popup opens on them, and so they replace the -1
                            // values that marked no selection.
                            AssetAdminCheckstockPiece.this.startGroup = startGroup;
                            AssetAdminCheckstockPiece.this.startChild = startChild;
                            AssetAdminCheckstockPiece.this.endGroup = endGroup;
                            AssetAdminCheckstockPiece.this.endChild = endChild;
                            // Start is local midnight of the start day.
                            startTime = String.valueOf(AssetAdminCheckstockPiece.this .format.parse(startDate).getTime());
                            // Same end-of-day arithmetic as the default range: 23:59:59 of the end
                            // day.
                            endTime = String.valueOf(new Date(AssetAdminCheckstockPiece.this.format.parse(endDate).getTime() + 86400000 - 1000).getTime());
                            startTimeToEndTime.setText(startDate + "-" + endDate);
                            getAssetAdminCheckStockList(1);
                        } catch (ParseException e) {
                            // On a parse failure the positions are already stored but the times
                            // and list stay unchanged and no request is made.
                            Logs.get().write(e);
                        }
                    }
                }).builder();
            }
        });
        // A new order created in the add piece and returned with OK reloads page 1.
        clAssetAdminStockAdd.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new AddNewAssetAdminStockPiece(), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece object) {
                        if (Result.OK == result) {
                            getAssetAdminCheckStockList(1);
                        }
                    }
                })
        );

        checkStockAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Position -1 carries no row, so the click is ignored.
            if (position == -1) {
                return;
            }
            if (stockDtoList != null) {
                // Position indexes stockDtoList, which holds the same rows in the same order as
                // the adapter.
                AssetAdminStockDto dto = stockDtoList.get(position);
                if (dto != null) {
                    // Detail piece for the clicked order; an OK result reloads page 1.
                    Boxes.getInstance().getBox(0).add(new AssetAdminStockDetailPiece(dto), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece object) {
                            if (result == Result.OK) {
                                getAssetAdminCheckStockList(1);
                            }
                        }
                    });
                }
            }
        });

        srlAssetAdminStock.setOnRefreshListener(refreshLayout -> {
            // Cleared before the request; succeed sets it again from the response.
            haveMoreData = false;
            getAssetAdminCheckStockList(1);
        });

        srlAssetAdminStock.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Next page after the last requested one, e.g. after page 2 loaded this asks for
                // page 3.
                getAssetAdminCheckStockList(start + 1);
            } else {
                // With no next page, the spinner is stopped and a toast tells the user; no request
                // is made.
                srlAssetAdminStock.finishLoadMore();
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @param start 起始页参数，1 默认传
     */
    final void getAssetAdminCheckStockList(int start) {
        // Page 1 rows are rebuilt in succeed. Other pages keep the accumulated rows and append.
        this.start = start;
        // Every filter field is read at call time, so callers update stockName, createName,
        // stockStatus and the times before calling.
        AssetAdminCheckStockListRequest request = new AssetAdminCheckStockListRequest();
        request.stockName = stockName;
        request.createName = createName;
        request.stockStatus = stockStatus;
        request.limit = limit;
        request.start = start;
        request.startTime = startTime;
        request.endTime = endTime;
        getAssetAdminCheckStockUseCase.getStockList(request);
    }

    final void typeToStockStateConvert(int selectedTypeIndex){
        // Index 0 maps to an empty code, 1 to "1", 2 to "2"; any other index, including the
        // initial -1, also maps to empty.
        if (selectedTypeIndex == 0) {
            //全部
            stockStatus = "";
        } else if (selectedTypeIndex == 1) {
            //进行中
            stockStatus = "1";
        } else if (selectedTypeIndex == 2) {
            //已完成
            stockStatus = "2";
        } else {
            stockStatus = "";
        }
    }
}
