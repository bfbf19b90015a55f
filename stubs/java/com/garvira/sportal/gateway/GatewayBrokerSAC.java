// Stand-in for the VPN SDK's GatewayBrokerSAC (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.gateway;

import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.sportal.entry.SPNCIFConfigInfo;
import com.garvira.sportal.gateway.msg.GatewayRsp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class GatewayBrokerSAC {
    private GatewayBrokerSAC() {
    }

    /**
     * Reads the relay's reply to the tunnel handshake: JSON with "_errcode"/"_errmsg" as the SDK's
     * other replies, and on success the interface config.
     */
    public static GatewayRsp parseNCBrokerRsp(byte[] data, int offset, int length) {
        JSONObject json = SPJSONUtil.parseObject(new String(data, offset, length, StandardCharsets.UTF_8));
        int errcode = json.optInt("_errcode", json.length() == 0 ? -1 : 0);
        SPNCIFConfigInfo config = null;
        if (errcode == 0) {
            config = new SPNCIFConfigInfo();
            config.ipv4 = json.optString("utun_ipv4");
            config.ipv6 = json.optString("utun_ipv6");
            config.routeAuto = json.optInt("route_auto") > 0;
            addAll(config.routeInclude4, json.optJSONArray("route_include4"));
            addAll(config.routeInclude6, json.optJSONArray("route_include6"));
            addAll(config.dns4, json.optJSONArray("dns4"));
            addAll(config.dns6, json.optJSONArray("dns6"));
        }
        return new GatewayRsp(errcode, json.optString("_errmsg"), json, config);
    }

    private static void addAll(List<String> list, JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
    }
}
