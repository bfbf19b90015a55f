/*
 * Hands out one lazily created receiver through the synchronized instance(), so concurrent first
 * calls get the same object; its onReceive ignores every intent.
 */
package com.garvira.sportal.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SPBroadcastReceiver extends BroadcastReceiver {
    private static SPBroadcastReceiver _instance = null;

    public static synchronized SPBroadcastReceiver instance(){
        if (_instance == null){
            _instance = new SPBroadcastReceiver();
        }
        return _instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
