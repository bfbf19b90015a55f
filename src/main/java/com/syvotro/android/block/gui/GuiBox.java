/*
 * Maps the generic box's view hooks onto a view-group table. Creating a piece adds an optional
 * backdrop and then its view to the container, and then builds the piece's sub boxes. Hiding,
 * raising and destroying treat the backdrop and view as a pair, tracked per piece in the backdrops
 * map. With no GuiTable set, creation does nothing.
 */
package com.syvotro.android.block.gui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.GuiSubBoxDelegate;
import com.syvotro.android.block.Table;

import java.util.HashMap;
import java.util.Map;

/**
 * A box whose table is a view group: each piece's view is added on top of the ones before it.
 */
public class GuiBox extends Box<GuiPiece> {

    /**
     * Half-transparent black, used when the provider gives no picture.
     */
    private static final int DIM = Color.argb(0x80, 0, 0, 0);

    private final Map<GuiPiece, View> backdrops = new HashMap<>();

    /**
     * A box with no table yet; pieces added to it get their views once one is set.
     */
    public GuiBox() {
    }

    public GuiBox(ViewGroup container) {
        setTable(new GuiTable(container));
    }

    private ViewGroup container() {
        Table table = getTable();
        return table instanceof GuiTable ? ((GuiTable) table).getView() : null;
    }

    @Override
    protected void createView(GuiPiece piece) {
        ViewGroup container = container();
        if (container == null) {
            return;
        }
        if (piece.getBackgroundType(this) == BackgroundType.Translucent) {
            // The provider, when set, may return null while the table has no size; the plain
            // dimmed view covers that case.
            View backdrop = backgroundProvider != null ? backgroundProvider.createBackground(container) : null;
            if (backdrop == null) {
                backdrop = new View(container.getContext());
                backdrop.setBackgroundColor(DIM);
            }
            // Taps on the backdrop stop there instead of reaching the pieces below.
            backdrop.setClickable(true);
            // Added before the piece's view, so the backdrop sits beneath it and above older
            // pieces.
            container.addView(backdrop, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            backdrops.put(piece, backdrop);
        }
        piece.onCreateView(container, container.getContext());
        View view = piece.getView();
        if (view != null) {
            container.addView(view);
        }
        // Runs after the view is in the container, since each delegate looks up its container in
        // that view.
        for (GuiSubBoxDelegate delegate : piece.getSubBoxDelegates()) {
            delegate.createBox(piece);
        }
    }

    @Override
    protected void destroyView(GuiPiece piece) {
        ViewGroup container = container();
        // Removed from the map before the container check, so no stale backdrop is kept even when
        // the table is gone.
        View backdrop = backdrops.remove(piece);
        if (container == null) {
            return;
        }
        if (backdrop != null) {
            container.removeView(backdrop);
        }
        if (piece.getView() != null) {
            container.removeView(piece.getView());
        }
    }

    @Override
    protected void setViewVisible(GuiPiece piece, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        View backdrop = backdrops.get(piece);
        if (backdrop != null) {
            backdrop.setVisibility(visibility);
        }
        if (piece.getView() != null) {
            piece.getView().setVisibility(visibility);
        }
    }

    @Override
    protected void bringToFront(GuiPiece piece) {
        View backdrop = backdrops.get(piece);
        // Raised before the view, so the view ends up on top of its own backdrop.
        if (backdrop != null) {
            backdrop.bringToFront();
        }
        if (piece.getView() != null) {
            piece.getView().bringToFront();
        }
    }
}
