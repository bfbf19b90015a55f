/*
 * Holds a fixed title, icon and listener set once by the constructor, with no setters.
 */
package com.belvovio.smart_logistics.main.child_piece.mine.model;

import android.view.View;

/**
 * One entry of the mine page's grid: title, icon resource and click action.
 */
public class MineItemModel {
    private String title;
    private int iconId;
    private View.OnClickListener listener;

    /**
     * iconId is a resource id that the grid resolves itself; the listener may be null when the
     * entry does nothing.
     */
    public MineItemModel(String title, int iconId, View.OnClickListener listener) {
        this.title = title;
        this.iconId = iconId;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
