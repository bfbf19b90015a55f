// Stand-in for the Bluetooth door-lock SDK's BlueLockPubCallBackBase (the SDK and its lock device can't be had here): only the members this app calls.
package com.dh.bluelock.imp;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;

/**
 * Does nothing on every result; subclasses override the ones they use.
 */
public class BlueLockPubCallBackBase implements BlueLockPubCallBack {
    @Override
    public void scanDeviceCallBack(LEDevice ledevice, int result, int rssi) {
    }

    @Override
    public void scanDeviceEndCallBack(int result) {
    }

    @Override
    public void connectingDeviceCallBack(int result) {
    }

    @Override
    public void connectDeviceCallBack(int result, int status) {
    }

    @Override
    public void disconnectDeviceCallBack(int result, int status) {
    }

    @Override
    public void openCloseDeviceCallBack(int result, int battery, String... str) {
    }

    @Override
    public void readVerInfoCallBack(int result, String hwVersion, String swVersion, int battery) {
    }

    @Override
    public void readDeviceInfoCallBack(int result, String info, int status) {
    }

    @Override
    public void readDeviceConfigCallBack(int result, int a, int b, int c, int d) {
    }

    @Override
    public void readDeviceUnitCallBack(int result, String deviceId, String unit) {
    }

    @Override
    public void readDeviceUnitCallBack(int result, String a, String b, String c, String d, String e) {
    }

    @Override
    public void readClockCallBack(int result, int year, int month, int day, int hour, int minute, int second) {
    }

    @Override
    public void readCommunityUnitCallBack(int result, int index, int count, String units) {
    }

    @Override
    public void readLockRecordCallBack(int result, int index, int count, String records) {
    }

    @Override
    public void readPaswdAndCardKeyCallBack(int result, int index, int count, String key, int type) {
    }

    @Override
    public void readLoraLockConfCallBack(int result, int a, int b, int c, int d, int e) {
    }

    @Override
    public void readGPRSAPNCallBack(int result, String apn) {
    }

    @Override
    public void readInputStatusCallBack(int result, int status) {
    }

    @Override
    public void addPaswdAndCardKeyCallBack(int result) {
    }

    @Override
    public void deletePaswdAndCardKeyCallBack(int result) {
    }

    @Override
    public void adjustSensitivityCallBack(int result) {
    }

    @Override
    public void confCommunityUnitCallBack(int result) {
    }

    @Override
    public void confDeviceIdAndUnitCallBack(int result) {
    }

    @Override
    public void configServerCallBack(int result) {
    }

    @Override
    public void configWifiCallBack(int result) {
    }

    @Override
    public void configWifiHeartBeatCallBack(int result) {
    }

    @Override
    public void delCommunityUnitCallBack(int result) {
    }

    @Override
    public void delLockRecordCallBack(int result) {
    }

    @Override
    public void flashAddKeyCallBack(int result) {
    }

    @Override
    public void flashDeleteKeyCallBack(int result) {
    }

    @Override
    public void flashReadKeyWithIndexCallBack(int result) {
    }

    @Override
    public void initDevicePasswordCallBack(int result) {
    }

    @Override
    public void modifyDeviceNamCallBack(int result) {
    }

    @Override
    public void modifyDevicePasswordCallBack(int result) {
    }

    @Override
    public void registeDeviceCallBack(int result) {
    }

    @Override
    public void resetDeviceCallBack(int result) {
    }

    @Override
    public void setClockCallBack(int result) {
    }

    @Override
    public void setDefaultDeviceCallBack(int result) {
    }

    @Override
    public void setDeviceConfigCallBack(int result) {
    }

    @Override
    public void setGPRSAPNCallBack(int result) {
    }

    @Override
    public void setLoraLockConfCallBack(int result) {
    }

    @Override
    public void setLoraSlaveListCallBack(int result) {
    }
}
