// Stand-in for the VPN SDK's SPFingerprintCallback (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.utils;

public interface SPFingerprintCallback {
    void onFPAuthSucceeded();

    void onFPAuthFailed(CharSequence errmsg);

    void onFPAuthBlocked(int errId, CharSequence errMsg);
}
