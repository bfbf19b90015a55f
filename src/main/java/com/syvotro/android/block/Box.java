/*
 * Keeps pieces in a list ordered bottom to top and, while a table is set, mirrors each piece as a
 * view through the four abstract hooks. Every change ends in updateShown. It walks down from the
 * top, shows pieces until it reaches an exclusive one, and hides the rest, using shownPieces so
 * that onShown and onHidden fire only on real changes. Adding a piece runs attach then onCreate.
 * Removing it runs onHidden, sub box teardown, destroyView, detach and onDestroy, and its callback
 * is told last.
 */
package com.syvotro.android.block;

import android.app.Activity;
import android.content.Intent;

import com.syvotro.android.block.gui.BlurGuiBackgroundProvider;
import com.melvenex.canteen.activity.ActivityRequestManager;
import com.melvenex.canteen.activity.ActivityResultReceiver;
import com.melvenex.canteen.activity.singleton.Activities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A stack of pieces shown on a table, the last added on top. Main thread only.
 */
public abstract class Box<P extends Piece<P>> {

    /**
     * Bottom first; the last element is the top piece.
     */
    private final List<P> pieces = new ArrayList<>();

    /**
     * Pieces that got onShown and not yet onHidden. Always a subset of pieces.
     */
    private final Set<P> shownPieces = new HashSet<>();

    /**
     * Null means no views exist and no piece counts as shown.
     */
    private Table table;

    /**
     * Optional. When null, the current activity from Activities is used instead.
     */
    private ActivityRequestManager activityDelegate;

    protected BlurGuiBackgroundProvider backgroundProvider;

    public void add(P piece) {
        add(piece, null);
    }

    /**
     * Creates the piece and puts it on top; the callback is told when it is removed. A piece
     * already in this box is brought to the top, and a given callback replaces its old one.
     */
    public void add(P piece, ResultCallback<? super P> callback) {
        // Re-adding skips onCreate and view creation. The piece only moves to the end of the list
        // and to the front of the table.
        if (pieces.contains(piece)) {
            pieces.remove(piece);
            pieces.add(piece);
            if (callback != null) {
                piece.attach(this, callback);
            }
            if (table != null) {
                bringToFront(piece);
            }
            updateShown();
            return;
        }
        // Added before attach and onCreate, so during onCreate the piece is already in the box. It
        // may remove itself there, which the contains check below allows for.
        pieces.add(piece);
        piece.attach(this, callback);
        piece.onCreate();
        if (table != null && pieces.contains(piece)) {
            createView(piece);
            // Pieces added while this one made its view stay above it.
            int index = pieces.indexOf(piece);
            // Example: with [A], adding B whose onCreate adds C leaves [A, B, C], and C's view is
            // made before B's. Bringing C forward puts it back above B. The sublist is copied so
            // the loop survives changes to pieces.
            for (P above : new ArrayList<>(pieces.subList(index + 1, pieces.size()))) {
                bringToFront(above);
            }
        }
        updateShown();
    }

    public void remove(P piece) {
        remove(piece, null, null);
    }

    void remove(P piece, Result result, Object data) {
        // A piece not in the box, such as one already removed, is ignored, and its callback is not
        // called again.
        if (!dismiss(piece)) {
            return;
        }
        ResultCallback<? super P> callback = piece.detach();
        piece.onDestroy();
        // Pieces below are revealed before the callback runs, so the callback sees the new top.
        updateShown();
        if (callback != null) {
            // resultData is set only for the length of the callback. Data passed here is readable
            // inside onResult and is null again afterward.
            piece.resultData = data;
            callback.onResult(result, piece);
            piece.resultData = null;
        }
    }

    /**
     * Removes every piece, top first, without telling their callbacks.
     */
    public void removeAllPieces() {
        for (int i = pieces.size() - 1; i >= 0; i--) {
            // Lifecycle calls can remove other pieces and shrink the list below i. Such indexes
            // are skipped.
            if (i >= pieces.size()) {
                continue;
            }
            P piece = pieces.get(i);
            if (dismiss(piece)) {
                // The callback returned by detach is discarded, so no result is reported.
                piece.detach();
                piece.onDestroy();
            }
        }
        // One visibility pass after all removals instead of one per piece.
        updateShown();
    }

    private boolean dismiss(P piece) {
        // Removed first, so the lifecycle code called below no longer finds the piece in the box.
        if (!pieces.remove(piece)) {
            return false;
        }
        if (shownPieces.remove(piece)) {
            piece.onHidden();
        }
        for (GuiSubBoxDelegate delegate : piece.getSubBoxDelegates()) {
            delegate.destroyBox();
        }
        if (table != null) {
            destroyView(piece);
        }
        return true;
    }

    public List<P> getPieces() {
        // A copy, bottom first. Changing it does not affect the box.
        return new ArrayList<>(pieces);
    }

    /**
     * The piece on top, or null when the box is empty.
     */
    public P getTopPiece() {
        return pieces.isEmpty() ? null : pieces.get(pieces.size() - 1);
    }

    /**
     * Hands a back press to the top piece. Returns false when the box is empty or the piece
     * leaves the press unhandled.
     */
    public boolean back() {
        P top = getTopPiece();
        return top != null && top.consumeBack();
    }

    public Table getTable() {
        return table;
    }

    /**
     * Moves the pieces to another table: their views are made again there. Null takes them off
     * any table until one is set.
     */
    public void setTable(Table table) {
        if (this.table != null) {
            // Every shown piece is hidden before its view is destroyed, so updateShown below fires
            // onShown again on the new table. Passing the same table rebuilds all views.
            for (P piece : new ArrayList<>(pieces)) {
                if (shownPieces.remove(piece)) {
                    piece.onHidden();
                }
                destroyView(piece);
            }
        }
        this.table = table;
        if (table != null) {
            for (P piece : new ArrayList<>(pieces)) {
                // createView is subclass code that may remove pieces, so pieces removed by it are
                // skipped.
                if (pieces.contains(piece)) {
                    createView(piece);
                }
            }
        }
        updateShown();
    }

    public void setBackgroundProvider(BlurGuiBackgroundProvider backgroundProvider) {
        this.backgroundProvider = backgroundProvider;
    }

    public void setActivityDelegate(ActivityRequestManager activityDelegate) {
        this.activityDelegate = activityDelegate;
    }

    /**
     * Starts the intent from the delegate's activity, else from the current one; the receiver
     * gets the result.
     */
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultReceiver receiver) {
        if (activityDelegate != null) {
            activityDelegate.startForResult(intent, requestCode, receiver);
        } else {
            Activities.getInstance().startForResult(intent, requestCode, receiver);
        }
    }

    public void startActivity(Intent intent) {
        Activity activity = activityDelegate != null
                ? activityDelegate.getActivity() : Activities.getInstance().getActivity();
        // With no activity available, the intent is not started and nothing reports it.
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * For a sub box: its owner piece was hidden (its shown pieces are hidden with it) or shown
     * again (they are shown again).
     */
    public void setOwnerShown(boolean shown) {
        if (shown) {
            // Recomputes from scratch, since hiding emptied shownPieces. On hiding, views are not
            // touched; only the shown state and the onHidden calls change.
            updateShown();
        } else {
            for (P piece : new ArrayList<>(shownPieces)) {
                shownPieces.remove(piece);
                piece.onHidden();
            }
        }
    }

    /**
     * Shows each piece with no exclusive piece above it and hides the others, when on a table.
     */
    private void updateShown() {
        List<P> toShow = new ArrayList<>();
        List<P> toHide = new ArrayList<>();
        // Off a table every piece counts as covered, so all pieces are hidden and none shown.
        boolean covered = table == null;
        for (int i = pieces.size() - 1; i >= 0; i--) {
            P piece = pieces.get(i);
            if (!covered) {
                // Inserted at the front so toShow ends up bottom first. Example: [A, B exclusive,
                // C] shows B then C and hides A.
                toShow.add(0, piece);
                covered = piece.isExclusive();
            } else {
                toHide.add(piece);
            }
        }
        // Hiding runs before showing, so a piece leaving view gets onHidden before a newly
        // revealed piece gets onShown.
        for (P piece : toHide) {
            if (table != null) {
                setViewVisible(piece, false);
            }
            if (shownPieces.remove(piece)) {
                piece.onHidden();
            }
        }
        for (P piece : toShow) {
            // setViewVisible runs on every visible piece in each pass, but onShown only for pieces
            // not already shown. The contains check skips pieces that an earlier onHidden or
            // onShown removed.
            setViewVisible(piece, true);
            if (pieces.contains(piece) && shownPieces.add(piece)) {
                piece.onShown();
            }
        }
    }

    protected abstract void createView(P piece);

    protected abstract void destroyView(P piece);

    protected abstract void setViewVisible(P piece, boolean visible);

    protected abstract void bringToFront(P piece);
}
