/*
 * Describes a selectable enrolment row with public fields. selected starts false, and index stays
 * 0 unless the three-argument constructor sets it; that constructor hands name and value to the
 * two-argument one.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.entity;

/**
 * One choice in the enrolment lists (a departure time or a station): the label, the id sent to the
 * server, its position in the list and whether it is the chosen one.
 */
public class SelectEnrollEntity {
    public String name;
    public int value;
    public int index;
    public boolean selected;

    public SelectEnrollEntity(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public SelectEnrollEntity(String name, int value, int index) {
        this(name, value);
        this.index = index;
    }
}
