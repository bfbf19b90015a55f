/*
 * Holds one option of the selection dialog. Name and value are fixed at construction; only the
 * selected flag changes, and it starts false.
 */
package com.belvovio.select_common_dialog.model;

/**
 * One choice in the common selection dialog: its label, the value it stands for and whether it
 * is selected.
 */
public class SelectCommonModel {

    private String name;
    private int value;
    private boolean selected;

    public SelectCommonModel(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
