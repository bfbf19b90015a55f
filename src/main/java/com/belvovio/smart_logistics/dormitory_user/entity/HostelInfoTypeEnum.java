/*
 * Hostel kinds SUSHE, GONGYU and ZHIBANFANG, coded 1 to 3, for converting between stored codes and
 * display labels.
 */
package com.belvovio.smart_logistics.dormitory_user.entity;

public enum HostelInfoTypeEnum {

    SUSHE("宿舍", (byte)1),
    GONGYU("公寓", (byte)2),
    ZHIBANFANG("值班房", (byte)3),
    ;
    private String name;
    private byte index;

    HostelInfoTypeEnum(String name, byte index){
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
     * The int parameter is compared with the byte code after widening, so getName(3) finds
     * ZHIBANFANG; unmatched values return "--".
     */
    public static String getName(int index) {
        for (HostelInfoTypeEnum obj : HostelInfoTypeEnum.values()) {
            if(obj.getIndex() == index){
                return obj.name;
            }
        }
        return "--";
    }
}
