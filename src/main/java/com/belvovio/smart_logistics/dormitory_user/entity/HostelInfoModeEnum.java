/*
 * Two occupancy modes, OVERALL coded 1 and PARTIAL coded 2, each with a display label returned by
 * toString.
 */
package com.belvovio.smart_logistics.dormitory_user.entity;

public enum HostelInfoModeEnum {

    OVERALL("整房", (byte)1),
    PARTIAL("合住", (byte)2),
    ;
    private String name;
    private byte index;

    HostelInfoModeEnum(String name, byte index){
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
     * getName(2) matches PARTIAL and returns its label; any code other than 1 or 2 returns "--".
     */
    public static String getName(int index) {
        for (HostelInfoModeEnum obj : HostelInfoModeEnum.values()) {
            if(obj.getIndex() == index){
                return obj.name;
            }
        }
        return "--";
    }
}
