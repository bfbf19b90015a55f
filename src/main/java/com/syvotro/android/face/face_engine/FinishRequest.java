/*
 * Holds a phone string and an integer pay amount, both set once in the constructor.
 */
package com.syvotro.android.face.face_engine;

public class FinishRequest {
    private String phone;
    private int payMoney;

    public FinishRequest(String phone, int payMoney) {
        this.phone = phone;
        this.payMoney = payMoney;
    }

    public String getPhone() {
        return phone;
    }

    public int getPayMoney() {
        return payMoney;
    }
}
