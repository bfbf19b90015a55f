// Stand-in for the Bluetooth door-lock SDK's BlueLockPubCallBack (the SDK and its lock device can't be had here): only the members this app calls.
package com.dh.bluelock.callback;

import com.dh.bluelock.object.LEDevice;

/**
 * The lock SDK's results, one method per operation; result -6 means the operation timed out.
 */
public interface BlueLockPubCallBack {
    void scanDeviceCallBack(LEDevice ledevice, int result, int rssi);

    void scanDeviceEndCallBack(int result);

    void connectingDeviceCallBack(int result);

    void connectDeviceCallBack(int result, int status);

    void disconnectDeviceCallBack(int result, int status);

    void openCloseDeviceCallBack(int result, int battery, String... str);

    void readVerInfoCallBack(int result, String hwVersion, String swVersion, int battery);

    void readDeviceInfoCallBack(int result, String info, int status);

    void readDeviceConfigCallBack(int result, int a, int b, int c, int d);

    void readDeviceUnitCallBack(int result, String deviceId, String unit);

    void readDeviceUnitCallBack(int result, String a, String b, String c, String d, String e);

    void readClockCallBack(int result, int year, int month, int day, int hour, int minute, int second);

    void readCommunityUnitCallBack(int result, int index, int count, String units);

    void readLockRecordCallBack(int result, int index, int count, String records);

    void readPaswdAndCardKeyCallBack(int result, int index, int count, String key, int type);

    void readLoraLockConfCallBack(int result, int a, int b, int c, int d, int e);

    void readGPRSAPNCallBack(int result, String apn);

    void readInputStatusCallBack(int result, int status);

    void addPaswdAndCardKeyCallBack(int result);

    void deletePaswdAndCardKeyCallBack(int result);

    void adjustSensitivityCallBack(int result);

    void confCommunityUnitCallBack(int result);

    void confDeviceIdAndUnitCallBack(int result);

    void configServerCallBack(int result);

    void configWifiCallBack(int result);

    void configWifiHeartBeatCallBack(int result);

    void delCommunityUnitCallBack(int result);

    void delLockRecordCallBack(int result);

    void flashAddKeyCallBack(int result);

    void flashDeleteKeyCallBack(int result);

    void flashReadKeyWithIndexCallBack(int result);

    void initDevicePasswordCallBack(int result);

    void modifyDeviceNamCallBack(int result);

    void modifyDevicePasswordCallBack(int result);

    void registeDeviceCallBack(int result);

    void resetDeviceCallBack(int result);

    void setClockCallBack(int result);

    void setDefaultDeviceCallBack(int result);

    void setDeviceConfigCallBack(int result);

    void setGPRSAPNCallBack(int result);

    void setLoraLockConfCallBack(int result);

    void setLoraSlaveListCallBack(int result);
}
