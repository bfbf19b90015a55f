/*
 * Refund states, each with a display name and a byte code; toString shows the name, and getName
 * maps a code back to it.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity;

/**
 * 退款状态枚举
 */
public enum RefundStatusEnum {
    REFUND_NONE("未退款", (byte) 1),

    REFUND_SUCCESS("已退款", (byte) 2);


    private String name;
    private byte index;


    RefundStatusEnum(String name, byte index) {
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
        for (RefundStatusEnum obj : RefundStatusEnum.values()) {
            // The byte code widens to int for the comparison: getName(1) returns the REFUND_NONE
            // name, while getName(0) falls through to "--".
            if (obj.getIndex() == index) {
                return obj.name;
            }
        }
        return "--";
    }
}
