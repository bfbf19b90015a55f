/*
 * Pairs each apply type with a display name and a byte code, -1 for ALL and 1 to 4 for the rest;
 * toString returns the display name.
 */
package com.belvovio.smart_logistics.asset_approval.entity;

/**
 * 资产审批申请类型的枚举
 */
public enum AssetApprovalApplyTypeEnum {
    ALL("全部", (byte) -1), RECEIVE("领用", (byte) 1),
    BORROW("借用",(byte) 2), RETURNSTOCK("退库",(byte) 3),  GIVEBACK("归还",(byte) 4);

    private String name;

    private byte index;

    private AssetApprovalApplyTypeEnum(String name, byte index) {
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
     * No constant has code 0, so getName(0), like any other unmatched value, returns "--".
     */
    public static String getName(int value) {
        for (AssetApprovalApplyTypeEnum c : AssetApprovalApplyTypeEnum.values()) {
            if (c.getIndex() == value) {
                return c.name;
            }
        }
        return "--";
    }
}
