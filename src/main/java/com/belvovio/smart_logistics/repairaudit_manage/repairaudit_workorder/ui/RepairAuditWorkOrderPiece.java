/*
 * Shows a paged list of repair work orders for auditing, with pull-to-refresh, load-more, an
 * order-id field and a status picker. Each user action funnels into getRepairWorkOrderList, which
 * records the page in start, builds a request and hands it to the use case. The use case fetches
 * off the UI thread and calls back into the anonymous output port, which updates the adapter, the
 * refresh layout's indicators and a loading dialog. The fields start, requesting and haveMoreData
 * are shared between sending and the callbacks, and they decide whether a result replaces or
 * extends the list.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.cardadapter.dto.RepairWorkOrderDto;
import com.belvovio.cardadapter.dto.RepairWorkOrderStatusEnum;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.adapter.RepairAuditWorkOrderAdapter;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.entity.SelectItemEntity;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.gateway.HttpGetRepairAuditWorkOrderGateway;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor.GetRepairAuditWorkOrderOutputPort;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor.GetRepairAuditWorkOrderRequest;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor.GetRepairAuditWorkOrderUseCase;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder_detail.ui.RepairAuditWorkorderDetailPiece;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class RepairAuditWorkOrderPiece extends GuiPiece {

    /**
     * Chooses the endpoint in initData and the queried statuses in initQueryStatus. Any other
     * value uses the pending endpoint and the longer status list, and never sets statusStr.
     */
    private int type; // 0 待审核  1 已审核

    private SmartRefreshLayout srl_repairaudit_workorder_piece;
    private RecyclerView rv_repairaudit_workorder_piece;
    private RepairCommonAdapterEmptyView emptyView;

    private EditText et_repairaudit_workorder_piece_orderid;
    private LinearLayout ll_repairaudit_workorder_piece_orderstatus;
    private TextView tv_repairaudit_workorder_piece_orderstatus;
    private Button btn_repairaudit_workorder_piece_search;

    private RepairAuditWorkOrderAdapter repairAuditWorkOrderAdapter;
    /**
     * Backing list given to the adapter at construction; item clicks read the order id from it by
     * row position.
     */
    private List<RepairWorkOrderDto> repairWorkOrderDtoList = new ArrayList<>();
    /**
     * Page number of the most recent request, stepped back when a later page fails. It is set
     * before the response arrives, and the callbacks use it to choose between replacing the list
     * (page 1) and appending to it.
     */
    private int start = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * True from the moment a request is sent until succeed() or failed() is called for it.
     */
    private boolean requesting = false;
    /**
     * Copied from hasNextPage of the last successful page and cleared when a refresh starts;
     * load-more asks for the next page only while it is true.
     */
    private boolean haveMoreData = false;

    private List<SelectItemEntity> orderStatusList = new ArrayList<>();
    /**
     * Position in orderStatusList chosen in the picker; 0 is the first entry, which
     * initQueryStatus expands to every status of the current type.
     */
    private int selectedOrderStatusIndex = 0;
    /**
     * Comma-separated status indexes sent to the server, rebuilt before each request.
     */
    private String statusStr;

    public RepairAuditWorkOrderPiece(int type) {
        this.type = type;
    }

    @Override
    public int layout() {
        return R.layout.repairaudit_workorder_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView comes first because the first load reads the order-id field and the callbacks
        // use the refresh layout. initListener comes last because it attaches to the adapter
        // created in initView.
        initView();
        initData();
        initListener();
    }

    /**
     * Turns the picker selection into statusStr. Index 0 is replaced by every status of the tab,
     * so type 0 sends two indexes joined by one comma and type 1 sends eight joined by seven. Any
     * other index sends just that entry's value: choosing the second entry in tab 0 sends only the
     * pending index. The -1 value of the first entry is therefore never sent.
     */
    private void initQueryStatus() {
        switch (type) {
            case 0:
                if (selectedOrderStatusIndex == 0) {
                    statusStr = (int) RepairWorkOrderStatusEnum.PENDING.getIndex() + "," + (int) RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex();
                } else {
                    statusStr = "" + orderStatusList.get(selectedOrderStatusIndex).value;
                }
                break;
            case 1:
                if (selectedOrderStatusIndex == 0) {
                    statusStr = (int) RepairWorkOrderStatusEnum.NOTPASS.getIndex() + ","
                            + (int) RepairWorkOrderStatusEnum.WAITREPAIR.getIndex() + ","
                            + (int) RepairWorkOrderStatusEnum.DONEREPAIR.getIndex() + ","
                            + (int) RepairWorkOrderStatusEnum.FINISHED.getIndex() + ","
                            + (int) RepairWorkOrderStatusEnum.CANCEL.getIndex() + ","
                            + (int) RepairWorkOrderStatusEnum.WAITFIX.getIndex() + ","
                            + (int) RepairWorkOrderStatusEnum.NOTFINISHED.getIndex() + ","
                            + (int) RepairWorkOrderStatusEnum.WAITORDER.getIndex();
                } else {
                    statusStr = "" + orderStatusList.get(selectedOrderStatusIndex).value;
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        srl_repairaudit_workorder_piece = findViewById(R.id.srl_repairaudit_workorder_piece);
        rv_repairaudit_workorder_piece = findViewById(R.id.rv_repairaudit_workorder_piece);
        et_repairaudit_workorder_piece_orderid = findViewById(R.id.et_repairaudit_workorder_piece_orderid);
        ll_repairaudit_workorder_piece_orderstatus = findViewById(R.id.ll_repairaudit_workorder_piece_orderstatus);
        tv_repairaudit_workorder_piece_orderstatus = findViewById(R.id.tv_repairaudit_workorder_piece_orderstatus);
        btn_repairaudit_workorder_piece_search = findViewById(R.id.btn_repairaudit_workorder_piece_search);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_repairaudit_workorder_piece.setLayoutManager(linearLayoutManager);
        rv_repairaudit_workorder_piece.setHasFixedSize(true);
        repairAuditWorkOrderAdapter = new RepairAuditWorkOrderAdapter(repairWorkOrderDtoList);
        rv_repairaudit_workorder_piece.setAdapter(repairAuditWorkOrderAdapter);
        // Created once and reused as the adapter footer whenever the list is empty.
        emptyView = new RepairCommonAdapterEmptyView(getContext(), "暂无工单");
    }

    private void initData() {
        // Type 0 maps to the pending endpoint and 1 to the solved one; other values keep 0.
        int apiType = 0;
        switch (type) {
            case 0:
                apiType = 0;
                break;
            case 1:
                apiType = 1;
                break;
            default:
                break;
        }
        httpGetRepairAuditWorkOrderGateway = new HttpGetRepairAuditWorkOrderGateway(HttpTools.getInstance().getHttpTool(), apiType);
        // Network work runs on the shared network executor and every output-port callback runs on
        // the UI executor, so the callbacks below touch views directly.
        getRepairAuditWorkOrderUseCase = new GetRepairAuditWorkOrderUseCase(httpGetRepairAuditWorkOrderGateway,
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new GetRepairAuditWorkOrderOutputPort() {
                    @Override
                    public void startRequesting() {
                        // A new dialog is made per request, and the field keeps only the latest
                        // one, which succeed, failed and onDestroy remove.
                        loadingDialog = new LoadingDialog("正在加载数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairWorkOrderDtos repairWorkOrderDtos) {
                        // Cleared first, so a later refresh or load-more is accepted even when the
                        // data below is null.
                        requesting = false;
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        // Null data, which the gateway passes on when a call succeeded without a
                        // body, leaves the list, the indicators and the footer untouched.
                        if (repairAuditWorkOrderAdapter != null && repairWorkOrderDtos != null) {
                            haveMoreData = repairWorkOrderDtos.hasNextPage;
                            // start still holds the page this response was sent for. Page 1
                            // replaces the list and resets the no-more-data state, so load-more
                            // works again after an earlier last page; later pages are appended.
                            if (start <= 1) {
                                repairAuditWorkOrderAdapter.setList(repairWorkOrderDtos.list);
                                srl_repairaudit_workorder_piece.finishRefresh(true);
                                srl_repairaudit_workorder_piece.setNoMoreData(false);
                            } else {
                                repairAuditWorkOrderAdapter.addData(repairWorkOrderDtos.list);
                                srl_repairaudit_workorder_piece.finishLoadMore(true);
                            }
                            // No next page puts the layout in its no-more-data state; for example,
                            // a first page with hasNextPage false stops load-more at once.
                            if (!haveMoreData) {
                                srl_repairaudit_workorder_piece.finishLoadMoreWithNoMoreData();
                            }

                            // Footers are cleared before the check, so the empty view is never
                            // added twice and shows only while the adapter holds no rows.
                            repairAuditWorkOrderAdapter.removeAllFooterView();
                            if (repairAuditWorkOrderAdapter.getData().size() == 0) {
                                repairAuditWorkOrderAdapter.addFooterView(emptyView);
                            }
                        }
                    }

                    @Override
                    public void failed(String errorMessage) {
                        requesting = false;
                        // On failure the current list stays as it is; the indicator for the page
                        // in flight is closed, using the same start test as on success.
                        Logs.get().e("请求报修管理工单数据失败："  + errorMessage);
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }

                        // A failed page 3 closes load-more and sets start back to 2, so the next
                        // load-more asks for page 3 again; a failed page 1 just closes the
                        // refresh.
                        if (start <= 1) {
                            srl_repairaudit_workorder_piece.finishRefresh();
                        } else {
                            srl_repairaudit_workorder_piece.finishLoadMore();
                            start--;
                        }

                        ToastCompat.makeText(getContext(), "获取报修管理工单数据失败：" + errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
        );
        // 初始化数据
        getRepairWorkOrderList(1);
        // Entry 0 is the catch-all with value -1 in both lists; each other entry carries one
        // status index and sets what the picker offers.
        switch (type) {
            case 0:
                orderStatusList.add(new SelectItemEntity("全部", -1));
                orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.PENDING.toString(), Integer.valueOf(RepairWorkOrderStatusEnum.PENDING.getIndex())));
                orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.DISTRIBUTE.toString(), Integer.valueOf(RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex())));
                break;
            default:
                orderStatusList.add(new SelectItemEntity("全部", -1));
                orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.NOTPASS.toString(), Integer.valueOf(RepairWorkOrderStatusEnum.NOTPASS.getIndex())));
                orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.WAITORDER.toString(), Integer.valueOf(RepairWorkOrderStatusEnum.WAITORDER.getIndex())));
                orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.WAITREPAIR.toString(), Integer.valueOf(RepairWorkOrderStatusEnum.WAITREPAIR.getIndex())));
                orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.WAITFIX.toString(), Integer.valueOf(RepairWorkOrderStatusEnum.WAITFIX.getIndex())));
                orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.DONEREPAIR.toString(), Integer.valueOf(RepairWorkOrderStatusEnum.DONEREPAIR.getIndex())));
                orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.CANCEL.toString(), Integer.valueOf(RepairWorkOrderStatusEnum.CANCEL.getIndex())));
                orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.NOTFINISHED.toString(), Integer.valueOf(RepairWorkOrderStatusEnum.NOTFINISHED.getIndex())));
                orderStatusList.add(new SelectItemEntity(RepairWorkOrderStatusEnum.FINISHED.toString(), Integer.valueOf(RepairWorkOrderStatusEnum.FINISHED.getIndex())));
                break;
        }
    }

    private void initListener() {
        // 刷新
        srl_repairaudit_workorder_piece.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 松开手执行以下代码
                haveMoreData = false;
                getRepairWorkOrderList(1);
            }
        });
        // 加载更多
        srl_repairaudit_workorder_piece.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 滑动到底部执行以下代码
                // 当有更多数据的时候，增加页码
                if (haveMoreData) {
                    // Asks for the page after the last one requested, for example page 3 after
                    // page 2 loaded; start moves only once the request is actually sent.
                    getRepairWorkOrderList(start + 1);
                } else {
                    // Closes the indicator the gesture opened, since no request will do so.
                    srl_repairaudit_workorder_piece.finishLoadMore();
                    ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // RecyclerView 子条目点击
        repairAuditWorkOrderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the detail piece for the tapped order; the list reloads from page 1 only
                // when that piece finishes with Result.OK.
                Boxes.getInstance().getBox(0).add(
                        new RepairAuditWorkorderDetailPiece(repairWorkOrderDtoList.get(position).orderId), (result, piece) -> {
                            if (result == Result.OK) {
                                getRepairWorkOrderList(1);
                            }
                        }
                );
            }
        });

        // 订单状态选择器
        ll_repairaudit_workorder_piece_orderstatus.setOnClickListener(v -> {
            // Picking only stores the choice and its label; nothing is fetched until a search or a
            // refresh.
            pickerOrderStatus();
        });

        // 搜索
        btn_repairaudit_workorder_piece_search.setOnClickListener(v -> {
            // Reloads from page 1 with the current order-id text and status choice.
            getRepairWorkOrderList(1);
        });

    }

    private void getRepairWorkOrderList(int start) {
        // While a request is in flight the page number is kept, so its result is handled as sent.
        if (requesting) {
            // Closes the indicator this call's gesture opened and marks it unsuccessful, without
            // touching the request in flight.
            if (start <= 1) {
                srl_repairaudit_workorder_piece.finishRefresh(false);
            } else {
                srl_repairaudit_workorder_piece.finishLoadMore(false);
            }
            return;
        }
        requesting = true;
        // Stored before sending so the callbacks can tell a first page from a later one.
        this.start = start;
        initQueryStatus();
        GetRepairAuditWorkOrderRequest request = new GetRepairAuditWorkOrderRequest();
        // Only status, paging and order id are filled; the other filters stay null.
        request.statusStr = statusStr;
        request.start = start;
        request.limit = limit;
        // Whatever text the field holds is sent as the order id.
        request.orderId = et_repairaudit_workorder_piece_orderid.getText().toString();
        getRepairAuditWorkOrderUseCase.getRepairWorkOrderList(request);
    }

    private void pickerOrderStatus() {
        // The listener records the chosen position and shows that entry's name in the status row.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                selectedOrderStatusIndex = options1;
                String tx = orderStatusList.get(options1).name;
                tv_repairaudit_workorder_piece_orderstatus.setText(tx);
            }
        });
        // Opens with the current choice preselected.
        builder.setSelectOptions(selectedOrderStatusIndex);
        builder.setTitleText("选择工单状态");
        builder.setSubmitText("确定");
        builder.setCancelText("取消");
        builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
        builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
        builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
        builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
        builder.setContentTextSize(20);
        builder.setOutSideCancelable(true);

        OptionsPickerView pvOptions = builder.build();
        // The picker lists orderStatusList in the order initData built it.
        pvOptions.setPicker(orderStatusList);
        pvOptions.show();
    }

    /**
     * Both are created in initData and kept for the piece's lifetime. Every request goes through
     * the same use case, so its busy flag spans all of them.
     */
    private HttpGetRepairAuditWorkOrderGateway httpGetRepairAuditWorkOrderGateway;
    private GetRepairAuditWorkOrderUseCase getRepairAuditWorkOrderUseCase;

    /**
     * Latest dialog added by startRequesting, or null before the first request.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onDestroy() {
        // Takes down a dialog that may still be showing before the piece is removed.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove();
        super.onDestroy();
    }
}
