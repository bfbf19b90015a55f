// Stand-in for the VPN SDK's SPTOtpTokenInfo (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.secid;

/**
 * A one-time password and the seconds it stays valid; errcode 0 when one was made.
 */
public class SPTOtpTokenInfo {
    public int errcode;
    public String token = "";
    public int left;
}
