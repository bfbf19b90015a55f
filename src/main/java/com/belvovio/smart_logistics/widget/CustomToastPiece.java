/*
 * A transient toast-style piece that shows a success or failure icon, a message and an optional
 * second line, and closes itself about three seconds after being shown. onShown starts a
 * once-per-second countdown on the shared scheduled executor. Each tick hands the decrement of
 * countDown to the UI executor, and onHidden and onDestroy cancel the task. The isLopper flag
 * prevents a second task from being scheduled while one is already running.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CustomToastPiece extends GuiPiece {
    private String msg;
    private String msg1;
    private boolean isSuccess = true;
    private TextView tv_custom_toast_text;
    private ImageView iv_custom_toast_icon;
    private TextView tv_custom_toast_text1;

    public CustomToastPiece(String msg, boolean isSuccess) {
        this.msg = msg;
        this.isSuccess = isSuccess;
    }

    public CustomToastPiece(String msg, String msg1, boolean isSuccess) {
        this.msg = msg;
        this.msg1 = msg1;
        this.isSuccess = isSuccess;
    }

    public CustomToastPiece(String msg) {
        this.msg = msg;
        this.isSuccess = true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        iv_custom_toast_icon = findViewById(R.id.iv_custom_toast_icon);
        tv_custom_toast_text =  findViewById(R.id.tv_custom_toast_text);
        tv_custom_toast_text1 =  findViewById(R.id.tv_custom_toast_text1);
        tv_custom_toast_text.setText(msg);
        if (!isSuccess) {
            iv_custom_toast_icon.setImageResource(R.mipmap.ic_failed);
        } else {
            iv_custom_toast_icon.setImageResource(R.mipmap.ic_pay_success);
        }
        // When msg1 is empty, the second line's visibility is left untouched, so it keeps whatever
        // the layout sets.
        if (!TextUtils.isEmpty(msg1)) {
            tv_custom_toast_text1.setVisibility(View.VISIBLE);
            tv_custom_toast_text1.setText(msg1);
        }
    }

    @Override
    public int layout() {
        return R.layout.custom_toast_layout;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
    /**
     * The number of ticks before removal. With 3, ticks at 0, 1, 2 and 3 seconds take countDown to
     * 2, 1, 0 and -1, and the tick that reaches -1 removes the piece.
     */
    private final int countSec = 3;
    int countDown = countSec;
    private ScheduledExecutorService scheduledTaskExecutor;
    private ScheduledFuture<?> future;
    private boolean isLopper = false;

    /**
     * countDown is reset before the isLopper check. Calling this again while the countdown is
     * running therefore restarts the three-second wait without adding a second scheduled task.
     */
    public void startCountDown() {
        countDown = countSec;
        if (isLopper) {
            return;
        }
        isLopper = true;
        if (scheduledTaskExecutor == null) {
            scheduledTaskExecutor = ExecutorProvider.getInstance().scheduledExecutor();
        }
        // An initial delay of 0 makes the first decrement happen right away. With a fixed delay,
        // the one-second gap is measured from the end of each run, and each run only posts work to
        // the UI executor.
        future = scheduledTaskExecutor.scheduleWithFixedDelay(() ->
                ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        countDown--;
                        if (countDown < 0) {
                            remove();
                        }
                    }
                }), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Clearing isLopper lets the next onShown schedule a fresh task. cancel(true) may interrupt a
     * tick that is running. The null check means a later call from onDestroy, after onHidden, only
     * resets the flag.
     */
    private void stopCountDown() {
        isLopper = false;
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        startCountDown();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        stopCountDown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountDown();
    }
}
