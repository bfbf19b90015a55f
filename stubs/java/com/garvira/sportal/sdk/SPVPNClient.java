// Stand-in for the VPN SDK's SPVPNClient (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garvira.comm.utils.SPIntentUtil;
import com.garvira.comm.utils.SPJSONUtil;
import com.garvira.sportal.entry.SPOnlineInfo;
import com.garvira.sportal.entry.SPTunStatus;
import com.garvira.sportal.gateway.msg.GatewayRsp;
import com.garvira.sportal.sdk.vpn.SPNCService;

import org.json.JSONObject;

import java.io.IOException;
import java.net.Proxy;
import java.net.Socket;
import java.util.Properties;

/**
 * The SDK's client API. The VPN gateway can't be had here, so no session ever comes up: a login
 * is answered with the failure message (id 256) and a session_status "offline" notification, and
 * everything that needs a session finds none.
 */
public final class SPVPNClient {
    /**
     * Login message ids: 0 would be logged in, 256 is login failed.
     */
    public static final int MSG_LOGIN_FAILED = 256;
    /**
     * The broadcast that carries session notifications, with "topic" and "content" extras.
     */
    public static final String ACTION_SESSION_NOTIFICATION = "com.garvira.sdk.session.notification";
    /**
     * The SDK's code for an unreachable gateway.
     */
    public static final int ERR_GATEWAY_UNREACHABLE = 0x02000402;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnVPNLoginCallback {
        void onVPNLoginMessage(int msgid, String msg);
    }

    private SPVPNClient() {
    }

    public static void registSessionStateReceiver(Context context, BroadcastReceiver receiver) {
        SPIntentUtil.registLocalReceiver(context, ACTION_SESSION_NOTIFICATION, receiver);
    }

    public static void unregistBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        SPIntentUtil.unregistLocalReceiver(context, receiver);
    }

    /**
     * Logs in with vpn_host, vpn_port, auth_server, auth_username and auth_password. The answer
     * comes on the main thread: a missing host, port or user name, or else the unreachable
     * gateway, as message 256.
     */
    public static void login(Context context, Properties param, OnVPNLoginCallback callback) {
        final Context appContext = context.getApplicationContext();
        String host = param.getProperty("vpn_host", "");
        String port = param.getProperty("vpn_port", "");
        final String msg;
        if (TextUtils.isEmpty(host)) {
            msg = "VPN服务器地址为空";
        } else if (TextUtils.isEmpty(port) && !host.contains(":")) {
            msg = "VPN服务器端口为空";
        } else if (TextUtils.isEmpty(param.getProperty("auth_username", ""))) {
            msg = "VPN用户名为空";
        } else {
            msg = "无法连接VPN服务器 " + host + (TextUtils.isEmpty(port) ? "" : ":" + port);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                notifySessionOffline(appContext);
                if (callback != null) {
                    callback.onVPNLoginMessage(MSG_LOGIN_FAILED, msg);
                }
            }
        });
    }

    private static void notifySessionOffline(Context context) {
        JSONObject content = new JSONObject();
        SPJSONUtil.put(content, "session_state", "offline");
        Bundle extras = new Bundle();
        extras.putString("topic", "session_status");
        extras.putString("content", content.toString());
        SPIntentUtil.sendLocalBroadcast(context, ACTION_SESSION_NOTIFICATION, extras);
    }

    /**
     * No session is ever up here, so there is none to end.
     */
    public static void logout() {
    }

    /**
     * The local proxy that a logged-in session offers; null, since none is ever up here.
     */
    public static Proxy getHttpProxy() {
        return null;
    }

    /**
     * Points the WebView at the session's proxy; with no session up, pages keep loading directly.
     */
    public static void setWebViewProxy(WebView webView) {
    }

    /**
     * Null: no user is online.
     */
    public static SPOnlineInfo getOnlineInfo() {
        return null;
    }

    public static SPTunStatus getTunnelStatus() {
        return SPNCService.tunnelStatus;
    }

    /**
     * Renewing needs the gateway, which is unreachable.
     */
    public static GatewayRsp sessionRenew() {
        return new GatewayRsp(ERR_GATEWAY_UNREACHABLE, "认证服务器不可达", null, null);
    }

    /**
     * A socket to host:port through the tunnel; with no tunnel up this fails.
     */
    public static Socket sconnect(String host, int port, int timeoutSeconds) throws IOException {
        throw new IOException("VPN未连接, 无法连接 " + host + ":" + port);
    }
}
