/*
 * Logs the device into a VPN through the shared HttpVpn client. On Wi‑Fi it logs out silently,
 * waits one second and pings the VPN, and performs a real login only if the ping fails; other
 * networks log in directly. A static AppContext flag blocks overlapping logins until the ping
 * succeeds or the real login answers. Each step that shows a dialog stores it in the shared
 * loadingDialog field for its callback to remove, and results go to the optional listener.
 */
package com.belvovio.smart_logistics.util;

import android.os.Handler;
import android.text.TextUtils;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.http_vpn.HttpVpn;
import com.syvotro.android.http_vpn.HttpVpnLoginRequest;
import com.syvotro.android.http_vpn.HttpVpnLoginResponse;
import com.syvotro.android.http_vpn.HttpVpnLogoutResponse;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.vpn_ping.gateway.HttpVPNPingGateway;
import com.belvovio.smart_logistics.vpn_ping.interactor.GetVPNPingOutputPort;
import com.belvovio.smart_logistics.vpn_ping.interactor.GetVPNPingUseCase;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

/**
 * @Describe VPN管理器
 */
public class VPNManager {

    public void setListener(VPNStateListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks are invoked from the HttpVpn or ping result handlers, and onLogoutFinished
     * fires only for non-silent logouts.
     */
    public interface VPNStateListener {
        void onLoginFinished(HttpVpnLoginResponse response);

        void onLogoutFinished(HttpVpnLogoutResponse response);
    }

    private LoadingDialog loadingDialog;
    private VPNStateListener listener;

    public void loginVPN(String username, String password) {
        // Repeat calls are ignored while a login or ping is pending; the ping success callback or
        // the real login callback clears the flag.
        if (AppContext.isConnectingVPN) {
            return;
        }
        AppContext.isConnectingVPN = true;
        int netWorkState = NetUtil.getNetWorkState(AppContext.context);
        if (netWorkState == NetUtil.NETWORK_WIFI) {
            loadingDialog = new LoadingDialog("");
            Boxes.getInstance().getBox(0).add(loadingDialog);
            // The logout is not awaited, so the ping runs 1000 ms later either way. new Handler()
            // binds to the calling thread's Looper, so loginVPN must run on a thread that has one.
            logoutVPN(true);
            //如果是wi-fi，先静默登出vpn，再发送测试网络请求
            new Handler().postDelayed(() -> testConnection(username, password), 1000);

        } else {
            truelyLoginVPN(username, password);
        }
    }

    /**
     * 发起ping请求
     *
     * @param username   VPN登录用户名
     * @param password VPN登录密码
     */
    private void testConnection(String username, String password) {
        // Shortens the shared timeouts to 2000 ms connect and 5000 ms overall so a failed ping
        // falls through fast; both ping callbacks restore 5000 and 10000 ms.
        setTimeout(false);
        GetVPNPingUseCase getVPNPingUseCase = new GetVPNPingUseCase(new HttpVPNPingGateway(), new GetVPNPingOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed() {
                // A successful ping is reported as a login success with an empty message, without
                // calling HttpVpn.
                AppContext.isConnectingVPN = false;
                setTimeout(true);
                loadingDialog.remove();
                ToastUtil.showNormalToast(AppContext.context, "已连接华远办公网");
                if (listener != null) {
                    HttpVpnLoginResponse response = new HttpVpnLoginResponse(true, "");
                    listener.onLoginFinished(response);
                }

            }

            @Override
            public void failed(String errorMsg) {
                setTimeout(true);
                loadingDialog.remove();
                // The connecting flag stays set here; truelyLoginVPN clears it once its login
                // answers.
                truelyLoginVPN(username, password);
            }
        });

        getVPNPingUseCase.startVPNPing();
    }

    /**
     * 登录vpn
     *
     * @param username   vpn用户名
     * @param password vpn密码
     */

    private void truelyLoginVPN(String username, String password) {
        loadingDialog = new LoadingDialog("VPN登录中...");
        Boxes.getInstance().getBox(0).add(loadingDialog);

        // The host is read from the AppContext company info, which must be loaded before a login.
        HttpVpn.getInstance().login(HttpVpnLoginRequest.createBuilder().host(AppContext.companyInfo.getCompanyVoDto().vpnAddress).username(username).password(password).build(), httpVpnLoginResponse -> {
            AppContext.isConnectingVPN = false;
            loadingDialog.remove();
            if (httpVpnLoginResponse.isSuccess()) {
                ToastUtil.showNormalToast(AppContext.context, "VPN登录成功");
            } else {
                ToastUtil.showNormalToast(AppContext.context, "VPN登录结果:" + httpVpnLoginResponse.getErrorMessage());
            }
            Logs.get().writeLine("VPN登录结果:" + httpVpnLoginResponse.isSuccess() + "/" + (TextUtils.isEmpty(httpVpnLoginResponse.getErrorMessage()) ? "空" : httpVpnLoginResponse.getErrorMessage()));
            if (listener != null) {
                listener.onLoginFinished(httpVpnLoginResponse);
            }
        });
    }

    public void logoutVPN(boolean isSilence) {
        // A silent logout shows no dialog or toast and skips the listener, so loginVPN can use it
        // as a reset.
        if (!isSilence) {
            loadingDialog = new LoadingDialog("重置中...");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }
        HttpVpn.getInstance().logout(httpVpnLogoutResponse -> {
            if (!isSilence) {
                loadingDialog.remove();
                if (httpVpnLogoutResponse.isSuccess()) {
                    ToastUtil.showNormalToast(AppContext.context, "已重置");
                } else {
                    ToastUtil.showNormalToast(AppContext.context, "VPN登出失败");
                }
                if (listener != null) {
                    listener.onLogoutFinished(httpVpnLogoutResponse);
                }
            }
        });
    }

    public static void setTimeout(boolean need) {
        // true gives 5000 ms connect and 10000 ms overall, and false gives 2000 and 5000; the
        // result is merged into the HttpTools singleton rather than passed per request.
        HttpRequestConfig build = HttpRequestConfig.create().connectTimeout(need ? 5000 : 2000).timeout(need ? 10000 : 5000).build();
        HttpTools.getInstance().mergeConfig(build);
    }
}
