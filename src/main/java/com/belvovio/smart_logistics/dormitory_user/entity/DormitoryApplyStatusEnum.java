/*
 * Maps dormitory application states to byte codes 1 through 10, each with a display label.
 * getIndex gives the code to store, toString gives the label, and getName turns a stored code back
 * into its label.
 */
package com.belvovio.smart_logistics.dormitory_user.entity;

public enum DormitoryApplyStatusEnum {
    PENDING("待审批", (byte)1),
    NOTPASS("待分配", (byte)2),
    DISTRIBUTE("待入住", (byte)3),
    WAITORDER("已入住", (byte)4),
    WAITREPAIR("审批未通过", (byte)5),
    WAITFIX("已取消", (byte)6),
    DONEREPAIR("退宿中", (byte)7),
    CANCEL("已退宿", (byte)8),
    NOTFINISHED("调换中", (byte)9),
    FINISHED("已调换", (byte)10),

    ;
    private String name;
    private byte index;

    DormitoryApplyStatusEnum(String name, byte index){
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
     * Scans values() in order and compares the int argument with each widened byte code.
     * getName(3) returns DISTRIBUTE's label; 0 or 11 match nothing and return "--".
     */
    public static String getName(int index) {
        for (DormitoryApplyStatusEnum obj : DormitoryApplyStatusEnum.values()) {
            if(obj.getIndex() == index){
                return obj.name;
            }
        }
        return "--";
    }
}
