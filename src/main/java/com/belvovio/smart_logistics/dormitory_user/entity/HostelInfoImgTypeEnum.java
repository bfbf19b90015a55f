/*
 * Image categories HOSTELIMG, ROOMIMG and BEDIMG, coded 1 to 3 in the same order as
 * GoodsInfoTypeEnum. Their labels are exposed through toString and getName.
 */
package com.belvovio.smart_logistics.dormitory_user.entity;

public enum HostelInfoImgTypeEnum {

    HOSTELIMG("宿舍图片", (byte)1),
    ROOMIMG("房间图片", (byte)2),
    BEDIMG("床位图片", (byte)3),
    ;
    private String name;
    private byte index;

    HostelInfoImgTypeEnum(String name, byte index){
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
     * No constant uses 0, so a zero code, like any code outside 1 to 3, returns "--".
     */
    public static String getName(int index) {
        for (HostelInfoImgTypeEnum obj : HostelInfoImgTypeEnum.values()) {
            if(obj.getIndex() == index){
                return obj.name;
            }
        }
        return "--";
    }
}
