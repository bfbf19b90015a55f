/*
 * Maps each asset status to a Chinese display label and a byte code from -1 to 4; toString returns
 * the label.
 */
package com.belvovio.smart_logistics.asset_manage.asset_main.entity;

/**
 * 资产状态枚举
 */
public enum AssetStatusEnum {

    //-1报废、0闲置、1在用、2借用、3维修中、4调拨中
    CLEAN("报废", (byte) -1), IDLE("闲置", (byte) 0), USING("在用", (byte) 1), BORROW("借用", (byte)2),
    REPAIR("维修中", (byte)3), TRANSFER("调拨中", (byte)4);

    AssetStatusEnum(String name, byte index) {
        this.name = name;
        this.index = index;
    }

    private String name;

    private byte index;

    public byte getIndex() { return index; }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Scans values() in declaration order and compares each byte code with the int argument after
     * widening, so getName(-1) returns 报废; a code with no match, such as 5, returns an empty
     * string.
     */
    public static String getName(int index){
        for (AssetStatusEnum assetStatusEnum : AssetStatusEnum.values()) {
            if (assetStatusEnum.getIndex() == index) return assetStatusEnum.name;
        }
        return "";
    }

}
