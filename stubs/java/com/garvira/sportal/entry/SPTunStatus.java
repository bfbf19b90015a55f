// Stand-in for the VPN SDK's SPTunStatus (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import com.garvira.comm.utils.SPJSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The state of the VPN tunnel: status 0 stopped, 1 connecting, 2 connected, 3 error.
 */
public class SPTunStatus {
    public int status;
    public String vpn_host = "";
    public int vpn_port;
    public String ipv4 = "";
    public String ipv6 = "";
    public int mtu;
    public long ctime;
    public boolean routeAuto;
    public List<String> dns = new ArrayList<>();
    public List<String> routes = new ArrayList<>();
    public AtomicLong bytesUp = new AtomicLong();
    public AtomicLong bytesDown = new AtomicLong();

    public boolean isStoped() {
        return status == 0;
    }

    /**
     * Clears the tunnel's details and counters; the status stays.
     */
    public void clear() {
        vpn_host = "";
        vpn_port = 0;
        ipv4 = "";
        ipv6 = "";
        mtu = 0;
        ctime = 0;
        routeAuto = false;
        dns.clear();
        routes.clear();
        bytesUp.set(0);
        bytesDown.set(0);
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        SPJSONUtil.put(json, "status", status);
        SPJSONUtil.put(json, "vpn_host", vpn_host);
        SPJSONUtil.put(json, "vpn_port", vpn_port);
        SPJSONUtil.put(json, "ipv4", ipv4);
        SPJSONUtil.put(json, "ipv6", ipv6);
        SPJSONUtil.put(json, "mtu", mtu);
        SPJSONUtil.put(json, "ctime", ctime);
        SPJSONUtil.put(json, "route_auto", routeAuto);
        SPJSONUtil.put(json, "dns", new JSONArray(dns));
        SPJSONUtil.put(json, "routes", new JSONArray(routes));
        SPJSONUtil.put(json, "bytes_up", bytesUp.get());
        SPJSONUtil.put(json, "bytes_down", bytesDown.get());
        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
