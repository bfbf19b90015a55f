/*
 * Numbers the HOSTEL, ROOM and BED levels 1 to 3, each with a display label. toString yields the
 * label, and getName maps a stored code back to it, with "--" for unknown codes.
 */
package com.belvovio.smart_logistics.dormitory_user.entity;

public enum GoodsInfoTypeEnum {

    HOSTEL("宿舍", (byte)1),
    ROOM("房间", (byte)2),
    BED("床位", (byte)3),
    ;
    private String name;
    private byte index;

    GoodsInfoTypeEnum(String name, byte index){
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

    public static String getName(int index) {
        for (GoodsInfoTypeEnum obj : GoodsInfoTypeEnum.values()) {
            if(obj.getIndex() == index){
                return obj.name;
            }
        }
        return "--";
    }
}
