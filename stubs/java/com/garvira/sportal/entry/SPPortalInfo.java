// Stand-in for the VPN SDK's SPPortalInfo (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

/**
 * What the gateway's portal tells about itself.
 */
public class SPPortalInfo {
    public boolean vpnIPFixed;
}
