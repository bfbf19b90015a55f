package com.belvovio.smart_logistics.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each connectivity change on as a NetUtil state.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private NetChangeListener listener;

    public void setNetChangeListener(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetChangeListener(NetUtil.getNetWorkState(context));
        }
    }

    public interface NetChangeListener {
        void onNetChangeListener(int status);
    }
}
