// Stand-in for the VPN SDK's SPLoginPageAuth (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.app;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * Stage 1: user name and password.
 */
public class SPLoginPageAuth extends SPLoginPageHolder {
    @Override
    protected void build(Context context) {
        title(context, "VPN登录");
        final EditText username = field(context, "用户名", InputType.TYPE_CLASS_TEXT);
        final EditText password = field(context, "密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        username.setText(mModel.pkgconfig.auth_username);
        button(context, "登录", v -> mModel.vpnLogin(username.getText().toString().trim(), password.getText().toString()));
    }
}
