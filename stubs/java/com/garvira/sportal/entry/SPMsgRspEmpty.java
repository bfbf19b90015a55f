// Stand-in for the VPN SDK's SPMsgRspEmpty (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

/**
 * A result that carries only its code, message and JSON.
 */
public class SPMsgRspEmpty extends SPMsgRsp<Object> {
    public SPMsgRspEmpty() {
    }

    public SPMsgRspEmpty(int errcode, String errmsg) {
        super(errcode, errmsg, null);
    }
}
