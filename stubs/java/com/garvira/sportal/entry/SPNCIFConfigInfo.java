// Stand-in for the VPN SDK's SPNCIFConfigInfo (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The virtual interface the gateway assigns: addresses, routes ("address/prefix") and DNS servers.
 */
public class SPNCIFConfigInfo {
    public String ipv4 = "";
    public String ipv6 = "";
    public List<String> routeInclude4 = new ArrayList<>();
    public List<String> routeInclude6 = new ArrayList<>();
    public List<String> dns4 = new ArrayList<>();
    public List<String> dns6 = new ArrayList<>();
    public boolean routeAuto;

    /**
     * The IPv4 address, or the IPv6 one when there is no IPv4.
     */
    public String ipAddress() {
        return ipv4 != null && !ipv4.isEmpty() ? ipv4 : (ipv6 == null ? "" : ipv6);
    }
}
