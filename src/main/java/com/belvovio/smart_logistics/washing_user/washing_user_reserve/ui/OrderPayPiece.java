/*
 * Shows the payment screen for one washing order. On creation it fetches the order detail by id;
 * when that succeeds it starts a one-second countdown from the order's available time, fills in
 * the amount and clothes summary, and then fetches the wallet balance. The balance decides what
 * the submit button does: it either pays the order or shows a shortage message and reveals a
 * recharge link. A successful payment opens OrderPayResultPiece and closes this piece. Recharging
 * first fetches a token, then opens a web page and closes this piece. The countdown ticks on a
 * shared scheduled executor and updates views on the UI executor.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_mkb_token.gateway.HttpGetMkbUserTokenGateway;
import com.belvovio.smart_logistics.get_mkb_token.interactor.GetMkbUserTokenUseCase;
import com.belvovio.smart_logistics.get_mkb_token.ui.GetMkbUserTokenPresenter;
import com.belvovio.smart_logistics.get_mkb_token.ui.GetMkbUserTokenView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.gateway.HttpGetUserOrderDetailGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor.GetUserOrderDetailOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor.GetUserOrderDetailUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.dto.WalletInfoDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.gateway.HttpGetWalletInfoGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.interactor.GetWalletInfoOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.interactor.GetWalletInfoUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.gateway.HttpOrderPayGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.interactor.OrderPayOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.interactor.OrderPayUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.belvovio.smart_logistics.webview.DynamicWebViewPager;
import com.belvovio.smart_logistics.webview.WebViewFuction;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements GetMkbUserTokenView so the GetMkbUserTokenPresenter built in initData can report the
 * recharge token result back to this piece.
 */
public class OrderPayPiece extends GuiPiece implements GetMkbUserTokenView {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    /**
     * The four countdown digit views, in order: minutes tens, minutes units, seconds tens, seconds
     * units. Each tick writes one character into each.
     */
    TextView tv_order_pay_minute1;
    TextView tv_order_pay_minute2;
    TextView tv_order_pay_second1;
    TextView tv_order_pay_second2;

    private ImageView iv_order_pay_pic;
    private TextView tv_order_pay_money;
    private TextView tv_order_pay_clothesinfo;
    private TextView tv_order_pay_balance;
    TextView tv_order_pay_submit;
    private LinearLayout ll_order_pay_chongzhi;
    private TextView tv_order_pay_chongzhi;

    /**
     * Set only when the order detail request succeeds with non-null data. The wallet callback and
     * the pay-success callback both read it, and the wallet request is only started after it is
     * set.
     */
    private WashingOrderMainDto washingOrderMainDto;

    private OrderPayUseCase orderPayUseCase;
    private GetUserOrderDetailUseCase getUserOrderDetailUseCase;
    /**
     * Shared by the detail and pay requests. Each startRequesting replaces it with a new dialog,
     * and each succeed or failed removes whichever dialog is current.
     */
    private LoadingDialog loadingDialog;

    private GetWalletInfoUseCase getWalletInfoUseCase;

    //充值
    private GetMkbUserTokenUseCase getMkbUserTokenUseCase;

    /**
     * Not used on this screen. It is passed through unchanged to OrderPayResultPiece, which hides
     * its continue button when this is false.
     */
    private boolean showContinu = true;
    private String orderId;

    /**
     * orderId is the only input used to load the order. Everything else shown on the screen comes
     * from the detail response.
     */
    public OrderPayPiece(boolean showContinu, String orderId) {
        this.showContinu = showContinu;
        this.orderId = orderId;
    }

    @Override
    public int layout() {
        return R.layout.washing_order_pay_piece;
    }
    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The order matters: initView must bind the views first, because the callbacks created in
        // initData write to them.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height, so the header sits below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back closes this piece without a result. The countdown is stopped by onDestroy.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("支付订单");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_order_pay_minute1 = (TextView) findViewById(R.id.tv_order_pay_minute1);
        tv_order_pay_minute2 = (TextView) findViewById(R.id.tv_order_pay_minute2);
        tv_order_pay_second1 = (TextView) findViewById(R.id.tv_order_pay_second1);
        tv_order_pay_second2 = (TextView) findViewById(R.id.tv_order_pay_second2);

        iv_order_pay_pic = (ImageView) findViewById(R.id.iv_order_pay_pic);
        tv_order_pay_money = (TextView) findViewById(R.id.tv_order_pay_money);
        tv_order_pay_clothesinfo = (TextView) findViewById(R.id.tv_order_pay_clothesinfo);
        tv_order_pay_balance = (TextView) findViewById(R.id.tv_order_pay_balance);
        tv_order_pay_submit = (TextView) findViewById(R.id.tv_order_pay_submit);

        ll_order_pay_chongzhi = (LinearLayout) findViewById(R.id.ll_order_pay_chongzhi);
        tv_order_pay_chongzhi = (TextView) findViewById(R.id.tv_order_pay_chongzhi);
    }

    /**
     * Obtained lazily in startCountDown from ExecutorProvider and reused if the countdown is
     * started again.
     */
    private ScheduledExecutorService scheduledTaskExecutor;

    private void initData() {
        getWalletInfoUseCase = new GetWalletInfoUseCase(
                new HttpGetWalletInfoGateway(),
                new GetWalletInfoOutputPort() {
                    @Override
                    public void startRequesting() {

                    }

                    @Override
                    public void succeed(WalletInfoDto data) {
                        // With null data nothing is changed: no balance text is shown and the
                        // submit button keeps its layout state.
                        if (data != null) {
                            tv_order_pay_balance.setText("账户余额：￥" + CommonUtil.moneyFormat(data.cashBalance));
                            tv_order_pay_submit.setVisibility(View.VISIBLE);
                            // A balance equal to the total counts as enough. For example, a
                            // balance of 20 against a total of 20 takes this branch and wires the
                            // button to pay. A balance of 19.5 takes the shortage branch.
                            if (data.cashBalance >= washingOrderMainDto.totalAmount) {
                                tv_order_pay_submit.setOnClickListener(v -> {
                                    //点击支付
                                    orderPayUseCase.orderPay(washingOrderMainDto.orderId);
                                });
                            } else {
                                // In the shortage branch the button is greyed and relabelled.
                                // Clicking it only shows a toast asking the user to recharge.
                                tv_order_pay_submit.setBackgroundResource(R.drawable.bg_gray_rectangular_rounded_corners);
                                tv_order_pay_submit.setText("账户余额不足");
                                tv_order_pay_submit.setOnClickListener(v -> {
                                    ToastUtil.showNormalToast(getContext(), "账户余额不足，请充值");
                                });
                                // The recharge row is revealed only here. Its click starts the
                                // token request, whose result arrives in getMkbUserTokenSucceed or
                                // getMkbUserTokenFailed.
                                ll_order_pay_chongzhi.setVisibility(View.VISIBLE);
                                tv_order_pay_chongzhi.setOnClickListener(v -> {
                                    //点击充值
                                    getMkbUserTokenUseCase.getMkbUserToken();
                                });
                            }
                        }
                    }

                    @Override
                    public void failed(String message) {
                        ToastUtil.showNormalToast(getContext(), "获取账户余额失败：" + message);
                        Logs.get().e("获取账户余额失败：" + message);
                    }
                });

        getUserOrderDetailUseCase = new GetUserOrderDetailUseCase(new HttpGetUserOrderDetailGateway(),
                new GetUserOrderDetailOutputPort() {
                    @Override
                    public void startRequesting() {
                        // A new dialog is created for each request and pushed onto box 0, so it
                        // shows above this piece until removed.
                        loadingDialog = new LoadingDialog("正在获取订单详情");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(WashingOrderMainDto data) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        if (data != null) {
                            washingOrderMainDto = data;
                            // countSec is seeded from availableTime. The countdown then lowers it
                            // by one on each tick until it goes below zero.
                            countSec = washingOrderMainDto.availableTime;
                            // startCountDown ignores repeat calls while a countdown is running, so
                            // a second detail response cannot start a second timer.
                            startCountDown();

                            if (washingOrderMainDto.details != null && washingOrderMainDto.details.size() > 0) {
                                // The label is built from the first detail line, while nums adds
                                // up num over all lines. For lines with num 1 and 2, nums is 3 and
                                // the "等3件衣物" suffix is used. A single item gives the "1件衣物"
                                // suffix.
                                WashingOrderDetailDto washingOrderDetailDto = washingOrderMainDto.details.get(0);
                                tv_order_pay_money.setText("￥" + CommonUtil.moneyFormat(washingOrderMainDto.totalAmount));

                                int nums = 0;
                                for (WashingOrderDetailDto dto : washingOrderMainDto.details) {
                                    nums = nums + dto.num;
                                }

                                tv_order_pay_clothesinfo.setText(washingOrderDetailDto.moduleName + "-"
                                        + washingOrderDetailDto.childModuleName + "-" + washingOrderDetailDto.clothesName
                                        + (nums == 1 ? "1件衣物" : "等" + nums + "件衣物"));
                            }

                            // The wallet request is chained here rather than issued in parallel,
                            // so washingOrderMainDto.totalAmount is available when the balance is
                            // compared.
                            getWalletInfoUseCase.getWalletInfo();

                        }
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "获取订单详情失败：" + message);
                        Logs.get().e("获取订单详情失败：" + message);
                    }
                });
        // The pay and token use cases below are created after this call. They are only invoked
        // from click listeners that the wallet callback sets later.
        getUserOrderDetailUseCase.getUserOrderDetail(orderId);

        orderPayUseCase = new OrderPayUseCase(new HttpOrderPayGateway(),
                new OrderPayOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在支付");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // The result piece receives showContinu and the loaded order, which it
                        // needs for the washing room address. This piece then closes with
                        // Result.OK.
                        Boxes.getInstance().getBox(0).add(new OrderPayResultPiece(showContinu, washingOrderMainDto));
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // On failure the piece stays open and the submit listener is unchanged, so
                        // the user can press pay again.
                        ToastUtil.showAlertToast(getContext(), "提交支付失败：" + message);
                        Logs.get().e("提交支付失败：" + message);
                    }
                });

        //充值
        getMkbUserTokenUseCase = new GetMkbUserTokenUseCase(new HttpGetMkbUserTokenGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetMkbUserTokenPresenter(this));
    }

    private void initAction() {

    }

    /**
     * Handle to the scheduled tick. It is kept so stopCountDown can cancel it.
     */
    private ScheduledFuture<?> future;
    /**
     * True while a countdown is scheduled. It guards startCountDown and is cleared by
     * stopCountDown.
     */
    private boolean isLopper = false;
    /**
     * Remaining count, read and decremented only inside the UI runnable.
     */
    int countSec = 0;

    //开始倒计时
    public void startCountDown() {
        //如果已经在循环，不在执行
        if (isLopper) {
            return;
        }
        isLopper = true;
        if (scheduledTaskExecutor == null) {
            // Lazily fetched the first time a countdown starts.
            scheduledTaskExecutor = ExecutorProvider.getInstance().scheduledExecutor();
        }
        // Initial delay 0, so the first tick shows the full available time at once. Each tick only
        // posts a runnable to the UI executor, because the views may only be changed on the UI
        // thread.
        future = scheduledTaskExecutor.scheduleWithFixedDelay(() -> {
            ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String minute1;
                    String minute2;
                    String second1;
                    // Pre-set to "0" because the catch block does not assign it. Together with the
                    // catch, any parsing failure shows all four digits as 0.
                    String second2 = "0";
                    try {
                        // TimeUtil.minutesToHHmm's result is split on ":" and each side must have
                        // at least two characters. A shorter side throws in substring and falls
                        // into the catch.
                        String minutesToHHmm = TimeUtil.minutesToHHmm(countSec);
                        minute1 = minutesToHHmm.split(":")[0].substring(0, 1);
                        minute2 = minutesToHHmm.split(":")[0].substring(1, 2);
                        second1 = minutesToHHmm.split(":")[1].substring(0, 1);
                        second2 = minutesToHHmm.split(":")[1].substring(1, 2);
                    } catch (Exception e) {
                        minute1 = "0";
                        minute2 = "0";
                        second1 = "0";
                    }
                    tv_order_pay_minute1.setText(minute1);
                    tv_order_pay_minute2.setText(minute2);
                    tv_order_pay_second1.setText(second1);
                    tv_order_pay_second2.setText(second2);

                    // The value is decremented after it is displayed. An available time of 2 shows
                    // 2, 1 and 0; countSec then becomes -1 and the countdown ends on that same
                    // tick.
                    countSec--;

                    if (countSec < 0) {
                        // The timer is stopped first, then the submit button is greyed and its
                        // listener replaced, so pay can no longer be triggered from it.
                        stopCountDown();  //关闭循环

                        tv_order_pay_submit.setBackgroundResource(R.drawable.bg_gray_rectangular_rounded_corners);
                        tv_order_pay_submit.setText("订单已超时");
                        tv_order_pay_submit.setOnClickListener(v -> {
                            ToastUtil.showNormalToast(getContext(), "订单已超时");
                        });
                    }
                }
            });
        }, 0, 1, TimeUnit.SECONDS);
    }

    //关闭循环
    final void stopCountDown() {
        // Clearing the flag lets startCountDown schedule a new timer later. cancel(true) also
        // interrupts a tick that is running on the scheduler.
        isLopper = false;
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stopping here keeps the shared scheduler from posting more updates to the views of a
        // removed piece.
        super.onDestroy();
        //关闭循环
        stopCountDown();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getMkbUserTokenFailed(String message) {
        // A token failure only shows the message as a long toast. The piece stays open and the
        // recharge link can be pressed again.
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getMkbUserTokenSucceed(String dto) {
        // A trailing slash is added when missing, so the relative "reserve/" path joins the base
        // correctly. A base ending in "/api" becomes "/api/".
        String baseUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // The query carries the user's supplier code, the fetched token, a fixed order source and
        // client, and the recharge route for the page.
        DynamicWebViewPager build = new DynamicWebViewPager.Builder(baseUrl + "reserve/#/loading?supplierCode=" + UserInfoUtil.getUserInfo(getContext()).getSupplierCode()
                + "&mkbToken=" + dto + "&orderSource=55&client=APP&routerAddress=recharge")
                .webViewType("充值")
                .function("app_back", new WebViewFuction() {
                    // When the page calls app_back, only the web view is closed. This pay piece
                    // was already removed when the page opened.
                    @Override
                    public void onFuctionCalled(DynamicWebViewPager dynamicWebViewPager, String args) {
                        dynamicWebViewPager.remove();
                    }
                })
                .function("tokenFail", new WebViewFuction() {
                    // When the page reports tokenFail, the app-wide invalid-login handling is
                    // triggered.
                    @Override
                    public void onFuctionCalled(DynamicWebViewPager dynamicWebViewPager, String args) {
                        AppContext.userTokenInvalidInputPort.loginInvalid();
                    }
                })
                .build();

        // The web page is added to box 0 and this piece is closed with Result.OK. Closing the page
        // therefore does not return to this payment screen.
        Boxes.getInstance().getBox(0).add(build);
        remove(Result.OK);
    }
}
