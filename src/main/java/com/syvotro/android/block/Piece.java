/*
 * Base for everything a box stacks. A piece records the box it is attached to and the callback to
 * tell on removal, and forwards its own remove and add requests to that box, doing nothing while
 * detached. The box drives the lifecycle hooks, and onShown and onHidden also pass the visibility
 * to every registered sub box in registration order. Back handling is split into consumeBack,
 * which decides whether the press was used, and back, which decides whether the piece may go.
 */
package com.syvotro.android.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One screen of a box. A box creates it when added, shows and hides it as pieces come and go
 * above it, and destroys it when removed. P is the piece type itself.
 */
public abstract class Piece<P extends Piece<P>> {

    private Box<P> box;

    private ResultCallback<? super P> resultCallback;

    /**
     * The data given to remove(Result, Object), read by ResultDataCallback.
     */
    Object resultData;

    /**
     * Keyed by name, so registering a name again replaces its delegate; the insertion order is the
     * order in which sub boxes are shown, hidden and created.
     */
    private final Map<String, GuiSubBoxDelegate> subBoxes = new LinkedHashMap<>();

    protected abstract P self();

    /**
     * The box this piece is in, or null while it is in none.
     */
    public Box<P> getBox() {
        return box;
    }

    void attach(Box<P> box, ResultCallback<? super P> callback) {
        this.box = box;
        this.resultCallback = callback;
    }

    /**
     * Clears both links and hands back the callback, so once the piece is out of the box the
     * caller holds the only reference to it.
     */
    ResultCallback<? super P> detach() {
        ResultCallback<? super P> callback = resultCallback;
        box = null;
        resultCallback = null;
        return callback;
    }

    @OverridingMethodsMustInvokeSuper
    public void onCreate() {
    }

    @OverridingMethodsMustInvokeSuper
    public void onDestroy() {
    }

    /**
     * The pieces of this piece's sub boxes are shown and hidden with it.
     */
    @OverridingMethodsMustInvokeSuper
    public void onShown() {
        for (GuiSubBoxDelegate delegate : subBoxes.values()) {
            delegate.ownerShown(true);
        }
    }

    @OverridingMethodsMustInvokeSuper
    public void onHidden() {
        for (GuiSubBoxDelegate delegate : subBoxes.values()) {
            delegate.ownerShown(false);
        }
    }

    /**
     * Called on a back press while this piece is on top. True lets the box remove it; false keeps
     * it, the piece handling the press itself.
     */
    public boolean back() {
        return true;
    }

    /**
     * Called on a back press while this piece is on top; true when the press was handled. By
     * default the piece is removed if back() agrees.
     */
    public boolean consumeBack() {
        if (back()) {
            remove();
        }
        // Counts the press as handled even when back() refused and the piece stays.
        return true;
    }

    /**
     * An exclusive piece hides the pieces below it; a non-exclusive one, such as a dialog, leaves
     * them shown.
     */
    public boolean isExclusive() {
        return true;
    }

    /**
     * Removes this piece from its box with no result (the callback gets null).
     */
    public void remove() {
        remove(null, null);
    }

    public void remove(Result result) {
        remove(result, null);
    }

    public void remove(Result result, Object data) {
        Box<P> current = box;
        if (current != null) {
            current.remove(self(), result, data);
        }
    }

    /**
     * Adds another piece on top of this one, in this piece's box.
     */
    public void add(P piece) {
        Box<P> current = box;
        if (current != null) {
            current.add(piece);
        }
    }

    /**
     * Registers a box inside this piece's view; the piece's box creates it once the view exists.
     */
    protected void addSubBox(String name, GuiSubBoxDelegate delegate) {
        subBoxes.put(name, delegate);
    }

    public Collection<GuiSubBoxDelegate> getSubBoxDelegates() {
        return new ArrayList<>(subBoxes.values());
    }
}
