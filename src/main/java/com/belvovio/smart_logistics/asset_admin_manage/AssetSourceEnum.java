/*
 * Asset-source codes: each constant pairs a display label with a byte code, and getName maps a
 * code back to its label.
 */
package com.belvovio.smart_logistics.asset_admin_manage;

/**
 * 资产来源枚举
 */
public enum AssetSourceEnum {
    GOURU("购入", (byte)1),
    ZULIN("租赁",(byte)2),
    ZIJIAN("自建",(byte)3),
    JUANZENG("捐赠",(byte)4),
    NEIBUGOURU("内部购入",(byte)5),
    PANYINGRUKU("盘盈入库",(byte)6),
    ;
    private String name;
    private byte index;

    AssetSourceEnum(String name, byte index) {
        this.name = name;
        this.index = index;
    }
    public byte getIndex() {
        return index;
    }

    /**
     * The label is returned, so a constant prints as its display text.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Scans values() in order, comparing the int with each byte code. For example, 3 gives 自建,
     * while an unmatched code such as 0 or 7 gives "--".
     */
    public static String getName(int index) {
        for (AssetSourceEnum obj : AssetSourceEnum.values()) {
            if (obj.getIndex() == index) {
                return obj.name;
            }
        }
        return "--";
    }
}
