// Stand-in for the VPN SDK's SPNCServiceManagement (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.vpn;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.garvira.sportal.service.PortalSession;

public final class SPNCServiceManagement {
    private SPNCServiceManagement() {
    }

    /**
     * Starts SPNCService with the logged-in session's data, or stops it. Starting needs the user's
     * VPN consent (VpnService.prepare); without it nothing starts.
     */
    public static void startOrStopNC(Context context, boolean start, boolean autoLogin, boolean toastMsg) {
        if (context == null) {
            return;
        }
        if (!start) {
            stopNC(context);
            return;
        }
        if (VpnService.prepare(context) != null) {
            return;
        }
        PortalSession session = PortalSession.instance(context);
        SPNCDataInfo data = new SPNCDataInfo();
        data.vpn_host = PortalSession.vpnHost();
        data.vpn_port = PortalSession.vpnPort();
        data.username = session.username;
        data.ticket = session.me().ticket;
        data.autoLogin = autoLogin;
        data.toastMsg = toastMsg;
        data.svcList.addAll(session.userdata().ncSvcList);
        data.bypassPkgNames.addAll(PortalSession.bypassPkgNames);
        context.startService(new Intent(context, SPNCService.class)
                .setAction(SPNCService.START_SERVICE)
                .putExtra(SPNCService.NC_DATA, data));
    }

    /**
     * Ends the tunnel loop and the service.
     */
    public static void stopNC(Context context) {
        SPNCService.setRunning(false);
        if (context != null) {
            context.stopService(new Intent(context, SPNCService.class));
        }
    }
}
