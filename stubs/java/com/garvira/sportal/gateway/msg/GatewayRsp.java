// Stand-in for the VPN SDK's GatewayRsp (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.gateway.msg;

import org.json.JSONObject;

/**
 * A gateway reply: errcode 0 for success, its JSON and the object read from it.
 */
public class GatewayRsp {
    public int errcode;
    public String errmsg = "";
    public JSONObject json;
    private Object data;

    public GatewayRsp(int errcode, String errmsg, JSONObject json, Object data) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.json = json;
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
