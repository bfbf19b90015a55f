// Stand-in for the VPN SDK's SPSecID (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.secid;

import android.content.Context;

import com.garvira.sportal.entry.SPMsgRsp;
import com.garvira.sportal.entry.SPMsgRspEmpty;

import java.util.Properties;

/**
 * The client of the SDK's secure-ID server. That server can't be had here: every request answers
 * the SDK's "auth server unreachable" code (0x02000402) with no data, and no one-time password is
 * made, since its seed would come from the server.
 */
public final class SPSecID {
    public static final int ERR_SERVER_UNREACHABLE = 0x02000402;
    private static final String MSG_SERVER_UNREACHABLE = "认证服务器不可达";

    private SPSecID() {
    }

    public static SPMsgRsp<SPSecIDUserInfo> loginServer(Context context, String host, int port, Properties authdata) {
        return new SPMsgRsp<>(ERR_SERVER_UNREACHABLE, MSG_SERVER_UNREACHABLE, null);
    }

    public static SPMsgRsp<SPSecIDUserInfo> refreshToken(Context context, SPSecIDUID uid) {
        return new SPMsgRsp<>(ERR_SERVER_UNREACHABLE, MSG_SERVER_UNREACHABLE, null);
    }

    public static SPMsgRsp<String> secidRequestAuthCode(Context context, SPSecIDUID uid, String appid, Properties params) {
        return new SPMsgRsp<>(ERR_SERVER_UNREACHABLE, MSG_SERVER_UNREACHABLE, null);
    }

    public static SPMsgRspEmpty secidResetPassword(Context context, SPSecIDUID uid, String passNew, String passOld, String code) {
        return new SPMsgRspEmpty(ERR_SERVER_UNREACHABLE, MSG_SERVER_UNREACHABLE);
    }

    public static SPMsgRspEmpty secidUnbindDevID(Context context, SPSecIDUID uid, String devid) {
        return new SPMsgRspEmpty(ERR_SERVER_UNREACHABLE, MSG_SERVER_UNREACHABLE);
    }

    /**
     * Nothing is held on the server side here, so there is nothing to end.
     */
    public static void logout(Context context, SPSecIDUID uid) {
    }

    public static SPTOtpTokenInfo totpGenerateToken(SPSecIDUID uid) {
        SPTOtpTokenInfo info = new SPTOtpTokenInfo();
        info.errcode = ERR_SERVER_UNREACHABLE;
        return info;
    }
}
