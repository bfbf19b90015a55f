// Stand-in for the VPN SDK's SPSecIDUID (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.secid;

/**
 * Who a secure-ID request is for: the ID server and the user, with the OTP settings kept locally.
 */
public class SPSecIDUID {
    public String svr_host = "";
    public int svr_port = 443;
    public String username = "";
    public boolean otp_offline;
    public long offset_time;
}
