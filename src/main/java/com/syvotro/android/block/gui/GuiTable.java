/*
 * Wraps the view group a box draws into; GuiBox reads it back through getView to add and remove
 * views.
 */
package com.syvotro.android.block.gui;

import android.view.ViewGroup;

import com.syvotro.android.block.Table;

/**
 * A table that is a view group: a box adds its pieces' views to it.
 */
public class GuiTable implements Table {

    private final ViewGroup view;

    public GuiTable(ViewGroup view) {
        this.view = view;
    }

    public ViewGroup getView() {
        return view;
    }
}
