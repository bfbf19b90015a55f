/*
 * Contract signing state; each constant carries the Chinese display label that getName returns.
 */
package com.syvotro.android.face.face_engine.entity;

public enum ContractState {

    // 已签约
    Signed("已签约"),
    // 未签约
    Unsigned("未签约")
    ;

    private String name;

    ContractState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
