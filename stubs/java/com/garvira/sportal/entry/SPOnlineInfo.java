// Stand-in for the VPN SDK's SPOnlineInfo (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import java.util.HashMap;
import java.util.Map;

/**
 * Who is logged in, on which gateway.
 */
public class SPOnlineInfo {
    public String vpn_host = "";
    public int vpn_port;
    public String auth_server = "";
    public int uid;
    public String username = "";
    public Map<String, String> extra = new HashMap<>();
}
