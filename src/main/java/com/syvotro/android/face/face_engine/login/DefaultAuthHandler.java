/*
 * Logs in with stored credentials and, on success, adds the returned token as the Authorization
 * header on the shared HTTP tool. The constructor picks one of two login gateways by business
 * type; requestAuth packs the credentials into a LoginRequest, calls that gateway and returns
 * whether the login succeeded.
 */
package com.syvotro.android.face.face_engine.login;

import com.melvenex.canteen.http.AuthHandler;
import com.melvenex.http.all.singleton.HttpTools;

public class DefaultAuthHandler implements AuthHandler {

    //手机登录用户名
    private String username;
    //手机登录密码
    private String password;

    private String supplierId;

    private String supplierCode;

    private LoginGateway loginGateway;

    public DefaultAuthHandler(String username, String password, String supplierId, String supplierCode, String businessType) {
        this.username = username;
        this.password = password;
        this.supplierId = supplierId;
        this.supplierCode = supplierCode;

        // A null businessType, or one that lacks the marker text, falls through to
        // DefaultLoginGateway.
        if (businessType != null && businessType.contains("满客宝")) {
            loginGateway = new DefaultMkbLoginGateway();
        } else {
            loginGateway = new DefaultLoginGateway();
        }
    }

    @Override
    public boolean requestAuth() {
        LoginResponse loginResponse = loginGateway.login(new LoginRequest(username, password, supplierId, supplierCode));
        if (loginResponse.isSuccess()) {
            // The header is set on the shared tool, so later requests sent through it carry the
            // token; on failure no header is added.
            HttpTools.getInstance().getHttpTool().addHeader("Authorization", loginResponse.getToken());
        }
        return loginResponse.isSuccess();
    }

}
