// Stand-in for the VPN SDK's SPProxyServerOption (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import com.garvira.comm.utils.SPJSONUtil;

import org.json.JSONObject;

/**
 * An HTTP proxy to reach the gateway through; off by default.
 */
public class SPProxyServerOption {
    public boolean enable;
    public String host = "";
    public int port;

    /**
     * Back to the default (no proxy); returns this.
     */
    public SPProxyServerOption initialize() {
        enable = false;
        host = "";
        port = 0;
        return this;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        SPJSONUtil.put(json, "enable", enable ? "1" : "0");
        SPJSONUtil.put(json, "host", host);
        SPJSONUtil.putStr(json, "port", port);
        return json;
    }
}
