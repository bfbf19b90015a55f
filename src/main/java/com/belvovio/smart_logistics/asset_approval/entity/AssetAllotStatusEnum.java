/*
 * Pairs each allot status with a display name and a byte code; toString gives the display name.
 */
package com.belvovio.smart_logistics.asset_approval.entity;

/**
 * 资产分配状态的枚举
 */
public enum AssetAllotStatusEnum {
    ALL("全部", (byte) -1), ALLOTING("待分配",(byte) 0), ALLOTED("已分配",(byte) 1);

    private String name;

    private byte index;

    private AssetAllotStatusEnum(String name, byte index) {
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
     * Linear scan over the constants; the byte code widens to int, so -1 finds ALL, and any
     * unmatched value such as 2 yields "--".
     */
    public static String getName(int value) {
        for (AssetAllotStatusEnum c : AssetAllotStatusEnum.values()) {
            if (c.getIndex() == value) {
                return c.name;
            }
        }
        return "--";
    }
}
