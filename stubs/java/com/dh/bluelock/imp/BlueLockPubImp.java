// Stand-in for the Bluetooth door-lock SDK's BlueLockPubImp (the SDK and its lock device can't be had here): only the members this app calls.
package com.dh.bluelock.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.pub.BlueLockPub;

import java.util.ArrayList;
import java.util.Map;

/**
 * No lock can be reached here: a scan finds no device and ends, with result 0, when its time is
 * up or when it is stopped.
 */
public class BlueLockPubImp extends BlueLockPub {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scanEnd = this::endScan;
    private boolean scanning;

    public BlueLockPubImp(Context context) {
    }

    /**
     * The mode and key only matter when talking to a lock, which can't be reached here.
     */
    @Override
    public void setLockMode(int mode, String lockKey, boolean autoConnect) {
    }

    @Override
    public void scanDevice(int timeoutMillis) {
        handler.removeCallbacks(scanEnd);
        scanning = true;
        handler.postDelayed(scanEnd, Math.max(0, timeoutMillis));
    }

    @Override
    public void stopScanDevice() {
        handler.removeCallbacks(scanEnd);
        if (scanning) {
            endScan();
        }
    }

    private void endScan() {
        scanning = false;
        if (pubCallBack != null) {
            pubCallBack.scanDeviceEndCallBack(0);
        }
        for (Map.Entry<BlueLockPubCallBack, Boolean> e : new ArrayList<>(callBackMap.entrySet())) {
            if (Boolean.TRUE.equals(e.getValue())) {
                e.getKey().scanDeviceEndCallBack(0);
            }
        }
    }
}
