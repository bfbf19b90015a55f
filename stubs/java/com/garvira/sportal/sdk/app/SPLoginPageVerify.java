// Stand-in for the VPN SDK's SPLoginPageVerify (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.app;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * Stage 2: the code the gateway sent.
 */
public class SPLoginPageVerify extends SPLoginPageHolder {
    @Override
    protected void build(Context context) {
        title(context, "验证码");
        final EditText code = field(context, "验证码", InputType.TYPE_CLASS_NUMBER);
        button(context, "验证", v -> mModel.vpnVerify(code.getText().toString().trim()));
    }
}
