/*
 * Shows the operator's paged, filterable list of washing orders for the send step, and lets the
 * operator change a finish time, notify a user, finish an order or notify many users at once.
 * initData builds one shared GetOperatorOrderListRequest and four use cases. Their output ports
 * share one loading-dialog field, and each success reloads page 1. getOperatorList writes the page
 * number into that request; the list port's succeed then replaces rows for page 1 or appends them
 * for later pages, and drives the refresh layout's header and footer. Checking a row sets its
 * isSelected flag, and refreshButton rebuilds selectedOrderIds and the piece count from those
 * flags; the batch-notify button reads both.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.view.MyAssetReceiveAdapterEmptyView;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.washing_operator.filter.WashingOperatorFilterPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.gateway.HttpGetOperatorOrderListGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListRequest;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.ui.OperatorOrderDetailPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.adapter.SendOrderListAdapter;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.gateway.HttpChangeWashingTimeGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.interactor.ChangeWashingTimeOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.interactor.ChangeWashingTimeUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.gateway.HttpFinishOrderGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.interactor.FinishOrderOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.interactor.FinishOrderUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.gateway.HttpNotifyUserGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor.NotifyUserOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor.NotifyUserUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.dto.WashingOrderMainDtos;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 洗衣操作员端调度
 */
public class SendOrderListPiece extends GuiPiece {

    private TextView tv_operator_send_type;
    private SmartRefreshLayout srl_operator_send;
    private RecyclerView rv_operator_send;
    private TextView tv_operator_send_batchnotify;
    private TextView tv_operator_send_filter;
    private SendOrderListAdapter adapter;
    private LoadingDialog loadingDialog;
    private GetOperatorOrderListUseCase getOperatorOrderListUseCase;
    private ChangeWashingTimeUseCase changeWashingTimeUseCase;
    private FinishOrderUseCase finishOrderUseCase;
    private NotifyUserUseCase notifyUserUseCase;
    /**
     * The four picker options. An option's index is stored in selTypeIndex and mapped to request
     * filter fields in the type picker callback.
     */
    private List<OptionItemEntity> typeList = new ArrayList<>();
    /**
     * Index of the current type option, handed back to the picker as its preselected row; 0
     * matches the defaults set in initData.
     */
    private int selTypeIndex = 0;
    /**
     * The one request object that every load uses. It carries the page number and the filters, and
     * the filter piece's result replaces it as a whole.
     */
    GetOperatorOrderListRequest request;
    /**
     * Copied from hasNextPage of the last non-null response; load-more checks it before asking for
     * another page.
     */
    private boolean haveMoreData = false;
    /**
     * Comma-joined orderIds of checked rows, rebuilt by refreshButton. Batch notify uses it only
     * to test whether anything is checked.
     */
    private String selectedOrderIds = "";

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // initView must run first: initData starts the first load, whose callbacks use adapter and
        // srl_operator_send, and initAction registers listeners on those views and the adapter.
        initView();
        initData();
        initAction();
    }

    @Override
    public int layout() {
        return R.layout.washing_operator_send_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    private void initView() {
        tv_operator_send_type = (TextView) findViewById(R.id.tv_operator_send_type);
        srl_operator_send = (SmartRefreshLayout) findViewById(R.id.srl_operator_send);
        rv_operator_send = (RecyclerView) findViewById(R.id.rv_operator_send);
        tv_operator_send_batchnotify = (TextView) findViewById(R.id.tv_operator_send_batchnotify);
        tv_operator_send_filter = (TextView) findViewById(R.id.tv_operator_send_filter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_operator_send.setLayoutManager(layoutManager);
        rv_operator_send.setHasFixedSize(true);
        // The adapter starts with an empty list, so the empty view shows until the first page
        // arrives.
        List<WashingOrderMainDto> list = new ArrayList<>();
        adapter = new SendOrderListAdapter(list);
        rv_operator_send.setAdapter(adapter);
        adapter.setEmptyView(new MyAssetReceiveAdapterEmptyView(getContext()));
    }

    private void initData() {
        request = new GetOperatorOrderListRequest();
        request.type = 2;
        // These defaults match option 0 ("all orders"); the type picker resets both fields to the
        // same values before applying a choice.
        request.onlyDeliver = false;/* true, 只显示有上门送衣的订单 */
        request.availableTime = 0; /* 30.即将超时；-1.已超时 */
        typeList.add(new OptionItemEntity(0, "全部订单"));
        typeList.add(new OptionItemEntity(1, "只显示有上门送衣服务的订单"));
        typeList.add(new OptionItemEntity(2, "只显示即将超时的订单"));
        typeList.add(new OptionItemEntity(3, "只显示已超时的订单"));

        // startRequesting stores a new dialog in the field loadingDialog, which all four output
        // ports share; each success or failure removes the dialog that field holds at that moment.
        getOperatorOrderListUseCase = new GetOperatorOrderListUseCase(new HttpGetOperatorOrderListGateway(), new GetOperatorOrderListOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求订单列表");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(WashingOrderMainDtos data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (data != null) {
                    haveMoreData = data.hasNextPage;
                    // A start of 1 or less is a fresh load, so the rows are replaced and the batch
                    // button is recounted from the new rows. A refresh at start=1 replaces the
                    // list; a load-more at start=3 appends to it.
                    if (request.start <= 1) {
                        adapter.setList(data.list);
                        refreshButton();
                        srl_operator_send.finishRefresh(true);
                        //必须重新设置setNoMoreData为false，否则不能加载更多
                        srl_operator_send.setNoMoreData(false);
                    } else {
                        adapter.addData(data.list);
                        srl_operator_send.finishLoadMore(true);
                    }
                    // This runs after either branch, so on page 1 it overrides the
                    // setNoMoreData(false) above whenever the server reports no next page.
                    if (!haveMoreData) {
                        srl_operator_send.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(
                        getContext(),
                        "请求订单列表失败：" + errorMsg
                );
                Logs.get().e("请求订单列表失败：" + errorMsg);
                // A failed first page only stops the refresh header; the rows already shown stay.
                if (request.start <= 1) {
                    srl_operator_send.finishRefresh(false);
                } else {
                    // Steps back, so the next load-more asks for the same page again.
                    request.start--;
                    srl_operator_send.finishLoadMore(false);
                }
            }
        });

        // The first load uses the defaults above. The other use cases are built after this call,
        // and only the click handlers from initAction use them.
        getOperatorList(1);

        changeWashingTimeUseCase = new ChangeWashingTimeUseCase(new HttpChangeWashingTimeGateway(), new ChangeWashingTimeOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在变更清洗完毕时间");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // This reloads from the first page, so the rows replace the list per the start
                // check in succeed().
                getOperatorList(1);
                ToastUtil.showNormalToast(
                        getContext(),
                        "变更清洗完毕时间成功"
                );
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(
                        getContext(),
                        "变更清洗完毕时间失败：" + errorMsg
                );
                Logs.get().e("变更清洗完毕时间失败：" + errorMsg);
            }
        });

        // succeed ignores its type argument, and the same reload-and-toast path runs for single
        // notifications with or without a delivery time.
        notifyUserUseCase = new NotifyUserUseCase(new HttpNotifyUserGateway(), new NotifyUserOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(int type) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Reloads from page 1, which resets paging through the start check in the list
                // port's succeed.
                getOperatorList(1);
                ToastUtil.showNormalToast(
                        getContext(),
                        "通知成功"
                );
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(
                        getContext(),
                        "通知用户失败：" + errorMsg
                );
                Logs.get().e("通知用户失败：" + errorMsg);
            }
        });

        // Finishing an order is reached only from a row whose notifyTime is non-zero.
        finishOrderUseCase = new FinishOrderUseCase(new HttpFinishOrderGateway(), new FinishOrderOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                getOperatorList(1);
                ToastUtil.showNormalToast(
                        getContext(),
                        "提交成功"
                );
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(
                        getContext(),
                        "提交失败：" + errorMsg
                );
                Logs.get().e("提交失败：" + errorMsg);
            }
        });

    }

    private void initAction() {
        // Both filter fields are reset before the chosen one is set, so an earlier choice does not
        // carry over. For example, moving from option 1 to option 2 clears onlyDeliver and sets
        // availableTime to 30; option 3 sets availableTime to -1; option 0 leaves both at their
        // defaults.
        tv_operator_send_type.setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), options1 -> {
                selTypeIndex = options1;
                tv_operator_send_type.setText(typeList.get(options1).itemName);
                request.onlyDeliver = false;
                request.availableTime = 0;
                if (selTypeIndex == 1) {
                    request.onlyDeliver = true;
                } else if (selTypeIndex == 2) {
                    request.availableTime = 30;
                } else if (selTypeIndex == 3) {
                    request.availableTime = -1;
                }
                getOperatorList(1);
            }, selTypeIndex, typeList, "请选择订单类型");
        });

        // Clearing haveMoreData makes a load-more during the refresh show the no-more toast
        // instead of requesting a page after the old last page.
        srl_operator_send.setOnRefreshListener(refreshLayout -> {
            haveMoreData = false;
            getOperatorList(1);
        });
        // After pages 1 and 2 have loaded, start is 2, so page 3 is requested. If that fails, the
        // failed callback lowers start back to 2, and the next pull asks for page 3 again.
        srl_operator_send.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                getOperatorList(request.start + 1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                srl_operator_send.finishLoadMore();
            }
        });

        adapter.setOnDetailItemClickListnenr(new SendOrderListAdapter.OnItemButtonClickListnenr() {
            @Override
            public void onRadioButtonClick(int position, boolean isChecked) {
                // Writes the checkbox state onto the row object itself, so refreshButton and batch
                // notify, which both read the adapter's data, see it.
                WashingOrderMainDto dto = adapter.getItem(position);
                dto.isSelected = isChecked;
                refreshButton();
            }

            @Override
            public void onChangeTimeClick(int position) {
                // The picker is bounded from the moment it was built, so by the time the operator
                // confirms, the chosen minute can already be now or in the past; the check rejects
                // that. The time is sent as epoch milliseconds.
                showTimePicker(date -> {
                    if (date.getTime() <= (new Date()).getTime()) {
                        ToastUtil.showNormalToast(
                                getContext(),
                                "不能早于当前时间"
                        );
                        return;
                    }
                    changeWashingTimeUseCase.changeWashingTime(
                            adapter.getItem(position).orderId,
                            date.getTime()
                    );
                }, "变更清洗完毕时间", new Date());
            }

            @Override
            public void onNotifyClick(int position) {
                // Three cases by row state. With a non-zero notifyTime, a confirm dialog leads to
                // finishing the order, and its question depends on deliverEnable. With notifyTime
                // 0 and deliverEnable set, the operator picks a delivery time and the user is
                // notified with it. Otherwise, a confirm dialog notifies the user with time 0.
                if (adapter.getItem(position).notifyTime != 0) {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece(adapter.getItem(position).deliverEnable ? "用户是否已收衣？" : "用户是否已将衣物取走？", 2), ((result, exportData) -> {
                        if (result == Result.OK) {
                            finishOrderUseCase.finishOrder(
                                    adapter.getItem(position).orderId
                            );
                        }
                    }));
                } else if (adapter.getItem(position).deliverEnable) {
                    showTimePicker(date -> {
                        if (date.getTime() <= (new Date()).getTime()) {
                            ToastUtil.showNormalToast(
                                    getContext(),
                                    "不能早于当前时间"
                            );
                            return;
                        }
                        notifyUserUseCase.notifyUser(
                                adapter.getItem(position).orderId,
                                date.getTime()
                        );
                    }, "选择上门送衣时间", new Date());
                } else {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定通知用户取衣吗？", 2), ((result, exportData) -> {
                        if (result == Result.OK) {
                            // 0L is sent as the time because this case has no delivery time to
                            // choose.
                            notifyUserUseCase.notifyUser(
                                    adapter.getItem(position).orderId,
                                    0L
                            );
                        }
                    }));
                }
            }
        });

        // The lambda's parameter named adapter hides the field, hence this.adapter. The list
        // reloads only when the detail piece ends with OK.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Boxes.getInstance().getBox(0).add(new OperatorOrderDetailPiece(this.adapter.getItem(position).orderId), ((result, exportData) -> {
                if (result == Result.OK) {
                    getOperatorList(1);
                }
            }));
        });

        // selectedOrderIds is non-empty whenever refreshButton has seen any checked row, so this
        // test blocks only when nothing is checked.
        tv_operator_send_batchnotify.setOnClickListener(v -> {
            if (TextUtils.isEmpty(selectedOrderIds)) {
                ToastUtil.showNormalToast(
                        getContext(),
                        "请至少选择1个订单"
                );
                return;
            }
            List<WashingOrderMainDto> sendList = new ArrayList<>();
            List<WashingOrderMainDto> userTakeList = new ArrayList<>();
            List<WashingOrderMainDto> checkList = adapter.getData();
            // Checked rows are split by deliverEnable. For example, checked A with delivery and B
            // without give sendList [A] and userTakeList [B]; unchecked rows go to neither list.
            for (WashingOrderMainDto dto : checkList) {
                if (dto.isSelected) {
                    if (dto.deliverEnable) {
                        sendList.add(dto);
                    } else {
                        userTakeList.add(dto);
                    }
                }
            }
            Boxes.getInstance().getBox(0).add(new BatchNotifyUserPiece(sendList, userTakeList), ((result, exportData) -> {
                if (result == Result.OK) {
                    getOperatorList(1);
                }
            }));
        });

        tv_operator_send_filter.setOnClickListener(v -> {
            // The filter piece receives the current request, and on success its returned request
            // replaces the field before page 1 loads. The other callbacks do nothing, so
            // cancelling keeps the current filters.
            Boxes.getInstance().getBox(0).add(new WashingOperatorFilterPiece(request), new ResultDataCallback<GetOperatorOrderListRequest>() {
                @Override
                public void onSucceed(GetOperatorOrderListRequest exportData) {
                    request = exportData;
                    getOperatorList(1);
                }

                @Override
                public void onFailed(Object exportData) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(GetOperatorOrderListRequest exportData) {

                }
            });
        });

    }

    /**
     * Every page load goes through here. It writes the page number into the shared request, which
     * succeed(), failed() and load-more later read back.
     */
    final void getOperatorList(int start) {
        request.start = start;
        getOperatorOrderListUseCase.getOperatorOrderList(request);
    }

    //刷新button
    private void refreshButton() {
        // Rebuilt from scratch on each call. For every checked row, its orderId and a comma are
        // appended, and the num of each of its details is added. For example, checked rows 101
        // (nums 2 and 1) and 105 (num 3) give "101,105," and allNum 6.
        selectedOrderIds = "";
        List<WashingOrderMainDto> dataList = adapter.getData();
        int allNum = 0;
        for (WashingOrderMainDto dto : dataList) {
            if (dto.isSelected) {
                selectedOrderIds = selectedOrderIds + dto.orderId + ",";
                for (WashingOrderDetailDto detailDto : dto.details) {
                    allNum = allNum + detailDto.num;
                }
            }
        }
        if (allNum != 0) {
            // The trailing comma is cut only when allNum is non-zero. So "101,105," becomes
            // "101,105" and the label shows 6 pieces; checked rows whose nums add up to 0 leave
            // the comma and show no count.
            selectedOrderIds = selectedOrderIds.substring(0, selectedOrderIds.length() - 1);
            tv_operator_send_batchnotify.setText("通知用户取衣/上门送衣(" + allNum + "件)");
        } else {
            tv_operator_send_batchnotify.setText("通知用户取衣/上门送衣");
        }
    }

    /**
     * 时间选择
     *
     * @param dataSelectListener 时间选择回调
     * @param title              弹窗title
     * @param defDate            默认时间
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date defDate) {
        // Selection is limited to the span from the moment this runs until one year later.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);
        // The chosen date reaches the caller only when a listener was passed.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar curSelDate = Calendar.getInstance();
        // Preselects defDate; both callers pass the current time, so the picker opens at now.
        curSelDate.setTime(defDate);
        pvTime.setDate(curSelDate);
        pvTime.setTitleText(title);
        pvTime.show();
    }

}
