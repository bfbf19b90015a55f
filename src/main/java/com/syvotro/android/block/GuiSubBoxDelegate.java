/*
 * Holds a nested box that lives inside one view group of an owning piece's layout. Pieces added
 * before the owner's view exists are parked in a waiting list. createBox, called once that view is
 * made, builds a GuiBox on the container, and onBoxCreated drains the list into it. Later view
 * rebuilds only swap the box's table, and destroyBox empties both the list and the box.
 */
package com.syvotro.android.block;

import android.view.ViewGroup;

import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.GuiTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A box inside a piece's view, on the view group with the given id. It is created once the
 * piece's view exists; pieces added before that wait for it.
 */
public class GuiSubBoxDelegate {

    private final int viewId;

    private GuiBox box;

    private final List<GuiPiece> waiting = new ArrayList<>();

    public GuiSubBoxDelegate(int viewId) {
        this.viewId = viewId;
    }

    /**
     * Overriders call super first.
     */
    @OverridingMethodsMustInvokeSuper
    public void onBoxCreated(Box<GuiPiece> box) {
        // Iterates over a copy of the waiting list, and the list is cleared only after every piece
        // has been handed over.
        for (GuiPiece piece : new ArrayList<>(waiting)) {
            box.add(piece);
        }
        waiting.clear();
    }

    public void add(GuiPiece piece) {
        if (box != null) {
            box.add(piece);
        } else if (!waiting.contains(piece)) {
            waiting.add(piece);
        }
    }

    /**
     * Called by the owner's box after the owner's view is made.
     */
    public void createBox(GuiPiece owner) {
        ViewGroup container = owner.findViewById(viewId);
        if (container == null) {
            return;
        }
        if (box == null) {
            box = new GuiBox(container);
            onBoxCreated(box);
        } else {
            box.setTable(new GuiTable(container));
        }
    }

    void ownerShown(boolean shown) {
        if (box != null) {
            box.setOwnerShown(shown);
        }
    }

    /**
     * Called by the owner's box when the owner is removed.
     */
    void destroyBox() {
        waiting.clear();
        if (box != null) {
            box.removeAllPieces();
            box.setTable(null);
        }
    }
}
