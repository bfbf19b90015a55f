/*
 * Two goods categories, GOODS coded 1 and FEATURE coded 2, each paired with a display label that
 * toString returns.
 */
package com.belvovio.smart_logistics.dormitory_user.entity;

public enum GoodsTypeEnum {

    GOODS("物品", (byte)1),
    FEATURE("特色", (byte)2),

    ;
    private String name;
    private byte index;

    GoodsTypeEnum(String name, byte index){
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
     * Returns the label whose code equals index, or "--" for any other value such as 0 or 3.
     */
    public static String getName(int index) {
        for (GoodsTypeEnum obj : GoodsTypeEnum.values()) {
            if(obj.getIndex() == index){
                return obj.name;
            }
        }
        return "--";
    }
}
