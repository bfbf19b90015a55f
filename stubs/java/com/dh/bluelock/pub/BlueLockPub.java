// Stand-in for the Bluetooth door-lock SDK's BlueLockPub (the SDK and its lock device can't be had here): only the members this app calls.
package com.dh.bluelock.pub;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.imp.BlueLockPubImp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The lock SDK's entry: a connection to at most one lock, the main callback and the registered
 * ones, each with whether it is enabled.
 */
public abstract class BlueLockPub {
    protected BluetoothGatt connection;
    protected BlueLockPubCallBack pubCallBack;
    protected final Map<BlueLockPubCallBack, Boolean> callBackMap = new LinkedHashMap<>();

    public static BlueLockPubImp bleLockInit(Context context) {
        return new BlueLockPubImp(context.getApplicationContext());
    }

    public abstract void setLockMode(int mode, String lockKey, boolean autoConnect);

    /**
     * Registers an enabled callback.
     */
    public void addResultCallBack(BlueLockPubCallBack callBack) {
        callBackMap.put(callBack, Boolean.TRUE);
    }

    public abstract void scanDevice(int timeoutMillis);

    public abstract void stopScanDevice();
}
