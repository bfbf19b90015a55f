// Stand-in for the Bluetooth door-lock SDK's LEDevice (the SDK and its lock device can't be had here): only the members this app calls.
package com.dh.bluelock.object;

/**
 * A lock found by a scan.
 */
public class LEDevice {
    private final String deviceId;

    public LEDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
