/*
 * Maps clock-in result codes 1 to 5 to Chinese display labels. Unlike the two application enums,
 * it has no -1 entry for "all".
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.entity;

public enum AttendanceClockStatusEnum {
    NORMAL("正常", (byte) 1),
    LATE("迟到", (byte) 2),
    EARLY("早退", (byte) 3),
    DISABLE("无效", (byte) 4),
    MISSING("缺卡", (byte) 5);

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
     * Linear search over the five constants; a code outside 1 to 5, such as 0 or -1, returns "--".
     */
    public static String getName(int index) {
        for (AttendanceClockStatusEnum obj : AttendanceClockStatusEnum.values()) {
            if (obj.getIndex() == index) {
                return obj.name;
            }
        }
        return "--";
    }

    private AttendanceClockStatusEnum(String name, byte index) {
        this.name = name;
        this.index = index;
    }
}
