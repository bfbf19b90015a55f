// Stand-in for the VPN SDK's SPLoginPageConnect (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.app;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.garvira.comm.utils.SPStringUtil;
import com.garvira.sportal.service.PortalSession;

/**
 * Stage 0: the gateway's address and port.
 */
public class SPLoginPageConnect extends SPLoginPageHolder {
    @Override
    protected void build(Context context) {
        title(context, "连接VPN服务器");
        final EditText host = field(context, "服务器地址", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        final EditText port = field(context, "端口", InputType.TYPE_CLASS_NUMBER);
        String savedHost = TextUtils.isEmpty(PortalSession.vpnHost()) ? mModel.pkgconfig.vpn_host : PortalSession.vpnHost();
        host.setText(savedHost);
        port.setText(String.valueOf(TextUtils.isEmpty(PortalSession.vpnHost()) ? mModel.pkgconfig.vpn_port : PortalSession.vpnPort()));
        button(context, "连接", v -> mModel.vpnConnect(host.getText().toString().trim(), SPStringUtil.parseInt(port.getText().toString())));
    }
}
