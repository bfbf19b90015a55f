/*
 * Orientation codes 0 to 10, covering single and combined compass directions. Each is tied to a
 * display label that toString and getName return.
 */
package com.belvovio.smart_logistics.dormitory_user.entity;

public enum HostelInfoDirectionEnum {

    /**
     * Code 0 is a real constant here, so getName(0) returns its label rather than the "--"
     * fallback.
     */
    UNKNOW("未知", (byte)0),
    EAST("东", (byte)1),
    SOUTH("西", (byte)2),
    WEST("南", (byte)3),
    NORTH("北", (byte)4),
    EASTSOUTH("东南", (byte)5),
    EASTNORTH("东北", (byte)6),
    WESTSOUTH("西南", (byte)7),
    WESTNORTH("西北", (byte)8),
    EASTWEST("东西", (byte)9),
    SOUTHNORTH("南北", (byte)10),
    ;
    private String name;
    private byte index;

    HostelInfoDirectionEnum(String name, byte index){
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
     * Searches all eleven constants in turn; a negative code or one above 10 gives "--".
     */
    public static String getName(int index) {
        for (HostelInfoDirectionEnum obj : HostelInfoDirectionEnum.values()) {
            if(obj.getIndex() == index){
                return obj.name;
            }
        }
        return "--";
    }
}
