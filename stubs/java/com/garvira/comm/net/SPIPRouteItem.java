// Stand-in for the VPN SDK's SPIPRouteItem (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.net;

/**
 * A route in dotted form, e.g. network 10.0.0.0 with mask 255.0.0.0.
 */
public class SPIPRouteItem {
    public String network = "";
    public String mask = "";
}
