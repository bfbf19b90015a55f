/*
 * Maps vehicle energy types to a display label and a one-byte code from 1 to 5. toString returns
 * the label, and getName scans every constant for a matching code, returning "--" for any code not
 * listed, such as 0.
 */
package com.belvovio.smart_logistics.vehicle_dossier.entity;

public enum DossierCarEnergyEnum {

    GASOLINE("汽油",(byte)1),
    DIESEL("柴油",(byte) 2),
    CNG("天然气",(byte) 3),
    HYBRID("油电混合",(byte) 4),
    EV("纯电动",(byte) 5);
    private String name;
    private byte index;

    DossierCarEnergyEnum(String name, byte index) {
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
        for (DossierCarEnergyEnum obj : DossierCarEnergyEnum.values()) {
            if(obj.getIndex()==index){
                return obj.name;
            }
        }
        return "--";
    }
}
