/*
 * Holds the app-wide list of root boxes, indexed by screen, with access synchronized on the
 * instance.
 */
package com.syvotro.android.block.gui.singleton;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's root boxes. Box 0 is the main activity's screen; a box is made on first use and gets
 * its table when an activity or presentation lays it out.
 */
public class Boxes {

    private static final Boxes instance = new Boxes();

    private final List<GuiBox> boxes = new ArrayList<>();

    private Boxes() {
    }

    public static Boxes getInstance() {
        return instance;
    }

    public synchronized GuiBox getBox(int index) {
        // Grows the list up to the index: asking for box 2 on an empty list makes boxes 0, 1 and
        // 2, each without a table.
        while (boxes.size() <= index) {
            boxes.add(new GuiBox());
        }
        return boxes.get(index);
    }

    public synchronized List<Box<GuiPiece>> getBoxes() {
        // Returns a copy, so later growth doesn't show in the returned list.
        return Collections.unmodifiableList(new ArrayList<>(boxes));
    }
}
