/*
 * Maps approval status codes to display labels; toString returns the label, not the constant name.
 */
package com.belvovio.smart_logistics.asset_manage.entity;

public enum AssetApproveStatusEnum {
    APPROVING("审批中", (byte) 1) ,
    PASSED("审批通过", (byte) 2),
    REFUSE("已拒绝", (byte) 3),
    /**
     * The codes are 1, 2, 3 and 5; no constant holds 4.
     */
    CANCEL("已撤销", (byte) 5);

    private byte index;
    private String name;
    AssetApproveStatusEnum(String name, byte index){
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
     * Searches the constants one by one, widening each byte code to int for the compare. An
     * unknown code such as 4 yields "--".
     */
    public static String getName(int index){
        for(AssetApproveStatusEnum obj : AssetApproveStatusEnum.values()){
            if (obj.getIndex() == index){
                return obj.name;
            }
        }
        return "--";
    }
}
