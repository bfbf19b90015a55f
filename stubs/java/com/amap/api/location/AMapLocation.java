// Stand-in for the AMap location SDK's AMapLocation (not served here): only the members this app calls.
// A position, or with a non-zero error code the reason there is none.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;

    /**
     * This stub's constructor takes the error code and its message together, whereas the SDK's
     * AMapLocation is built from a provider name or a Location and gets its error through
     * setErrorCode.
     */
    public AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
