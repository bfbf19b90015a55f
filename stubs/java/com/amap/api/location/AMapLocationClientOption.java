// Stand-in for the AMap location SDK's AMapLocationClientOption (not served here): only the members this app calls.
// The stand-in client has no positioning to tune, so the mode is taken and not used.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
