/*
 * Maps each driver route status to a display label and a byte code, which is what status filters
 * and DTO status fields carry. toString yields the label, and getName looks up a label by its
 * code.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.type;

/**
 * @Description : 司机线路状态
 */
public enum DriverLineStatusEnum {

    NOTSALE("未开售",(byte)0),
    SALEING("开售中",(byte)1),
    STARTED("已发车",(byte)2),
    FINISHED("已结束",(byte)3);

    private String name;
    private byte index;

    private DriverLineStatusEnum(String name, byte index) {
        this.name = name;
        this.index = index;
    }

    public byte getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The byte code widens for comparison with the int, so getName(2) returns STARTED's label. Any
     * code outside 0 to 3 returns an empty string.
     */
    public static String getName(int index) {
        for (DriverLineStatusEnum c : DriverLineStatusEnum.values()) {
            if (c.getIndex() == index) {
                return c.name;
            }
        }
        return "";
    }
}
