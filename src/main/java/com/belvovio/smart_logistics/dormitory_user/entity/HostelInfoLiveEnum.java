/*
 * Resident restriction codes: UNLIMIT at 0, MALE at 1 and FEMALE at 2. toString and getName give
 * the display label.
 */
package com.belvovio.smart_logistics.dormitory_user.entity;

public enum HostelInfoLiveEnum {

    UNLIMIT("不限", (byte)0),
    MALE("男", (byte)1),
    FEMALE("女", (byte)2),
    ;
    private String name;
    private byte index;

    HostelInfoLiveEnum(String name, byte index){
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
     * Because UNLIMIT uses 0, a zero code maps to its label; only codes outside 0 to 2 give "--".
     */
    public static String getName(int index) {
        for (HostelInfoLiveEnum obj : HostelInfoLiveEnum.values()) {
            if(obj.getIndex() == index){
                return obj.name;
            }
        }
        return "--";
    }
}
