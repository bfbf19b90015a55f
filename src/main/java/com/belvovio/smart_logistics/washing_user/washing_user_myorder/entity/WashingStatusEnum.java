/*
 * Laundry order states with codes 1 to 6, each with a display name; toString shows the name, and
 * getName maps a numeric code back to it.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity;

/**
 * 洗涤状态枚举
 */
public enum WashingStatusEnum {
    RECEIVE_NONE("待收衣", (byte) 1),

    RECEIVE_SUCCESS("已收衣", (byte) 2),

    DELIVER_NONE("待送衣", (byte) 3),

    DELIVER_SUCCESS("已送衣", (byte) 4),

    CANCELED("已取消", (byte) 5),

    AUTO_CANCELED("自动取消", (byte) 6);


    private String name;
    private byte index;


    WashingStatusEnum(String name, byte index) {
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
        for (WashingStatusEnum obj : WashingStatusEnum.values()) {
            // Linear search over all six values: getName(5) returns the CANCELED name, while 0 or
            // 7 gives "--".
            if (obj.getIndex() == index) {
                return obj.name;
            }
        }
        return "--";
    }
}
