/*
 * Maps application type codes 1 to 7 to Chinese display labels, plus ALL at -1. The list gateway
 * drops -1 rather than sending it as a type filter.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.entity;

public enum AttendanceApplyTypeEnum {
    ALL("全部", (byte) -1),
    VACATE("请假", (byte) 1),
    REPLENISH("补卡", (byte) 2),
    OVERTIME("加班", (byte) 3),
    BUSINESSTRIP("出差", (byte) 4),
    ANNUALVACATE("年休", (byte) 5),
    CHANGEREST("换休", (byte) 6),
    REPLACETEAM("替班", (byte) 7);

    private String name;

    public byte getIndex() {
        return index;
    }

    /**
     * Returns the display label, not the constant name.
     */
    @Override
    public String toString() {
        return name;
    }

    private byte index;

    /**
     * Scans every constant for a matching byte code. Any code not listed, such as 0 or 8, returns
     * "--", so callers always get a printable string.
     */
    public static String getName(int index) {
        for (AttendanceApplyTypeEnum obj : AttendanceApplyTypeEnum.values()) {
            if (obj.getIndex() == index) {
                return obj.name;
            }
        }
        return "--";
    }

    private AttendanceApplyTypeEnum(String name, byte index) {
        this.name = name;
        this.index = index;
    }
}
