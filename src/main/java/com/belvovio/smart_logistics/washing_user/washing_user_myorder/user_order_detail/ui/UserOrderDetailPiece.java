/*
 * Shows one washing order in a GuiPiece screen, lets the user cancel, pay for or review it, and
 * keeps an unpaid order's countdown running. Loading starts in initData, which first fetches the
 * appraise config and then, whether that fetch succeeds or fails, fetches the order detail. A
 * successful detail response is stored in washingOrderMainDto, starts or stops the countdown
 * depending on payment status, and feeds bindData. bindData rebuilds the whole screen and then
 * requests the order's appraisal, which bindAppraise renders. The cancel, pay and review buttons
 * open pieces on box 0, and their result callbacks reload the detail so the same chain runs again.
 * needRefresh records that the order changed, so closing the screen reports Result.OK.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_detail.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.appraise_manage.adapter.CommonAppraiseImgAdapter;
import com.belvovio.smart_logistics.appraise_manage.adapter.CommonAppraiseTypeAdapter;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.dto.AppraiseConfigDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.gateway.HttpGetAppraiseConfigGateway;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor.GetAppraiseConfigOutputPort;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor.GetAppraiseConfigUseCase;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.gateway.HttpGetAppraiseDetailGateway;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailOutputPort;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailUseCase;
import com.belvovio.smart_logistics.appraise_manage.ui.AppraiseAddPiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.gateway.HttpCancelUserOrderGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.interactor.CancelUserOrderOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.interactor.CancelUserOrderUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity.PayStatusEnum;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity.WashingStatusEnum;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.gateway.HttpGetUserOrderDetailGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor.GetUserOrderDetailOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor.GetUserOrderDetailUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.gateway.HttpRefundUserOrderGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.interactor.RefundUserOrderOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.interactor.RefundUserOrderUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_detail.adapter.UserOrderDetailFlowAdapter;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_detail.entity.UserOrderFlowEntity;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter.CreateOrderClothesTypeAdapter;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity.MyOrderDetailEntity;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui.OrderPayPiece;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UserOrderDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_user_order_detail_washingroomaddr;
    private RecyclerView rv_user_order_detail_flow;
    private UserOrderDetailFlowAdapter flowAdapter;

    private TextView tv_user_order_detail_clothestype;
    private RecyclerView rv_user_order_detail_clothestype;
    private CreateOrderClothesTypeAdapter clothesInfoAdapter;
    private TextView tv_user_order_detail_clothesinfo;

    private LinearLayout ll_user_order_detail_receivefee;
    private TextView tv_user_order_detail_receivefee;

    private LinearLayout ll_user_order_detail_sendfee;
    private TextView tv_user_order_detail_sendfee;

    private TextView tv_user_order_detail_username;
    private TextView tv_user_order_detail_userphone;
    private TextView tv_user_order_detail_usercode;
    private LinearLayout ll_user_order_detail_receiveaddr;
    private TextView tv_user_order_detail_receiveaddr;
    private LinearLayout ll_user_order_detail_sendaddr;
    private TextView tv_user_order_detail_sendaddr;

    private ConstraintLayout cl_user_order_detail_button;
    private TextView tv_user_order_detail_cancel;
    private TextView tv_user_order_detail_pay;
    /**
     * Shows the remaining time of an unpaid order; the countdown task rewrites it once per tick,
     * and bindData hides it once the order is paid.
     */
    TextView tv_user_order_detail_dowcount;
    private TextView tv_user_order_detail_dowcount1;


    private View view_line;
    private ConstraintLayout cl_user_order_detail_appraise;
    private CircleImageView civ_user_order_detail_header;
    private TextView tv_user_order_detail_appraiseusername;
    private TextView tv_user_order_detail_appraisetime;
    private RecyclerView rv_user_order_detail_appraisetype;
    private TextView tv_user_order_detail_appraisecontent;
    private RecyclerView rv_user_order_detail_appraiseimg;
    private TextView tv_user_order_detail_reply;
    private TextView tv_user_order_detail_submit;


    private CommonAppraiseTypeAdapter typeAdapter;
    private CommonAppraiseImgAdapter imgAdapter;


    private LoadingDialog loadingDialog;

    private GetUserOrderDetailUseCase getUserOrderDetailUseCase;
    private CancelUserOrderUseCase cancelUserOrderUseCase;
    private RefundUserOrderUseCase refundUserOrderUseCase;
    private GetAppraiseConfigUseCase getAppraiseConfigUseCase;
    private GetAppraiseDetailUseCase getAppraiseDetailUseCase;

    /**
     * Set only when a detail response arrives with non-null data, then replaced by each later
     * reload; bindData and every click handler in initAction read it, so they work on the most
     * recently loaded order.
     */
    private WashingOrderMainDto washingOrderMainDto;

    private String orderId;

    /**
     * Becomes true after a successful cancel or refund, or when the pay piece returns Result.OK;
     * back() and the header back button then close with Result.OK instead of a plain remove().
     */
    private boolean needRefresh = false;
    /**
     * True while a repeating countdown task is scheduled; startCountDown checks it so a reload of
     * an unpaid order cannot schedule a second task, and stopCountDown clears it.
     */
    private boolean isLopper=false;
    /**
     * Remaining count seeded from availableTime on each detail load and lowered by one per tick;
     * only the UI-thread runnable reads and writes it.
     */
    int countSec = 0;

    /**
     * Taken lazily from ExecutorProvider on the first startCountDown and then reused for later
     * restarts.
     */
    private ScheduledExecutorService scheduledTaskExecutor;
    /**
     * Handle of the repeating countdown task; it is null whenever no task is running, which lets
     * stopCountDown be called at any time.
     */
    private ScheduledFuture<?> future;

    /**
     * Only stores the id; no request is made until onCreateView runs initData.
     */
    public UserOrderDetailPiece(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int layout() {
        return R.layout.washing_user_myorder_detail_piece;
    }

    /**
     * Removes the piece with Result.OK only when needRefresh is set; otherwise it does nothing
     * here, and it returns true in both cases.
     */
    @Override
    public boolean back() {
        if (needRefresh) {
            this.remove(Result.OK);
        }
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // The order matters: initView binds every view and adapter that the callbacks created in
        // initData write to, and initAction attaches listeners to views that initView looked up.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height reported by DensityUtils so the
        // header starts below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Mirrors back(): a changed order is reported with Result.OK, and an unchanged one is
        // closed without a result.
        layout_header_back.setOnClickListener(view -> {
            if (needRefresh) {
                UserOrderDetailPiece.this.remove(Result.OK);
            } else {
                UserOrderDetailPiece.this.remove();
            }
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("订单详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        // The home button hands navigation to AppContext.userTokenInvalidInputPort instead of
        // closing only this piece.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());


        tv_user_order_detail_washingroomaddr = findViewById(R.id.tv_user_order_detail_washingroomaddr);
        rv_user_order_detail_flow = findViewById(R.id.rv_user_order_detail_flow);

        tv_user_order_detail_clothestype = findViewById(R.id.tv_user_order_detail_clothestype);
        rv_user_order_detail_clothestype = findViewById(R.id.rv_user_order_detail_clothestype);

        ll_user_order_detail_receivefee = findViewById(R.id.ll_user_order_detail_receivefee);
        tv_user_order_detail_receivefee = findViewById(R.id.tv_user_order_detail_receivefee);
        ll_user_order_detail_sendfee = findViewById(R.id.ll_user_order_detail_sendfee);
        tv_user_order_detail_sendfee = findViewById(R.id.tv_user_order_detail_sendfee);

        tv_user_order_detail_clothesinfo = findViewById(R.id.tv_user_order_detail_clothesinfo);

        tv_user_order_detail_username = findViewById(R.id.tv_user_order_detail_username);
        tv_user_order_detail_userphone = findViewById(R.id.tv_user_order_detail_userphone);
        ll_user_order_detail_receiveaddr = findViewById(R.id.ll_user_order_detail_receiveaddr);
        tv_user_order_detail_receiveaddr = findViewById(R.id.tv_user_order_detail_receiveaddr);
        ll_user_order_detail_sendaddr = findViewById(R.id.ll_user_order_detail_sendaddr);
        tv_user_order_detail_sendaddr = findViewById(R.id.tv_user_order_detail_sendaddr);

        cl_user_order_detail_button = findViewById(R.id.cl_user_order_detail_button);
        tv_user_order_detail_cancel = findViewById(R.id.tv_user_order_detail_cancel);
        tv_user_order_detail_pay = findViewById(R.id.tv_user_order_detail_pay);
        tv_user_order_detail_dowcount = findViewById(R.id.tv_user_order_detail_dowcount);
        tv_user_order_detail_dowcount1 = findViewById(R.id.tv_user_order_detail_dowcount1);
        tv_user_order_detail_usercode=findViewById(R.id.tv_user_order_detail_usercode);

        // A manager that refuses vertical scrolling, so the status flow list does not scroll by
        // itself; the clothes list and the appraisal image grid below are set up the same way.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_user_order_detail_flow.setLayoutManager(linearLayoutManager);
        rv_user_order_detail_flow.setHasFixedSize(true);
        // Every adapter starts with an empty list, and bindData or bindAppraise replaces its
        // contents through setList after each load.
        flowAdapter = new UserOrderDetailFlowAdapter(new ArrayList<>());
        rv_user_order_detail_flow.setAdapter(flowAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        rv_user_order_detail_clothestype.setLayoutManager(linearLayoutManager1);
        rv_user_order_detail_clothestype.setHasFixedSize(true);
        clothesInfoAdapter = new CreateOrderClothesTypeAdapter(new ArrayList<>());
        rv_user_order_detail_clothestype.setAdapter(clothesInfoAdapter);


        view_line = findViewById(R.id.view_line);
        cl_user_order_detail_appraise = findViewById(R.id.cl_user_order_detail_appraise);
        civ_user_order_detail_header = findViewById(R.id.civ_user_order_detail_header);
        tv_user_order_detail_appraiseusername = findViewById(R.id.tv_user_order_detail_appraiseusername);
        tv_user_order_detail_appraisetime = findViewById(R.id.tv_user_order_detail_appraisetime);
        rv_user_order_detail_appraisetype = findViewById(R.id.rv_user_order_detail_appraisetype);
        tv_user_order_detail_appraisecontent = findViewById(R.id.tv_user_order_detail_appraisecontent);
        rv_user_order_detail_appraiseimg = findViewById(R.id.rv_user_order_detail_appraiseimg);
        tv_user_order_detail_reply = findViewById(R.id.tv_user_order_detail_reply);

        // The appraisal item list keeps the default manager, so unlike the other lists it may
        // still scroll vertically.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        rv_user_order_detail_appraisetype.setLayoutManager(linearLayoutManager2);
        rv_user_order_detail_appraisetype.setHasFixedSize(true);
        typeAdapter = new CommonAppraiseTypeAdapter(new ArrayList<>());
        rv_user_order_detail_appraisetype.setAdapter(typeAdapter);

        // Lays the appraisal photos out three per row, again without vertical scrolling.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_user_order_detail_appraiseimg.setLayoutManager(gridLayoutManager1);
        imgAdapter = new CommonAppraiseImgAdapter(new ArrayList<>());
        rv_user_order_detail_appraiseimg.setAdapter(imgAdapter);

        tv_user_order_detail_submit = findViewById(R.id.tv_user_order_detail_submit);
    }

    /**
     * Starts as a fresh instance, so bindData's configStatus check and the AppraiseAddPiece
     * argument are non-null even if the config request fails or returns an empty list; only the
     * first element of a non-empty response replaces it.
     */
    private AppraiseConfigDto appraiseConfigDto = new AppraiseConfigDto();

    private void initData() {
        // The config is loaded first so that, when it arrives, it is in place before bindData
        // reads configStatus; both succeed and failed continue to the order detail request, so a
        // config failure never blocks the page.
        getAppraiseConfigUseCase = new GetAppraiseConfigUseCase(new HttpGetAppraiseConfigGateway(), new GetAppraiseConfigOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<AppraiseConfigDto> data) {
                if (data != null && data.size() > 0) {
                    appraiseConfigDto = data.get(0);
                }
                getUserOrderDetailUseCase.getUserOrderDetail(orderId);
            }

            @Override
            public void failed(String message) {
                getUserOrderDetailUseCase.getUserOrderDetail(orderId);
            }
        });
        // The same type value 2 is passed to the appraise detail request in bindData and to
        // AppraiseAddPiece in initAction.
        getAppraiseConfigUseCase.getAppraiseConfig(2);

        getUserOrderDetailUseCase = new GetUserOrderDetailUseCase(new HttpGetUserOrderDetailGateway(), new GetUserOrderDetailOutputPort() {
            @Override
            public void startRequesting() {
                // The detail, cancel and refund requests all store their dialog in the shared
                // loadingDialog field, and each succeed or failed removes whatever dialog the
                // field holds at that moment.
                loadingDialog = new LoadingDialog("正在获取订单详情");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(WashingOrderMainDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null payload removes the dialog but shows no message and leaves the previous
                // order, views and countdown unchanged.
                if (data != null) {
                    washingOrderMainDto = data;
                    //付款时间
                    if (washingOrderMainDto.payStatus==PayStatusEnum.PAY_NONE.getIndex()){
                        // Only unpaid orders get a countdown, seeded from the server's
                        // availableTime. A paid order never starts the timer, and any earlier one
                        // is stopped.
                        countSec=washingOrderMainDto.availableTime;
                        // If a countdown is already running, startCountDown returns at once, so a
                        // reload only re-seeds countSec and the running task continues from the
                        // fresh value.
                        startCountDown();
                    } else {
                        // Any order that is no longer unpaid stops a countdown left from an
                        // earlier load.
                        stopCountDown();
                    }
                    // bindData is called only after washingOrderMainDto has been assigned, because
                    // it dereferences the field throughout.
                    bindData();
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A failed load keeps whatever was shown before and reports the server message
                // both in a toast and in the log.
                ToastUtil.showNormalToast(getContext(), "获取订单详情失败：" + message);
                Logs.get().e("获取订单详情失败：" + message);
            }
        });

        cancelUserOrderUseCase = new CancelUserOrderUseCase(new HttpCancelUserOrderGateway(), new CancelUserOrderOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在取消订单");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "订单已取消");
                // Reloads the order so the flow shows the cancelled state and bindData hides the
                // button bar; needRefresh makes the later close report Result.OK.
                getUserOrderDetailUseCase.getUserOrderDetail(orderId);

                needRefresh = true;
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "取消订单失败：" + message);
                Logs.get().e("取消订单失败：" + message);
            }
        });

        // Used instead of the cancel request when the order is already paid; initAction chooses
        // between the two by payStatus, and both report the same messages.
        refundUserOrderUseCase = new RefundUserOrderUseCase(new HttpRefundUserOrderGateway(), new RefundUserOrderOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在取消订单");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "订单已取消");
                getUserOrderDetailUseCase.getUserOrderDetail(orderId);

                needRefresh = true;
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "取消订单失败：" + message);
                Logs.get().e("取消订单失败：" + message);
            }
        });

        // A failed appraisal fetch is ignored, so the appraisal section keeps whatever visibility
        // it had before.
        getAppraiseDetailUseCase = new GetAppraiseDetailUseCase(new HttpGetAppraiseDetailGateway(), new GetAppraiseDetailOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(AppraiseDto data) {
                // bindAppraise handles a null result by hiding the appraisal section, so an order
                // without a review shows none.
                bindAppraise(data);
            }

            @Override
            public void failed(String message) {

            }
        });
    }

    /**
     * Rebuilds every visible part of the order from washingOrderMainDto: the status flow, the
     * clothes grouped by child module, the fees and total, the user and the addresses. At the end
     * it requests the appraisal. It runs again on every successful reload and resets the fee rows,
     * so a refreshed order does not keep stale fee rows.
     */
    private void bindData() {
        tv_user_order_detail_washingroomaddr.setText(washingOrderMainDto.washingRoomName + "  " + washingOrderMainDto.washingRoomAddress);

        List<UserOrderFlowEntity> flowList = new ArrayList<>();
        // A cancelled or auto-cancelled order gets a single flow entry with its finish time and
        // refund reason, and the button bar is hidden so it cannot be cancelled or paid again.
        if (washingOrderMainDto.washingStatus == WashingStatusEnum.CANCELED.getIndex() || washingOrderMainDto.washingStatus == WashingStatusEnum.AUTO_CANCELED.getIndex()) {
            UserOrderFlowEntity flowEntity = new UserOrderFlowEntity();
            flowEntity.orderStatus = "已取消";
            flowEntity.orderFinishTime = TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.finishTime);
            flowEntity.refundReason = washingOrderMainDto.refundReason;
            flowList.add(flowEntity);

            cl_user_order_detail_button.setVisibility(View.GONE);
        } else {
            // Stages are added cumulatively by comparing washingStatus with ascending enum
            // indices. For example, an order at the DELIVER_NONE level passes the RECEIVE_NONE,
            // RECEIVE_SUCCESS and DELIVER_NONE checks and gets 已下单, then 已支付 if paid, 已收衣 and 待送衣
            // or 待取衣.
            UserOrderFlowEntity flowEntity = new UserOrderFlowEntity();
            flowEntity.orderStatus = "已下单";
            flowEntity.createOrderTime = TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.orderCreateTime);
            flowList.add(flowEntity);

            if (WashingStatusEnum.RECEIVE_NONE.getIndex() <= washingOrderMainDto.washingStatus) {
                // An unpaid order shows the button bar with pay and countdown left visible; a paid
                // order gets a 已支付 entry and a bar that offers only cancel, which initAction turns
                // into a refund.
                if (washingOrderMainDto.payStatus == PayStatusEnum.PAY_NONE.getIndex()){
                    cl_user_order_detail_button.setVisibility(View.VISIBLE);
                }else {
                    flowEntity = new UserOrderFlowEntity();
                    flowEntity.orderStatus = "已支付";
                    flowEntity.payAccount = "账户支付";
                    flowEntity.payTime = TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.payTime);
                    flowList.add(flowEntity);

                    cl_user_order_detail_button.setVisibility(View.VISIBLE);
                    tv_user_order_detail_pay.setVisibility(View.GONE);
                    tv_user_order_detail_dowcount.setVisibility(View.GONE);
                    tv_user_order_detail_dowcount1.setVisibility(View.GONE);
                }
            }

            // Once the clothes are received, the button bar is hidden, so neither cancel nor pay
            // is offered from then on.
            if (WashingStatusEnum.RECEIVE_SUCCESS.getIndex() <= washingOrderMainDto.washingStatus) {
                cl_user_order_detail_button.setVisibility(View.GONE);
                flowEntity = new UserOrderFlowEntity();
                flowEntity.orderStatus = "已收衣";
                flowEntity.isReceive = washingOrderMainDto.receiveEnable;
                flowEntity.receiveTime = TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.receiveTime);
                flowEntity.washFinishTime = TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.expectedTime);
                flowList.add(flowEntity);
            }

            if (WashingStatusEnum.DELIVER_NONE.getIndex() <= washingOrderMainDto.washingStatus) {
                flowEntity = new UserOrderFlowEntity();
                // deliverEnable chooses between delivery wording and self-pickup wording, both
                // here and in the DELIVER_SUCCESS entry below.
                flowEntity.orderStatus = washingOrderMainDto.deliverEnable ? "待送衣" : "待取衣";
                flowEntity.isSend = washingOrderMainDto.deliverEnable;
                if (washingOrderMainDto.deliverEnable) {
                    flowEntity.sendTime = TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.expectedDeliverTime);
                } else {
                    // For self-pickup the shown time is notifyTime plus one calendar day; for
                    // example, a notifyTime of 10:00 on one day is displayed as 10:00 on the next
                    // day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(washingOrderMainDto.notifyTime));
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    flowEntity.sendTime = TimeUtil.stampToDateTimeNoSec(calendar.getTimeInMillis());
                }
                // A changed expected time is shown only when the server sends a positive stamp;
                // zero or negative values leave washChangeTime unset.
                if (washingOrderMainDto.changeExpectedNotifyTime > 0) {
                    flowEntity.washChangeTime = TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.changeExpectedNotifyTime);
                }
                flowList.add(flowEntity);
            }

            if (WashingStatusEnum.DELIVER_SUCCESS.getIndex() <= washingOrderMainDto.washingStatus) {
                // The review button appears only for a delivered or collected order when the
                // config's configStatus is 1; bindAppraise hides it again if the order already has
                // an appraisal.
                tv_user_order_detail_submit.setVisibility(appraiseConfigDto.configStatus == 1 ? View.VISIBLE : View.GONE);
                flowEntity = new UserOrderFlowEntity();
                flowEntity.orderStatus = washingOrderMainDto.deliverEnable ? "已送衣" : "已取衣";
                flowEntity.isSend = washingOrderMainDto.deliverEnable;
                flowEntity.sendTime = TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.finishTime);
                flowList.add(flowEntity);
            }
        }
        // Stages were appended in the order they happen, so reversing them puts the latest stage
        // at the top of the list.
        Collections.reverse(flowList);
        flowAdapter.setList(flowList);

        List<MyOrderDetailEntity> myOrderDetailEntityList = new ArrayList<>();
        // The first pass collects each distinct childModuleId once, in first-seen order, and the
        // second pass files every detail line under its group. For example, details with module
        // ids 5, 7, 5 produce group 5 with two items and group 7 with one item.
        for (WashingOrderDetailDto detail : washingOrderMainDto.details) {
            boolean addChild = true;
            for (MyOrderDetailEntity myOrderDetailEntity : myOrderDetailEntityList) {
                if (myOrderDetailEntity.childModule.id == detail.childModuleId) {
                    addChild = false;
                    break;
                }
            }
            if (addChild) {
                MyOrderDetailEntity entity = new MyOrderDetailEntity();
                entity.childModule = new ChildModuleDto();
                entity.childModule.id = detail.childModuleId;
                entity.childModule.moduleName = detail.childModuleName;
                entity.clothesModuleList = new ArrayList<>();
                myOrderDetailEntityList.add(entity);
            }
        }
        for (MyOrderDetailEntity entity : myOrderDetailEntityList) {
            for (WashingOrderDetailDto detail : washingOrderMainDto.details) {
                if (entity.childModule.id == detail.childModuleId) {
                    ClothesModuleDto clothesModuleDto = new ClothesModuleDto();
                    clothesModuleDto.id = detail.clothesId;
                    clothesModuleDto.moduleName = detail.clothesName;
                    clothesModuleDto.selectedNum = detail.num;
                    clothesModuleDto.price = detail.price;
                    entity.clothesModuleList.add(clothesModuleDto);
                }
            }
        }
        clothesInfoAdapter.setList(myOrderDetailEntityList);

        int allNum = 0;
        int allMoney = 0;
        // The total uses each line's amount rather than price times num; for example, amounts of
        // 1000 and 500 with a receive fee of 200 and no deliver fee give moneyFormat(1700).
        for (WashingOrderDetailDto detail : washingOrderMainDto.details) {
            allNum = allNum + detail.num;
            allMoney = allMoney + detail.amount;
        }

        // Both fee rows are hidden first and shown again only for non-zero fees.
        ll_user_order_detail_receivefee.setVisibility(View.GONE);
        ll_user_order_detail_sendfee.setVisibility(View.GONE);
        if (washingOrderMainDto.receiveAmount != 0) {
            ll_user_order_detail_receivefee.setVisibility(View.VISIBLE);
            tv_user_order_detail_receivefee.setText("￥" + CommonUtil.moneyFormat(washingOrderMainDto.receiveAmount));
        }
        if (washingOrderMainDto.deliverAmount != 0) {
            ll_user_order_detail_sendfee.setVisibility(View.VISIBLE);
            tv_user_order_detail_sendfee.setText("￥" + CommonUtil.moneyFormat(washingOrderMainDto.deliverAmount));
        }
        tv_user_order_detail_clothestype.setText(washingOrderMainDto.moduleName);
        tv_user_order_detail_clothesinfo.setText("合计￥" + CommonUtil.moneyFormat(allMoney + washingOrderMainDto.receiveAmount + washingOrderMainDto.deliverAmount) + "\n");

        // Name, phone and user code come from the locally stored user info via UserInfoUtil, not
        // from the order itself.
        tv_user_order_detail_username.setText(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserName());
        tv_user_order_detail_userphone.setText(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getMobile());
        tv_user_order_detail_usercode.setText(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserCode());

        if (washingOrderMainDto.receiveEnable) {
            ll_user_order_detail_receiveaddr.setVisibility(View.VISIBLE);
            // The receive and deliver contact phones are passed through CommonUtil.hidePhone
            // before display, and each address block is shown only when its service is enabled.
            tv_user_order_detail_receiveaddr.setText(washingOrderMainDto.receiveAddress + "\n" + washingOrderMainDto.receiveCustomerName + "  " + CommonUtil.hidePhone(washingOrderMainDto.receiveCustomerMobile));
        } else {
            ll_user_order_detail_receiveaddr.setVisibility(View.GONE);
        }
        if (washingOrderMainDto.deliverEnable) {
            ll_user_order_detail_sendaddr.setVisibility(View.VISIBLE);
            tv_user_order_detail_sendaddr.setText(washingOrderMainDto.deliverAddress + "\n" + washingOrderMainDto.deliverCustomerName + "  " + CommonUtil.hidePhone(washingOrderMainDto.deliverCustomerMobile));
        } else {
            ll_user_order_detail_sendaddr.setVisibility(View.GONE);
        }

        // Requesting the appraisal here means every reload, including the one after a review is
        // submitted, refreshes the appraisal section too.
        getAppraiseDetailUseCase.getAppraiseDetail(2, orderId);
    }

    /**
     * A null appraisal hides the section and its divider. A present one hides the review button,
     * fills the avatar, name, time, text, items, photos and reply, and shows the section.
     */
    private void bindAppraise(AppraiseDto data) {
        if (data == null) {
            view_line.setVisibility(View.GONE);
            cl_user_order_detail_appraise.setVisibility(View.GONE);
        } else {
            tv_user_order_detail_submit.setVisibility(View.GONE);
            view_line.setVisibility(View.VISIBLE);
            cl_user_order_detail_appraise.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(data.faceImageUrl)) {
                civ_user_order_detail_header.setImageResource(R.mipmap.ic_headphone);
            } else {
                // The avatar URL is the directory from the stored user info followed by the
                // relative faceImageUrl; an empty path falls back to the bundled ic_headphone
                // image.
                ImageLoader.load(civ_user_order_detail_header, UserInfoUtil.getUserInfo(getContext()).getDirectory() + data.faceImageUrl);
            }
            tv_user_order_detail_appraiseusername.setText(data.userName);
            tv_user_order_detail_appraisetime.setText(TimeUtil.stampToDateTimeNoSec(data.publishTime));
            tv_user_order_detail_appraisecontent.setText(data.commentContent);

            typeAdapter.setList(data.itemsVoList);

            imgAdapter.setList(data.imgVoList);
            // The listener is set again on each bind and opens ShowRepairImgPiece with the
            // directory from getZysSupplierUserVo() followed by the tapped photo's imgUrl.
            imgAdapter.setOnItemClickListener((adapter, view, position) -> {
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getDirectory() + imgAdapter.getItem(position).imgUrl));
            });

            // The reply line is shown only when both the reply author and the reply text are
            // non-empty.
            if (!TextUtils.isEmpty(data.replyUserName) && !TextUtils.isEmpty(data.replyContent)) {
                tv_user_order_detail_reply.setVisibility(View.VISIBLE);
                tv_user_order_detail_reply.setText(data.replyUserName + "回复：" + data.replyContent);
            } else {
                tv_user_order_detail_reply.setVisibility(View.GONE);
            }
        }
    }

    private void initAction() {
        // Asks for confirmation first, and only Result.OK acts: an unpaid order is cancelled, any
        // other pay status goes through the refund request.
        tv_user_order_detail_cancel.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定取消该订单吗？"), (result, piece) -> {
            if (result == Result.OK) {
                if (washingOrderMainDto.payStatus==PayStatusEnum.PAY_NONE.getIndex()){
                    cancelUserOrderUseCase.cancelUserOrder(washingOrderMainDto.orderId);
                }else{
                    refundUserOrderUseCase.refundUserOrder(washingOrderMainDto.orderId);
                }
            }
        }));

        // The order is reloaded whatever result the pay piece returns, so a completed payment
        // stops the countdown and switches the buttons; only Result.OK sets needRefresh.
        tv_user_order_detail_pay.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new OrderPayPiece(false, washingOrderMainDto.orderId), (result, piece) -> {
            if (result == Result.OK) {
                needRefresh = true;
            }
            getUserOrderDetailUseCase.getUserOrderDetail(orderId);
        }));

        // Opens the review form with the loaded config and the washing user's id and name; on
        // Result.OK the reload also requests the appraisal, which then hides this button.
        tv_user_order_detail_submit.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new AppraiseAddPiece(2, washingOrderMainDto.orderId, washingOrderMainDto.washingUserId, washingOrderMainDto.washingUserName, 0, "", appraiseConfigDto, ""), (result, piece) -> {
            if (result == Result.OK) {
                getUserOrderDetailUseCase.getUserOrderDetail(orderId);
            }
        }));
    }

    // Updates the countdown once per second; when it runs out, the piece closes two seconds later.
    public void startCountDown() {
        // Returns early when a task is already scheduled, which keeps a single ticker however many
        // times the detail reloads.
        if (isLopper) {
            return;
        }
        isLopper=true;
        if (scheduledTaskExecutor == null) {
            scheduledTaskExecutor = ExecutorProvider.getInstance().scheduledExecutor();
        }
        // Runs first at once and then one second after each run ends; every tick posts its work to
        // the UI executor, so the text view and countSec are only touched on the UI thread.
        future = scheduledTaskExecutor.scheduleWithFixedDelay(() -> {
            ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The value is shown before it is lowered. Starting from 2, the ticks display
                    // 2, 1 and 0, and on the third tick countSec drops to -1 and the countdown
                    // stops.
                    tv_user_order_detail_dowcount.setText(TimeUtil.minutesToHHmm(countSec));
                    countSec--;
                    if (countSec < 0) {
                        // Cancels the repeating task first so no further tick runs, then shows the
                        // timeout toast.
                        stopCountDown();
                        ToastUtil.showNormalToast(getContext(), "订单已超时");
                        // A one-shot task on ExecutorProvider's scheduled executor waits two
                        // seconds, then removes the piece with Result.OK on the UI thread.
                        ExecutorProvider.getInstance().scheduledExecutor().schedule(new Runnable() {
                            @Override
                            public void run() {
                                ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserOrderDetailPiece.this.remove(Result.OK);
                                    }
                                });
                            }
                        },2, TimeUnit.SECONDS);
                    }
                }
            });
        },0, 1, TimeUnit.SECONDS);
    }

    /**
     * Can be called with nothing running; it clears isLopper so a later startCountDown can
     * schedule again, and cancel(true) also interrupts a tick that is running.
     */
    final void stopCountDown() {
        isLopper = false;
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating countdown once the piece is destroyed, so the scheduled task does
        // not keep posting updates to this piece's views.
        stopCountDown();
    }
}
