/*
 * Maps repair order status codes 1 to 10 to their display names, with a lookup from code to name.
 */
package com.belvovio.cardadapter.dto;

public enum RepairWorkOrderStatusEnum {
    PENDING("待审核", (byte)1),
    NOTPASS("未通过", (byte)2),
    DISTRIBUTE("待分配", (byte)3),
    WAITORDER("待接单", (byte)4),
    WAITREPAIR("待维修", (byte)5),
    WAITFIX("待确定", (byte)6),
    DONEREPAIR("已维修", (byte)7),
    CANCEL("已撤销", (byte)8),
    NOTFINISHED("未完成", (byte)9),
    FINISHED("已完成", (byte)10);
    private String name;
    /**
     * A byte is enough, since the codes run only from 1 to 10.
     */
    private byte index;

    //构造器
    RepairWorkOrderStatusEnum(String name, byte index){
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
     * Scans all ten constants, widening each byte code to int: getName(5) gives 待维修, while 0, 11
     * or any other unknown code gives an empty string.
     */
    public static String getName(int index) {
        for (RepairWorkOrderStatusEnum s : RepairWorkOrderStatusEnum.values()) {
            if (s.getIndex() == index) {
                return s.name;
            }
        }
        return "";
    }

}
