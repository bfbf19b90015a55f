/*
 * Cycle units DAY, MONTH, SEASON and YEAR, coded 1 to 4. getIndex gives the code to store, and
 * getName turns a stored code back into its label.
 */
package com.belvovio.smart_logistics.dormitory_user.entity;

public enum HostelInfoCycleEnum {
    DAY("日", (byte)1),
    MONTH("月", (byte)2),
    SEASON("季", (byte)3),
    YEAR("年", (byte)4),
    ;
    private String name;
    private byte index;

    HostelInfoCycleEnum(String name, byte index){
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
     * A code outside 1 to 4, for example 5, falls through the loop and yields "--".
     */
    public static String getName(int index) {
        for (HostelInfoCycleEnum obj : HostelInfoCycleEnum.values()) {
            if(obj.getIndex() == index){
                return obj.name;
            }
        }
        return "--";
    }
}
