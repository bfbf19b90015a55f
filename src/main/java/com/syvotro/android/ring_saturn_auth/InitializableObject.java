/*
 * Runs a subclass's setup and teardown at most once per cycle. init calls doInitialWork only when
 * not already initialized. destroy calls doDestroyWork only when initialized, and after that init
 * works again.
 */
package com.syvotro.android.ring_saturn_auth;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitializableObject {

    private AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    public void init(Context context) {

        // The flag flips under the lock but the hook runs outside it. A concurrent second init
        // therefore returns at once, possibly before the first call's work has finished.
        synchronized (this) {
            if(alreadyInitialized.get()) {
                return;
            }

            alreadyInitialized.set(true);
        }

        doInitialWork(context);

    }

    protected abstract void doInitialWork(Context context);

    public void destroy(Context context) {
        synchronized (this) {
            if(!alreadyInitialized.get()) {
                return;
            }

            alreadyInitialized.set(false);
        }

        doDestroyWork(context);
    }

    protected abstract void doDestroyWork(Context context);
}
