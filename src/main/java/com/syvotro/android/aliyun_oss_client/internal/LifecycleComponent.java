/*
 * Guards a component's init and destroy hooks so each one runs only on a real state change.
 */
package com.syvotro.android.aliyun_oss_client.internal;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LifecycleComponent {
    public AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * The flag flips under the lock but onInit runs outside it, so a second init returns at once
     * even while the first is still inside onInit.
     */
    public void init(Context context) {
        synchronized (this) {
            if (initialized.get()) {
                return;
            } else {
                initialized.set(true);
            }
        }
        onInit(context);
    }

    public void destroy(Context context) {
        synchronized (this) {
            if (initialized.get()) {
                initialized.set(false);
            } else {
                return;
            }
        }
        onDestroy(context);
    }

    public abstract void onInit(Context context);

    public abstract void onDestroy(Context context);
}
