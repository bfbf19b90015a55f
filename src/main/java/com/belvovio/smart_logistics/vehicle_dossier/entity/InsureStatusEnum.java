/*
 * Insurance status labels with one-byte codes 0 to 3, where 0 is the all-statuses filter. toString
 * gives the label, and getName returns "--" for any other code.
 */
package com.belvovio.smart_logistics.vehicle_dossier.entity;

public enum InsureStatusEnum {

    ALL("全部",(byte)0),
    EXPIRESOON("即将到期",(byte) 1),
    EXPIREED("已过期",(byte) 2),
    NORMAL("正常",(byte)3);
    private String name;
    private byte index;

    InsureStatusEnum(String name, byte index) {
        this.name = name;
        this.index = index;
    }

    public byte getIndex() {
        return index;
    }
    @Override
    public String toString(){
        return this.name;
    }
    public static String getName(int index) {
        for (InsureStatusEnum obj : InsureStatusEnum.values()) {
            if(obj.getIndex()==index){
                return obj.name;
            }
        }
        return "--";
    }
}
