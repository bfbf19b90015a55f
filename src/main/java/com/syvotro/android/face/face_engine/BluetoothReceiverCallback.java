/*
 * Receives Bluetooth connection, sync and customer-clearing events through six no-argument
 * notifications.
 */
package com.syvotro.android.face.face_engine;

public interface BluetoothReceiverCallback {
    void connectedSuccess();
    void connectedBreak();
    void syncSuccess();
    void syncFailed();
    void clearCustomer();
    void connectedFailed();
}
