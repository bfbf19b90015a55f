/*
 * Runs tasks on the Android main thread by posting them to a Handler bound to the main Looper,
 * either at once or after a delay in milliseconds.
 */
package com.melvenex.canteen.executor;

import android.os.Handler;
import android.os.Looper;

public class HandlerUiExecutor implements UiExecutor {

    private final Handler handler;

    public HandlerUiExecutor() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

    @Override
    public void execute(Runnable command, long delay) {
        handler.postDelayed(command, delay);
    }

}
