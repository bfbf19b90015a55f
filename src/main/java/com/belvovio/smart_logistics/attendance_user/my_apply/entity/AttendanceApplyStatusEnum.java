/*
 * Maps approval status codes to their Chinese display labels. ALL uses -1, the value the list
 * gateway treats as "send no status filter".
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.entity;

public enum AttendanceApplyStatusEnum {
    ALL("全部", (byte) -1),
    APPROVING("审批中", (byte) 1),
    PASSED("审批通过", (byte) 2),
    REFUSE("审批拒绝", (byte) 3);

    private String name;

    public byte getIndex() {
        return index;
    }

    /**
     * Returns the display label rather than the constant name, so string concatenation shows the
     * label.
     */
    @Override
    public String toString() {
        return name;
    }

    private byte index;

    /**
     * Linear search comparing the int against each byte code; an unmatched code, e.g. 4, yields
     * "--" instead of throwing.
     */
    public static String getName(int index) {
        for (AttendanceApplyStatusEnum obj : AttendanceApplyStatusEnum.values()) {
            if (obj.getIndex() == index) {
                return obj.name;
            }
        }
        return "--";
    }

    private AttendanceApplyStatusEnum(String name, byte index) {
        this.name = name;
        this.index = index;
    }

}
