/*
 * Payment states, each with a display name and a byte code; toString shows the name, and getName
 * maps a code back to it.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity;

/**
 * 支付状态枚举
 */
public enum PayStatusEnum {
    PAY_NONE("待支付", (byte) 1),

    PAY_SUCCESS("已支付", (byte) 2);


    private String name;
    private byte index;


    PayStatusEnum(String name, byte index) {
        this.name = name;
        this.index = index;
    }


    public byte getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return this.name;
    }


    /**
     * 根据索引返回名称，找不到时返回"--"。
     */
    public static String getName(int index) {
        for (PayStatusEnum obj : PayStatusEnum.values()) {
            // The byte code widens to int for the comparison: getName(2) returns the PAY_SUCCESS
            // name, while getName(3) falls through to "--".
            if (obj.getIndex() == index) {
                return obj.name;
            }
        }
        return "--";
    }
}
