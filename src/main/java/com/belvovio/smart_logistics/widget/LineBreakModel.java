/*
 * Mutable value object for one label; LineBreakLayout reads only the title and checked values when
 * it builds labels, and id is left for the caller.
 */
package com.belvovio.smart_logistics.widget;

/**
 * One label of a LineBreakLayout: an id, its text and whether it is checked.
 */
public class LineBreakModel {

    private int id;
    private String title;
    private boolean checked;

    public LineBreakModel(int id, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changing this after the labels are built does not update the label on screen.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
