/*
 * Shows the user's QR code as a 500x500 bitmap and keeps it fresh while the piece is visible. On
 * creation it wires MyQrcodeUseCase to the HTTP gateway, to the network executor for the request
 * and to the UI executor for callbacks. On success the returned text is drawn into the image; on
 * failure a toast is shown and the error is logged. Showing the piece starts a fixed-delay timer
 * that requests a code at once and then every 60 seconds; hiding or destroying the piece cancels
 * it. Tapping the main layout requests a new code right away.
 */
package com.belvovio.smart_logistics.main.child_piece.myqrcode.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.printer.uitil.QrCodeUtil;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.myqrcode.gateway.HttpMyQrcodeGateway;
import com.belvovio.smart_logistics.main.child_piece.myqrcode.interactor.MyQrcodeOutputPort;
import com.belvovio.smart_logistics.main.child_piece.myqrcode.interactor.MyQrcodeUseCase;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 用户编码二维码
 */
public class MyQrcodePiece extends GuiPiece {

    private ImageView tv_myqrcode_img;
    private ConstraintLayout cl_myqrcode_main;

    private MyQrcodeUseCase myQrcodeUseCase;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        tv_myqrcode_img = (ImageView) findViewById(R.id.tv_myqrcode_img);
        cl_myqrcode_main = (ConstraintLayout) findViewById(R.id.cl_myqrcode_main);
        myQrcodeUseCase = new MyQrcodeUseCase(new HttpMyQrcodeGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new MyQrcodeOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(String data) {
                try {
                    // If toBitmap returns null or throws, the previous image is left in place.
                    Bitmap bitmap = QrCodeUtil.toBitmap(data, 500, 500);
                    if (bitmap != null) {
                        tv_myqrcode_img.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), "获取我的二维码错误：" + message);
                Logs.get().e("获取我的二维码错误：" + message);
            }
        });
        cl_myqrcode_main.setOnClickListener(v -> myQrcodeUseCase.getMyQrcode());
        // startAutoRefresh schedules on this executor, so it must be assigned before the piece is
        // shown.
        scheduled = ExecutorProvider.getInstance().scheduledExecutor();
    }

    @Override
    public int layout() {
        return R.layout.my_qrcode_piece;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }

    private ScheduledFuture<?> future;
    private ScheduledExecutorService scheduled;
    /**
     * Stops repeated onShown calls from scheduling a second timer; stopAutoRefresh clears it.
     */
    private boolean lopper = false;
    /**
     * In seconds, used both as the delay between ticks and by the schedule's TimeUnit.
     */
    private final int interval = 60;

    public void startAutoRefresh() {
        if (lopper) return;
        lopper = true;
        // The initial delay of 0 fetches at once. Each later tick starts 60 seconds after the
        // previous one ends, and a tick that lands during an in-flight request is dropped by the
        // use case's busy flag.
        future = scheduled.scheduleWithFixedDelay(() -> {
            // An exception thrown from a fixed-delay task cancels all later runs, so it is caught
            // here to keep the schedule alive.
            try {
                myQrcodeUseCase.getMyQrcode();
            } catch (Exception e) {
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    public void stopAutoRefresh() {
        lopper = false;
        if (future != null) {
            // cancel(true) interrupts a tick that is running, and clearing the field lets the next
            // start create a new schedule.
            future.cancel(true);
            future = null;
        }
    }

    @Override
    public void onShown() {
        super.onShown();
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
        // Also stops the timer here in case the piece is destroyed without first being hidden.
        stopAutoRefresh();
    }

}
