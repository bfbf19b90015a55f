/*
 * Guards subclass setup and teardown so that doInitialWork runs once per init and doDestroyWork
 * runs only after a matching init; repeated calls are ignored.
 */
package com.syvotro.android.http_vpn;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    public void init(Context context) {
        // The check and the set happen under the lock, so two concurrent calls cannot both pass;
        // the work itself runs outside it.
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(true);
        }
        doInitialWork(context);
    }

    public void destroy(Context context) {
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
    }

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);
}
