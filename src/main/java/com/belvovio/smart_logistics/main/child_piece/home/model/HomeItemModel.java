/*
 * Pairs a HomeFunction with a click listener for one home grid item. Every getter except
 * getListener reads straight from the enum's fields, so title, icons and IDs come from the enum
 * and cannot differ between items that share a function.
 */
package com.belvovio.smart_logistics.main.child_piece.home.model;

import android.view.View;

public class HomeItemModel {

    private HomeFunction homeFunction;
    private View.OnClickListener listener;

    /**
     * homeFunction must not be null, because every getter except getListener dereferences it.
     */
    public HomeItemModel(HomeFunction homeFunction, View.OnClickListener listener) {
        this.homeFunction = homeFunction;
        this.listener = listener;
    }

    public int getBottomIconId() {
        return homeFunction.bottomIconId;
    }

    public String getTitle() {
        return homeFunction.name;
    }

    public int getIconId() {
        return homeFunction.iconId;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    /**
     * Only the listener can be replaced after construction; the function stays fixed.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public int getModelId() {
        return homeFunction.modelId;
    }

    public int getPermissionId() {
        return homeFunction.permissionId;
    }
}
