// Stand-in for the VPN SDK's LoginReq (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.gateway.msg;

import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.sportal.entry.SPLiteBundle;

import org.json.JSONObject;

import java.util.Map;

public final class LoginReq {
    private LoginReq() {
    }

    /**
     * The login request as JSON text, rebuilt from the stored credentials; the extras are added as
     * further keys.
     */
    public static String makeLoginJSon(int authId, int authSubId, int authSubType, String username, String password,
                                       String vpnHost, boolean renew, String ticket, SPLiteBundle extras) {
        JSONObject json = new JSONObject();
        SPJSONUtil.put(json, "auth_id", authId);
        SPJSONUtil.put(json, "auth_sub_id", authSubId);
        SPJSONUtil.put(json, "auth_sub_type", authSubType);
        SPJSONUtil.put(json, "username", username);
        SPJSONUtil.put(json, "password", password);
        SPJSONUtil.put(json, "vpn_host", vpnHost);
        SPJSONUtil.put(json, "renew", renew ? "1" : "0");
        SPJSONUtil.put(json, "ticket", ticket);
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.asMap().entrySet()) {
                SPJSONUtil.put(json, e.getKey(), e.getValue());
            }
        }
        return json.toString();
    }
}
