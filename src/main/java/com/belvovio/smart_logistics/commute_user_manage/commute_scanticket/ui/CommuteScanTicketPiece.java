/*
 * Shows the signed-in user's avatar, name and code together with a QR code fetched through
 * MyQrcodeUseCase. The code is rendered as a bitmap when a fetch succeeds, and a toast plus a log
 * entry report a failure. While the piece is shown, a task on the shared scheduled executor
 * fetches the code at once and again every interval seconds. onHidden and onDestroy cancel that
 * task. Tapping the QR image fetches a new code on demand. The use case and executor are created
 * in initDate, so they must exist before onShown starts the loop.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_scanticket.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.image_loader.ImageLoader;
import com.syvotro.android.printer.uitil.QrCodeUtil;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.main.child_piece.myqrcode.gateway.HttpMyQrcodeGateway;
import com.belvovio.smart_logistics.main.child_piece.myqrcode.interactor.MyQrcodeOutputPort;
import com.belvovio.smart_logistics.main.child_piece.myqrcode.interactor.MyQrcodeUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

//通勤管理--扫码检票
public class CommuteScanTicketPiece extends GuiPiece {
    private TextView layout_header_title;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;

    private ImageView iv_commute_scan_ticket_header;
    private TextView tv_commute_scan_ticket_username;
    private TextView tv_commute_scan_ticket_usercode;
    private ImageView iv_commute_scan_ticket_qrcode;

    private MyQrcodeUseCase myQrcodeUseCase;

    /**
     * Obtained from ExecutorProvider in initDate; it stays null until then.
     */
    private ScheduledExecutorService scheduled;//定时任务线程池
    /**
     * Handle of the running refresh task. It is null whenever no loop is scheduled.
     */
    private ScheduledFuture<?> future = null;//循环任务
    /**
     * Set while a loop is scheduled, so a repeated startAutoRefresh does not schedule a second
     * task.
     */
    private boolean lopper = false;//是否循环获取二维码

    /**
     * Seconds between the end of one scheduled fetch and the start of the next.
     */
    private final int interval = 60;//间隔时间（秒）

    @Override
    public int layout() {
        return R.layout.commute_scan_ticket_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initDate();
    }

    private void initView() {
        //顶部占位视图高度设为状态栏高度
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("扫码检票");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v ->
                AppContext.userTokenInvalidInputPort.goHome());

        iv_commute_scan_ticket_header = findViewById(R.id.iv_commute_scan_ticket_header);
        tv_commute_scan_ticket_username = findViewById(R.id.tv_commute_scan_ticket_username);
        tv_commute_scan_ticket_usercode = findViewById(R.id.tv_commute_scan_ticket_usercode);
        iv_commute_scan_ticket_qrcode = findViewById(R.id.iv_commute_scan_ticket_qrcode);
    }

    private void initDate() {
        // Uses the same user record for avatar, name and code; empty name or code values are
        // passed through formatEmptyString.
        UserInfoDto.ZysSupplierUserVoBean userVoBean = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo();
        // Loads the avatar only when a face image URL is present, otherwise the layout's default
        // image stays.
        if (!TextUtils.isEmpty(userVoBean.getFaceImageUrl())) {
            ImageLoader.load(iv_commute_scan_ticket_header, UserInfoUtil.getUserInfo(getContext())
                    .getZysSupplierUserVo().getFaceImageUrl());
        }
        tv_commute_scan_ticket_username.setText(CommonUtil.formatEmptyString(userVoBean.getUserName()));
        tv_commute_scan_ticket_usercode.setText(CommonUtil.formatEmptyString(userVoBean.getUserCode()));

        // The network and UI executors are passed in, so the request and its callbacks run on
        // those executors and not on the caller's thread.
        myQrcodeUseCase = new MyQrcodeUseCase(new HttpMyQrcodeGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new MyQrcodeOutputPort() {
                    @Override
                    public void startRequesting() {

                    }

                    @Override
                    public void succeed(String data) {
                        try {
                            // Renders the returned string as a 500 by 500 QR bitmap. If rendering
                            // yields null or throws, the previous image is left in place.
                            Bitmap bitmap = QrCodeUtil.toBitmap(data, 500, 500);
                            if (bitmap != null) {
                                iv_commute_scan_ticket_qrcode.setImageBitmap(bitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String message) {
                        // Shows the error to the user and also writes it to the log.
                        ToastUtil.showNormalToast(getContext(), "获取我的二维码错误：" + message);
                        Logs.get().e("获取我的二维码错误：" + message);
                    }
                });
        // Lets the user refresh manually, independent of the timer.
        iv_commute_scan_ticket_qrcode.setOnClickListener(v -> myQrcodeUseCase.getMyQrcode());

        scheduled = ExecutorProvider.getInstance().scheduledExecutor();
    }

    public void startAutoRefresh() {
        // Returns early when a loop is already active, so calling this from each onShown never
        // stacks timers.
        if (lopper) return;
        lopper = true;
        // An initial delay of 0 fetches immediately; after that, each run waits 60 seconds from
        // when the previous run returned.
        future = scheduled.scheduleWithFixedDelay(() -> {
            // With scheduleWithFixedDelay, an exception escaping the task would cancel every later
            // run. Catching it keeps the refresh loop alive.
            try {
                myQrcodeUseCase.getMyQrcode();
            } catch (Exception ignored) {

            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    public void stopAutoRefresh(){
        // Clearing the flag lets a later startAutoRefresh schedule a new loop.
        lopper = false;
        if (future != null) {
            // Passing true interrupts a run in progress. The null check makes repeated calls, such
            // as onHidden followed by onDestroy, harmless.
            future.cancel(true);
            future = null;
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // Starts refreshing only while the piece is visible, and onHidden stops it again.
        startAutoRefresh();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        stopAutoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also stops on destroy, so no scheduled fetch keeps running or touches the views
        // afterwards.
        stopAutoRefresh();
    }
}
