/*
 * Fixed set of like categories, each pairing a display label with an integer index; toString
 * returns the label and getName maps an index back to it.
 */
package com.belvovio.smart_logistics.service_supervise.entity;

public enum ServiceSupLikeTypeEnum {

    XIEZUO("协作", 0),

    XIAOLV("效率", 1),

    ZHILIANG("质量", 2),

    YINHUAN("隐患", 3),

    ;

    private String name;

    private int index;

    ServiceSupLikeTypeEnum(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Scans every constant; index 2 yields the ZHILIANG label, while an index with no match, such
     * as 7, falls through to "--".
     */
    public static String getName(int index) {
        for (ServiceSupLikeTypeEnum obj : ServiceSupLikeTypeEnum.values()) {
            if (obj.getIndex() == index) {
                return obj.name;
            }
        }
        return "--";
    }

}
