/*
 * Maps vehicle categories to a display label and a one-byte code. The codes are 1 to 4 and 6, so
 * getName(5) finds no match and returns "--", as does any other unlisted code. toString returns
 * the label.
 */
package com.belvovio.smart_logistics.vehicle_dossier.entity;

public enum DossierCarTypeEnum {

    CAR1("7座以下非运营小客车",(byte)1),
    CAR2("面包及7座(含)以上非运营小客车",(byte) 2),
    CAR3("运营客车",(byte) 3),
    CAR4("货车、大中型客车",(byte) 4),
    CAR5("其他机动车",(byte) 6);
    private String name;
    private byte index;

    DossierCarTypeEnum(String name, byte index) {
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
        for (DossierCarTypeEnum obj : DossierCarTypeEnum.values()) {
            if(obj.getIndex()==index){
                return obj.name;
            }
        }
        return "--";
    }
}
