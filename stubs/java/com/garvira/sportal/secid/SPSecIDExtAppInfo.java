// Stand-in for the VPN SDK's SPSecIDExtAppInfo (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.secid;

/**
 * An app the ID server knows: its id and Android package name.
 */
public class SPSecIDExtAppInfo {
    public String appid = "";
    public String pkgname = "";
}
