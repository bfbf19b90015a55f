// Stand-in for the VPN SDK's GatewayReq (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.gateway.msg;

/**
 * A request to the gateway's broker. The gateway can't be had here, so none is ever built.
 */
public class GatewayReq {
}
