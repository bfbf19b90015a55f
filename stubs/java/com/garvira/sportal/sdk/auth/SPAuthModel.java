// Stand-in for the VPN SDK's SPAuthModel (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvira.sportal.entry.SPAuthServerInfo;
import com.garvira.sportal.entry.SPUserDataInfo;
import com.garvira.sportal.entry.SPortalConf;
import com.garvira.sportal.service.PortalSession;

/**
 * The login steps of SPLoginActivity: stage 0 connect to the gateway, 1 authenticate, 2 verify a
 * code, 10 logged in. The gateway can't be had here: each step ends busy and reports it
 * unreachable, so the stage stays at connect.
 */
public class SPAuthModel {
    public interface OnAuthModelCallback {
        void onAuthModelBusy(SPAuthModel model, boolean busy, String msg);

        void onAuthModelError(SPAuthModel model, int errcode, String errmsg);

        void onAuthModelStageChanged(SPAuthModel model, int stage);

        void onAuthModelAuthChanged(SPAuthModel model, SPAuthServerInfo authsvr);
    }

    public static final int ERR_INPUT = 1;
    public static final int ERR_GATEWAY_UNREACHABLE = 0x02000402;

    public int stage = 0;
    public final SPortalConf pkgconfig;
    public SPUserDataInfo userdata = new SPUserDataInfo();

    private final Context context;
    private final OnAuthModelCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    /**
     * With useConfig, the settings packaged with the app (sportal.conf) are used; otherwise the
     * defaults.
     */
    public SPAuthModel(Context context, OnAuthModelCallback callback, boolean useConfig) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.pkgconfig = useConfig ? SPortalConf.load(context) : new SPortalConf();
    }

    public void vpnConnect(String host, int port) {
        if (TextUtils.isEmpty(host) || port <= 0) {
            callback.onAuthModelError(this, ERR_INPUT, "请输入VPN服务器地址和端口");
            return;
        }
        PortalSession.setVpnAddress(host, port, null);
        unreachable("正在连接VPN服务器...", host + ":" + port);
    }

    public void vpnLogin(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            callback.onAuthModelError(this, ERR_INPUT, "请输入用户名");
            return;
        }
        unreachable("正在登录...", PortalSession.vpnHost() + ":" + PortalSession.vpnPort());
    }

    public void vpnVerify(String code) {
        if (TextUtils.isEmpty(code)) {
            callback.onAuthModelError(this, ERR_INPUT, "请输入验证码");
            return;
        }
        unreachable("正在验证...", PortalSession.vpnHost() + ":" + PortalSession.vpnPort());
    }

    private void unreachable(String busyMsg, final String address) {
        callback.onAuthModelBusy(this, true, busyMsg);
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                callback.onAuthModelBusy(SPAuthModel.this, false, "");
                callback.onAuthModelError(SPAuthModel.this, ERR_GATEWAY_UNREACHABLE, "无法连接VPN服务器 " + address);
            }
        };
        handler.post(pending);
    }

    /**
     * Drops the step in progress.
     */
    public void vpnAbort() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
            callback.onAuthModelBusy(this, false, "");
        }
    }

    /**
     * Keeps the gateway and user name of the last login for the next one.
     */
    public void saveTracks() {
        PortalSession session = PortalSession.instance(context);
        context.getSharedPreferences("sportal_tracks", Context.MODE_PRIVATE).edit()
                .putString("vpn_host", PortalSession.vpnHost())
                .putInt("vpn_port", PortalSession.vpnPort())
                .putString("username", session.username)
                .apply();
    }
}
