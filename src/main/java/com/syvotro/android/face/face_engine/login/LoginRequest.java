/*
 * Carries the four login inputs, set once in the constructor and then only read through getters.
 * Both gateways read username and password; only the v1 gateway reads the supplier code.
 */
package com.syvotro.android.face.face_engine.login;

public class LoginRequest {

    private String username;
    private String password;

    private String supplierId;

    private String supplierCode;

    public LoginRequest(String username, String password, String supplierId, String supplierCode) {
        this.username = username;
        this.password = password;
        this.supplierId = supplierId;
        this.supplierCode = supplierCode;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierCode() {
        return supplierCode;
    }
}
