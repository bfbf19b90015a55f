/*
 * Holds one HomeFunction and its click listener. Every getter reads through to that HomeFunction,
 * so it must not be null. status is the only mutable part.
 */
package com.belvovio.smart_logistics.main.child_piece.function.model;

import android.view.View;

import com.belvovio.smart_logistics.main.child_piece.function.adapter.FunctionStatus;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeFunction;

/**
 * One function in the function lists: its fixed HomeFunction, the click action and whether it is
 * among the user's frequent functions (Show) or not (Hidden, the initial state).
 */
public class FunctionItemModel {

    private HomeFunction homeFunction;
    private View.OnClickListener listener;
    /**
     * Public and mutable, so list code can change the Show or Hidden state in place without
     * rebuilding the model.
     */
    public FunctionStatus status = FunctionStatus.Hidden;

    /**
     * The listener may be null, and getListener then returns null, so callers must check before
     * attaching it.
     */
    public FunctionItemModel(HomeFunction homeFunction, View.OnClickListener listener) {
        this.homeFunction = homeFunction;
        this.listener = listener;
    }

    public int getModelId() {
        return homeFunction.modelId;
    }

    public int getPermissionId() {
        return homeFunction.permissionId;
    }

    public String getTitle() {
        return homeFunction.name;
    }

    public int getIconId() {
        return homeFunction.iconId;
    }

    public int getBottomIconId() {
        return homeFunction.bottomIconId;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
