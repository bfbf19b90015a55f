/*
 * Sums vertical scroll distance in the direction that would flip the button's state, and calls
 * hide or show once the total passes 20 pixels. After each flip the sum restarts, so small jitters
 * never toggle the button.
 */
package com.belvovio.smart_logistics.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hides a floating button while the list scrolls down and shows it again when it scrolls up.
 */
public class RecycleViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int THRESHOLD = 20;
    private final FabButtonHideAndShowListener listener;
    /**
     * Pixels moved since the last toggle, counted only in the toggling direction: positive while
     * visible, negative while hidden.
     */
    private int scrolled;
    private boolean visible = true;

    public RecycleViewScrollListener(FabButtonHideAndShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // The test runs before this event's dy is added, so the toggle fires on the event after
        // the total passes 20; with dy 15 and then 10 the sum is 25, and hide fires on the third
        // event.
        if (visible && scrolled > THRESHOLD) {
            listener.hide();
            visible = false;
            scrolled = 0;
        } else if (!visible && scrolled < -THRESHOLD) {
            listener.show();
            visible = true;
            scrolled = 0;
        }
        // Movement in the other direction is not counted, and it does not reset the sum.
        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrolled += dy;
        }
    }

    public interface FabButtonHideAndShowListener {
        void hide();

        void show();
    }
}
