/*
 * Shows a paged list of asset allot records that can be filtered by status and date range, and
 * opens pieces to add a record or view one. onCreateView binds the views, attaches listeners,
 * builds the gateway and use case, then asks for page 1. Each request is built from the shared
 * fields start, limit, status, startTime and endTime. The output port's success callback reads
 * start to either replace or append rows, and the failure callback reads it to undo a load-more.
 * The use case must exist before any request, so initData has to run before the first
 * getAdminAllotList call.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atuan.datepickerlibrary.DatePopupWindow;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.adapter.AdminAllotAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.ui.AdminAllotDetailPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.dto.AdminAllotDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway.AdminAllotListRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway.GetAdminAllotListGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway.GetAdminAllotOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway.GetAdminAllotResponse;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway.GetAdminAllotUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway.HttpGetAdminAllotListGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity.InstorageOrderTypeEntity;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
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

public class AssetAdminAllotPiece extends GuiPiece {
    private LinearLayout ll_asset_admin_allot_piece_type;
    private TextView tv_asset_admin_allot_piece_type;
    private EditText et_asset_admin_allot_piece_search;
    private SmartRefreshLayout srl_asset_admin_allot_piece;
    private RecyclerView rv_asset_admin_allot_piece;
    private ConstraintLayout cl_asset_admin_allot_piece_add;
    /**
     * 加载动画
     */
    private LoadingDialog loadingDialog;
    /**
     * Parsing with this day-only pattern yields local midnight of the given day, which the range
     * code uses to drop the time of day.
     */
    final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    TextView startTimeToEndTime;
    /**
     * 是否有更多数据
     */
    private boolean haveMoreData = false;
    /**
     * 状态
     */
    private String status = "";
    /**
     * 开始时间
     */
    String startTime = "";
    /**
     * 结束时间
     */
    String endTime = "";
    /**
     * 1-based number of the page last requested; shared by the request builder, the output port
     * and the load-more listener.
     */
    private int start = 1;
    private int limit = 10;
    private List<InstorageOrderTypeEntity> typeList = new ArrayList<>();
    /**
     * Rows kept alongside the adapter's data; item clicks index into this list by adapter
     * position.
     */
    private List<AdminAllotDto> adminAllotList = new ArrayList<>();
    /**
     * The four picker indexes stay -1 until a range is picked in the popup. They are fed back
     * through setInitSelect so the popup reopens on the last choice, and initListener checks them
     * to decide whether to set the default range.
     */
    int startGroup = -1;
    int startChild = -1;
    int endGroup = -1;
    int endChild = -1;
    private List<AssetInfoDto> allotDtoList = new ArrayList<>();

    private View startTimeToEndTimeView;
    /**
     * 请求调拨列表数据的Gateway
     */
    private GetAdminAllotListGateway getAdminAllotListGateway;
    /**
     * 请求调拨列表数据的UseCase
     */
    private GetAdminAllotUseCase getAdminAllotUseCase;
    /**
     * 调拨的Adapter
     */
    private AdminAllotAdapter adminAllotAdapter;
    private RepairCommonAdapterEmptyView emptyView;
    /**
     * Stays -1 until a status is confirmed in the picker, and is then passed to setSelectOptions
     * so the picker reopens on the last choice.
     */
    private int selectedStatusIndex = -1;

    @Override
    public int layout() {
        return R.layout.asset_admin_allot_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup contentViewGroup, Context context) {
        super.onCreateView(contentViewGroup, context);
        // initView must run first because initListener uses the views and the adapter.
        // initListener also sets the default startTime and endTime, which the page-1 request below
        // sends.
        initView();
        initListener();
        initData();
        getAdminAllotList(1);
    }

    private void initView() {
        startTimeToEndTimeView = findViewById(R.id.ll_admin_allot_start_time_to_end_time_view);
        startTimeToEndTime = findViewById(R.id.tv_admin_allot_start_time_to_end_time);
        et_asset_admin_allot_piece_search = findViewById(R.id.et_asset_admin_allot_piece_search);
        ll_asset_admin_allot_piece_type = findViewById(R.id.ll_asset_admin_allot_piece_type);
        tv_asset_admin_allot_piece_type = findViewById(R.id.tv_asset_admin_allot_piece_type);
        srl_asset_admin_allot_piece = findViewById(R.id.srl_asset_admin_allot_piece);
        rv_asset_admin_allot_piece = findViewById(R.id.rv_asset_admin_allot_piece);
        cl_asset_admin_allot_piece_add = findViewById(R.id.cl_asset_admin_allot_piece_add);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_asset_admin_allot_piece.setLayoutManager(layoutManager);
        rv_asset_admin_allot_piece.setHasFixedSize(true);
        // Added as an adapter footer only when the adapter holds no rows.
        emptyView = new RepairCommonAdapterEmptyView(getContext(), "暂无数据");
        adminAllotList = new ArrayList<>();
        // The adapter is built on adminAllotList. Later refreshes hand the response list to
        // setList, while adminAllotList is refilled separately.
        adminAllotAdapter = new AdminAllotAdapter(adminAllotList);
        rv_asset_admin_allot_piece.setAdapter(adminAllotAdapter);
    }

    /**
     * 调拨服务申请数据请求
     */
    final void getAdminAllotList(int start) {
        // Page 1 means a fresh load. Rows from earlier pages are dropped when its response arrives,
        // so the rows still shown keep matching adminAllotList meanwhile.
        // This stores the requested page so the output port can tell a refresh (start <= 1) from a
        // load-more when the response arrives.
        this.start = start;
        AdminAllotListRequest request = new AdminAllotListRequest();
        // An empty status sends no status filter. startTime and endTime are epoch milliseconds
        // written as decimal strings.
        request.status = status;
        request.limit = limit;
        request.start = start;
        request.startTime = startTime;
        request.endTime = endTime;
        // The outcome comes back through the output port's callbacks in initData, not through a
        // return value.
        getAdminAllotUseCase.getAdminAllotList(request);
    }

    private void initData() {
        // The null checks keep one gateway and one use case per piece, even if initData runs
        // again.
        if (getAdminAllotListGateway == null) {
            getAdminAllotListGateway = new HttpGetAdminAllotListGateway(HttpTools.getInstance().getHttpTool());
        }
        if (getAdminAllotUseCase == null) {
            getAdminAllotUseCase = new GetAdminAllotUseCase(getAdminAllotListGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetAdminAllotOutputPort() {
                @Override
                public void startGetAdminAllotRequesting() {
                    // A new dialog is made for each request, and the field holds it so the success
                    // and failure callbacks remove that same instance from box 0.
                    loadingDialog = new LoadingDialog("正在加载数据");
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                }


                @Override
                public void getAdminAllotSucceed(GetAdminAllotResponse response) {
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    // On a null response the dialog has already been removed, and the rows and
                    // refresh state are left as they were.
                    if (response == null || adminAllotAdapter == null) {
                        return;
                    }
                    //判断是否有更多数据
                    haveMoreData = response.data.hasNextPage;
                    // Tests the start field set by getAdminAllotList. For example, a load-more for
                    // page 3 sets start to 3, so the rows are appended and load-more is finished
                    // instead of refresh.
                    if (start <= 1) {
                        adminAllotList.clear();
                        adminAllotList.addAll(response.data.list);
                        adminAllotAdapter.setList(response.data.list);
                        srl_asset_admin_allot_piece.finishRefresh(true);
                        // A refresh clears the no-more state so load-more works again. The
                        // hasNextPage check just below can then set it once more.
                        srl_asset_admin_allot_piece.setNoMoreData(false);
                    } else {
                        adminAllotList.addAll(response.data.list);
                        adminAllotAdapter.addData(response.data.list);
                        srl_asset_admin_allot_piece.finishLoadMore(true);
                    }
                    if (!haveMoreData) {
                        srl_asset_admin_allot_piece.finishLoadMoreWithNoMoreData();
                    }
                    // All footers are removed first, so the empty view is attached at most once
                    // and vanishes as soon as rows exist.
                    adminAllotAdapter.removeAllFooterView();
                    if (adminAllotAdapter.getData().size() == 0) {
                        adminAllotAdapter.addFooterView(emptyView);
                    }
                }

                @Override
                public void getAdminAllotFailed(String msg) {
                    Logs.get().e("请求领用退库数据失败：" + msg);
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    // Closes whichever indicator matches the request kind: refresh for page 1,
                    // load-more otherwise.
                    if (start <= 1) {
                        srl_asset_admin_allot_piece.finishRefresh();
                    } else {
                        srl_asset_admin_allot_piece.finishLoadMore();
                        // The failed page is asked for again on the next load-more.
                        start--;
                    }
                    ToastCompat.makeText(getContext(), "请求领用退库数据失败：" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Clearing first keeps a second initData call from duplicating entries. The ids 0 to 3
        // match the list positions that statusToTransStatusConvert maps.
        if (typeList != null) {
            typeList.clear();
        }
        typeList.add(new InstorageOrderTypeEntity(0, "全部"));
        typeList.add(new InstorageOrderTypeEntity(1, "调拨中"));
        typeList.add(new InstorageOrderTypeEntity(2, "已完成"));
        typeList.add(new InstorageOrderTypeEntity(3, "已撤回"));

    }

    private void initListener() {


        // This is true with the initial values, so the default range is set only until a range is
        // picked in the popup.
        if (startGroup == -1 && startChild == startGroup && endChild == endGroup) {
            Date start_date = CommonUtil.getCalendarStartDate(6);

            String start_date_time = format.format(start_date);
            String end_date_time = format.format(new Date());
            try {
                // Formatting then parsing cuts the start date down to local midnight, written as
                // milliseconds.
                startTime = "" + new Date(format.parse(start_date_time).getTime()).getTime();
                // 86400000 ms is one day, and minus 1000 gives the last second of today. For
                // example, today at 00:00:00 becomes 23:59:59, so records from all of today fall
                // in the range.
                endTime = "" + (new Date(format.parse(end_date_time).getTime() + 86400000 - 1000)).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startTimeToEndTime.setText(start_date_time + "   -   " + end_date_time);
        }

        // A click that CommonUtil.is2sFastClick reports as a quick repeat is ignored, so a second
        // popup is not stacked.
        startTimeToEndTime.setOnClickListener(view -> {
            if (CommonUtil.is2sFastClick()) {
                return;
            }
            // The popup is anchored to startTimeToEndTimeView and starts on the stored group and
            // child indexes.
            new DatePopupWindow.Builder(Activities.getInstance().getActivity(), Calendar.getInstance().getTime(), startTimeToEndTimeView).setInitSelect(startGroup, startChild, endGroup, endChild).setInitDay(true).setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {
                @Override
                public void getDate(String startTimes, String endTimes, int startGroups, int startChilds, int endGroups, int endChilds) {
                    try {
                        // The indexes are saved before parsing. If parsing fails, the exception is
                        // logged, the times and the label stay unchanged, and no request is sent.
                        startGroup = startGroups;
                        startChild = startChilds;
                        endGroup = endGroups;
                        endChild = endChilds;
                        startTime = "" + (format.parse(startTimes).getTime());
                        // Uses the same end-of-day arithmetic as the default range, so the end day
                        // is included up to 23:59:59.
                        endTime = "" + (new Date(format.parse(endTimes).getTime() + 86400000 - 1000)).getTime();
                        startTimeToEndTime.setText(startTimes + "-" + endTimes);
                        // A new range restarts from page 1, replacing the shown rows.
                        getAdminAllotList(1);
                    } catch (ParseException e) {
                        Logs.get().write(e);
                    }
                }
            }).builder();
        });

        ll_asset_admin_allot_piece_type.setOnClickListener(view -> {
            OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                selectedStatusIndex = options1;
                // options1 is the position in typeList, which is also the index that
                // statusToTransStatusConvert maps.
                String tx = typeList.get(options1).typeName;
                tv_asset_admin_allot_piece_type.setText(tx);
                // status must be updated before the request, because getAdminAllotList reads the
                // field.
                statusToTransStatusConvert(selectedStatusIndex);
                getAdminAllotList(1);
            });
            optionsPickerBuilder.setSelectOptions(selectedStatusIndex);
            optionsPickerBuilder.setTitleText("选择类型");
            optionsPickerBuilder.setSubmitText("确定");
            optionsPickerBuilder.setCancelText("取消");
            optionsPickerBuilder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            optionsPickerBuilder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
            optionsPickerBuilder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
            //设置选中项文字颜色
            optionsPickerBuilder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
            optionsPickerBuilder.setContentTextSize(20);
            optionsPickerBuilder.setOutSideCancelable(true);
            OptionsPickerView pvOptions = optionsPickerBuilder.build();
            pvOptions.setPicker(typeList);
            pvOptions.show();
        });

        srl_asset_admin_allot_piece.setOnRefreshListener(refreshLayout -> {
            // Cleared here so a load-more started during the refresh is answered with the
            // no-more-data toast rather than a new page.
            haveMoreData = false;
            getAdminAllotList(1);
        });

        srl_asset_admin_allot_piece.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Asks for the page after start. If page 3 fails, start drops back to 2, so the
                // next load-more asks for page 3 again.
                getAdminAllotList(start + 1);
            } else {
                srl_asset_admin_allot_piece.finishLoadMore();
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }

        });
        cl_asset_admin_allot_piece_add.setOnClickListener(view -> {
            // The list is reloaded from page 1 only when the add piece returns Result.OK.
            Boxes.getInstance().getBox(0).add(new AddNewAssetAdminAllotPiece(), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece guiPiece) {
                    if (Result.OK == result) {
                        getAdminAllotList(1);
                    }
                }
            });
        });
        adminAllotAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A position of -1 is ignored, so adminAllotList is never indexed with -1.
            if (position == -1) {
                return;
            }
            if (adminAllotList != null) {
                AdminAllotDto dto = adminAllotList.get(position);
                // A detail piece opens only when the row has a non-empty recordId, and the list
                // reloads from page 1 when that piece returns Result.OK.
                if (dto != null && !TextUtils.isEmpty(dto.recordId)) {
                    Boxes.getInstance().getBox(0).add(new AdminAllotDetailPiece(dto.recordId), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece data) {
                            if (Result.OK == result) {
                                getAdminAllotList(1);
                            }
                        }
                    });
                } else {
                    Logs.get().writeLine("调拨详情的recordId为空！！！");
                }
            }
        });
    }

    /**
     * Maps picker positions 1, 2 and 3 to the status strings "1", "2" and "3". Position 0, the 全部
     * entry, and any other index give an empty status, so no status filter is sent.
     */
    private void statusToTransStatusConvert(int index) {
        if (index == 0) {
            status = "";
        } else if (index == 1) {
            status = "1";
        } else if (index == 2) {
            status = "2";
        } else if (index == 3) {
            status = "3";
        } else {
            status = "";
        }
    }
}
