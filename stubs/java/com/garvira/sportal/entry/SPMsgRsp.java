// Stand-in for the VPN SDK's SPMsgRsp (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import org.json.JSONObject;

/**
 * The result of an SDK request: errcode 0 for success, else the code and its message, with the
 * reply's JSON and the data read from it.
 */
public class SPMsgRsp<T> {
    public int errcode;
    public String errmsg = "";
    public JSONObject json = new JSONObject();
    protected T data;

    public SPMsgRsp() {
    }

    public SPMsgRsp(int errcode, String errmsg, T data) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.data = data;
    }

    public T data() {
        return data;
    }
}
