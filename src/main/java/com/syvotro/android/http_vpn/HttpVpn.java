/*
 * Wraps the SPVPNClient SDK in a lazily created singleton that logs in to a VPN and routes
 * HttpTools traffic through the SDK's HTTP proxy. init must run first: it stores the context for
 * login and registers the session-state receiver, which destroy unregisters. Login installs the
 * proxy on success before calling back, and logout clears it on a background thread and then
 * reports on the UI thread.
 */
package com.syvotro.android.http_vpn;

import android.content.Context;

import com.garvira.sportal.sdk.SPVPNClient;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.http.all.singleton.HttpTools;

import java.lang.ref.WeakReference;
import java.util.Properties;

public class HttpVpn extends InitializableObject {
    private static HttpVpn instance;

    public static HttpVpn getInstance() {
        if (instance == null) {
            instance = new HttpVpn();
        }
        return instance;
    }

    private HttpVpn() {
    }

    /**
     * Held weakly so the singleton does not keep the Context alive; it is read only through
     * getContext.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * One receiver instance is kept so the object registered in init is the same one unregistered
     * in destroy.
     */
    private final SessionStatusReceiver sessionStatusReceiver = new SessionStatusReceiver();

    @Override
    protected void doInitialWork(Context context) {
        contextWeakReference = new WeakReference<>(context);
        SPVPNClient.registSessionStateReceiver(context, sessionStatusReceiver);
    }

    @Override
    protected void doDestroyWork(Context context) {
        // destroy only reaches here after a matching init, so the reference is set.
        contextWeakReference.clear();
        contextWeakReference = null;
        SPVPNClient.unregistBroadcastReceiver(context, sessionStatusReceiver);
    }

    public void login(HttpVpnLoginRequest request, HttpVpnLoginCallback callback) {
        Properties param = new Properties();
        param.setProperty("vpn_host", request.getHost());
        param.setProperty("vpn_port", request.getPort());
        param.setProperty("auth_server", request.getLoginType());
        param.setProperty("auth_username", request.getUsername());
        param.setProperty("auth_password", request.getPassword());
        Context context = getContext();
        // If init has not run or the Context was collected, no login starts and the callback is
        // never invoked.
        if (context != null) {
            SPVPNClient.login(context, param, new SPVPNClient.OnVPNLoginCallback() {
                @Override
                public void onVPNLoginMessage(int msgid, String msg) {
                    // msgid 0 is treated as success and 256 as failure carrying the SDK message;
                    // any other msgid is ignored.
                    if (msgid == 0) {
                        // The proxy is set before the callback, so code reacting to success
                        // already goes through the VPN.
                        HttpTools.getInstance().setProxy(SPVPNClient.getHttpProxy());
                        if (callback != null) {
                            callback.onLoginFinished(new HttpVpnLoginResponse(true, "VPN登录成功"));
                        }
                    } else if (msgid == 256) {
                        if (callback != null) {
                            callback.onLoginFinished(new HttpVpnLoginResponse(false, msg));
                        }
                    }
                }
            });
        }
    }

    public void logout(HttpVpnLogoutCallback callback) {
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                SPVPNClient.logout();
                // The response always reports success, since no result of logout is checked.
                HttpTools.getInstance().setProxy(null);
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLogoutFinished(new HttpVpnLogoutResponse(true, "退出登录成功"));
                        }
                    }
                });
            }
        });
    }

    private Context getContext() {
        if (contextWeakReference == null) {
            return null;
        } else {
            return contextWeakReference.get();
        }
    }
}
