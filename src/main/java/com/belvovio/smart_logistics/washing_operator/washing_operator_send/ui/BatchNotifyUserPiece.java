/*
 * Shows two groups of washing orders, those to be delivered to the user's door and those the user
 * collects, and sends one batch notification per group through NotifyUserUseCase. onCreateView
 * binds the views, fills both lists, builds the use case with its callbacks, then wires the
 * clicks. When both groups hold orders, the delivery batch is submitted first and the collection
 * batch is submitted only from the delivery batch's success callback; sendSuccess and takeSuccess
 * record both results before the piece closes with Result.OK. The delivery batch cannot be
 * submitted until a future delivery time has been picked.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.adapter.BatchNotifyUserSendAdapter;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.adapter.BatchNotifyUserTakeAdapter;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.gateway.HttpNotifyUserGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor.NotifyUserOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor.NotifyUserUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BatchNotifyUserPiece extends GuiPiece {

    private ImageView iv_batch_notify_user_close;
    private TextView tv_batch_notify_user_selectinfo;
    private LinearLayout ll_batch_notify_user_send;
    private RecyclerView rv_batch_notify_user_send;
    private TextView tv_batch_notify_user_sendtime;
    private LinearLayout ll_batch_notify_user_usertake;
    private RecyclerView rv_batch_notify_user_usertake;
    private TextView tv_batch_notify_user_submit;

    /**
     * The constructor replaces both initial lists with the caller's lists, so the piece works on
     * those same list objects.
     */
    private List<WashingOrderMainDto> sendList = new ArrayList<>();
    private List<WashingOrderMainDto> userTakeList = new ArrayList<>();

    private BatchNotifyUserSendAdapter sendAdapter;
    private BatchNotifyUserTakeAdapter takeAdapter;

    private NotifyUserUseCase notifyUserUseCase;

    private LoadingDialog loadingDialog;

    /**
     * Read only when both lists are non-empty. succeed() sets sendSuccess for type 0, the delivery
     * batch, and takeSuccess for type 1, the collection batch.
     */
    private boolean sendSuccess = false,takeSuccess = false;

    /**
     * Stays null until the picker returns a time later than now. submitSendList reads it, and the
     * submit click blocks that path while it is null and delivery orders exist.
     */
    private Date selectedSendTime = null;//上门送衣选择的时间

    public BatchNotifyUserPiece(List<WashingOrderMainDto> sendList, List<WashingOrderMainDto> userTakeList) {
        this.sendList = sendList;
        this.userTakeList = userTakeList;
    }

    @Override
    public int layout() {
        return R.layout.washing_batch_notify_user_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup view, Context context) {
        // super must run first so that findViewById can resolve the views. initView must create
        // the adapters before initData calls setList on them.
        super.onCreateView(view, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        iv_batch_notify_user_close = (ImageView) findViewById(R.id.iv_batch_notify_user_close);
        tv_batch_notify_user_selectinfo = (TextView) findViewById(R.id.tv_batch_notify_user_selectinfo);
        ll_batch_notify_user_send = (LinearLayout) findViewById(R.id.ll_batch_notify_user_send);
        rv_batch_notify_user_send = (RecyclerView) findViewById(R.id.rv_batch_notify_user_send);
        tv_batch_notify_user_sendtime = (TextView) findViewById(R.id.tv_batch_notify_user_sendtime);
        ll_batch_notify_user_usertake = (LinearLayout) findViewById(R.id.ll_batch_notify_user_usertake);
        rv_batch_notify_user_usertake = (RecyclerView) findViewById(R.id.rv_batch_notify_user_usertake);
        tv_batch_notify_user_submit = (TextView) findViewById(R.id.tv_batch_notify_user_submit);

        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_batch_notify_user_send.setLayoutManager(linearLayoutManager);
        rv_batch_notify_user_send.setHasFixedSize(true);
        // The adapter starts empty, and initData hands it the real list afterwards.
        sendAdapter = new BatchNotifyUserSendAdapter(new ArrayList<>());
        rv_batch_notify_user_send.setAdapter(sendAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_batch_notify_user_usertake.setLayoutManager(linearLayoutManager2);
        rv_batch_notify_user_usertake.setHasFixedSize(true);
        takeAdapter = new BatchNotifyUserTakeAdapter(new ArrayList<>());
        rv_batch_notify_user_usertake.setAdapter(takeAdapter);
    }

    private void initData() {
        // The selection hint appears only when both groups have orders. Each section is hidden
        // when its own list is empty.
        tv_batch_notify_user_selectinfo.setVisibility(sendList.size() > 0 && userTakeList.size() > 0 ? View.VISIBLE : View.GONE);
        ll_batch_notify_user_send.setVisibility(sendList.size() > 0 ? View.VISIBLE : View.GONE);
        ll_batch_notify_user_usertake.setVisibility(userTakeList.size() > 0 ? View.VISIBLE : View.GONE);

        sendAdapter.setList(sendList);
        takeAdapter.setList(userTakeList);

        // The output port drives the UI around each request: startRequesting shows a loading
        // dialog, and succeed or failed removes it.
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
                // Example with both lists non-empty: the submit click sends type 0. succeed(0)
                // sets sendSuccess and starts the type 1 request. succeed(1) sets takeSuccess, and
                // only then does the piece close. With a single list, its one success closes the
                // piece at once.
                if (sendList.size() > 0 && userTakeList.size() > 0) {
                    if (type == 0) {
                        sendSuccess = true;
                        submitTakeList();
                    }
                    if (type == 1) {
                        takeSuccess = true;
                    }
                    if (sendSuccess && takeSuccess) {
                        remove(Result.OK);
                        ToastUtil.showNormalToast(getContext(), "批量通知成功");
                    }
                } else {
                    remove(Result.OK);
                    ToastUtil.showNormalToast(getContext(), "批量通知成功");
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // On failure the piece stays open so the user can submit again. Flags that were
                // already set stay set.
                ToastUtil.showNormalToast(getContext(), "批量通知用户失败：" + message);
                Logs.get().e("批量通知用户失败：" + message);
            }
        });
    }

    private void initAction() {
        iv_batch_notify_user_close.setOnClickListener(v -> {
            remove();
        });

        tv_batch_notify_user_sendtime.setOnClickListener(v -> {
            DataSelectListener listener = new DataSelectListener() {
                @Override
                public void onSelect(Date date) {
                    // A time equal to or earlier than now is rejected with a toast, and the
                    // previous selection and label are kept.
                    if (date.getTime() <=new Date().getTime()){
                        ToastUtil.showNormalToast(getContext(),"不能早于当前时间");
                        return;
                    }
                    selectedSendTime = date;
                    tv_batch_notify_user_sendtime.setText(TimeUtil.stampToDateTimeNoSec(date.getTime()));
                }
            };
            // The picker reopens at the last accepted time, or at now if none has been chosen.
            showTimePicker(listener, "选择上门送衣时间", selectedSendTime == null ? new Date() : selectedSendTime);
        });

        tv_batch_notify_user_submit.setOnClickListener(v -> {
            // A delivery time is required only when there are delivery orders; a collection-only
            // batch skips this check.
            if (sendList.size() > 0) {
                if (selectedSendTime == null) {
                    ToastUtil.showNormalToast(getContext(), "请选择上门送衣时间");
                    return;
                }
            }
            // Nothing is submitted until the confirmation piece returns Result.OK. Any other
            // result leaves the lists untouched.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定批量通知用户取衣/上门送衣吗？", 2), (Result result, GuiPiece piece) -> {
                if (result == Result.OK) {
                    if (sendList.size() > 0 && userTakeList.size() > 0) {
                        // Only the delivery batch starts here. The collection batch follows from
                        // succeed(0), so both batches never run at the same time.
                        submitSendList();//优先批量通知上门送衣接口
                    } else {
                        if (sendList.size() > 0) {
                            submitSendList();
                        }
                        if (userTakeList.size() > 0) {
                            submitTakeList();
                        }
                    }
                }
            });
        });
    }

    //提交用户自取列表
    private void submitTakeList() {
        // Joins the order ids with commas and drops the trailing one, for example ids 12 and 15
        // give "12,15," and then "12,15". Every caller reaches this only with a non-empty list.
        String orderIds = "";
        for (WashingOrderMainDto dto : userTakeList) {
            orderIds += dto.orderId + ",";
        }
        orderIds = orderIds.substring(0, orderIds.length() - 1);
        // The collection batch carries no time (0L) and type 1, which succeed() uses to set
        // takeSuccess.
        notifyUserUseCase.batchNotifyUser(orderIds, 0L, 1);
    }

    //提交送衣列表
    private void submitSendList() {
        String orderIds = "";
        for (WashingOrderMainDto dto : sendList) {
            orderIds += dto.orderId + ",";
        }
        orderIds = orderIds.substring(0, orderIds.length() - 1);
        // The delivery batch sends the chosen time as epoch milliseconds, with type 0.
        notifyUserUseCase.batchNotifyUser(orderIds, selectedSendTime.getTime(), 0);
    }

    //****************************日期选择器 开始***************************
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date date) {
        // Selectable range runs from now to one year ahead. The picker enforces the range, but
        // onSelect still rejects times already in the past.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);

        // The picker's select callback forwards the chosen date to the listener. A null listener
        // just ignores the choice.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date1, v) -> { // 选中事件回调
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date1);
            }
        }).setRangDate(startDate, endDate).setType(new boolean[]{true, true, true, true, true, false}) //确定显示类型
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor)) //取消按钮文字颜色
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))//确定按钮文字颜色
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();

        // Positions the picker on the given date before showing it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        pvTime.setDate(calendar);
        pvTime.setTitleText(title);
        pvTime.show();
    }
    //*****************************************************************时间选择器 结束
}
