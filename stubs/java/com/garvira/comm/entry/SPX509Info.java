// Stand-in for the VPN SDK's SPX509Info (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.entry;

/**
 * A certificate's fields as read from a key store; times in milliseconds.
 */
public class SPX509Info {
    public String key_serial = "";
    public String pem = "";
    public int version;
    public long notBefore;
    public long notAfter;
    public String subject = "";
    public String subject_cn = "";
    public String issuer = "";
    public String sn = "";
    public String signature = "";
}
