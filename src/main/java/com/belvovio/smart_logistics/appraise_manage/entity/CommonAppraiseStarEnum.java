/*
 * Maps a star rating from 0 to 5 to its display label, used both by toString and by the index
 * lookup in getName.
 */
package com.belvovio.smart_logistics.appraise_manage.entity;

public enum CommonAppraiseStarEnum {

    /**
     * Index 0 has an empty label, so zero stars shows as nothing.
     */
    STAR0("",0),
    STAR1("很差",1),
    STAR2("较差",2),
    STAR3("一般",3),
    STAR4("满意",4),
    STAR5("超赞",5);

    private String name;
    private int index;

    CommonAppraiseStarEnum(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Scans all constants for a matching index. For example, getName(3) returns STAR3's label,
     * while getName(6) or getName(-1) returns "--".
     */
    public static String getName(int index) {
        for (CommonAppraiseStarEnum e: CommonAppraiseStarEnum.values()) {
            if(e.getIndex() == index) {
                return e.name;
            }
        }
        return "--";
    }
}
