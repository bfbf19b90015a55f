/*
 * Tests the screen library inside a plain HostActivity. It covers pieces stacked in box 0 of the
 * Boxes singleton and their result callbacks, the option dialog built on them, the StateMachine
 * and its transitions, and a piece held in another piece's sub-box. setUp builds the activity
 * first and then empties box 0, because the singleton keeps pieces from earlier tests.
 */
package com.syvotro.android.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.GuiTable;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boilerplate.BoilerplateActivity;
import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;
import com.syvotro.android.state_machine.EntityParser;
import com.syvotro.android.state_machine.State;
import com.syvotro.android.state_machine.StateMachine;
import com.syvotro.android.state_machine.TransitionsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenSystemTest {

    /**
     * The smallest host: needPresentation returns false and the design width is a fixed 360.
     */
    public static class HostActivity extends BoilerplateActivity {
        @Override
        public boolean needPresentation() {
            return false;
        }

        @Override
        public float getDesignWidth() {
            return 360;
        }
    }

    /**
     * createView builds the view in code as a TextView; layout() just returns 0.
     */
    static class TextPiece extends GuiPiece {
        private final String text;

        TextPiece(String text) {
            this.text = text;
        }

        @Override
        public int layout() {
            return 0;
        }

        @Override
        protected View createView(ViewGroup parent, Context context) {
            TextView view = new TextView(context);
            view.setText(text);
            return view;
        }
    }

    private HostActivity activity;

    @Before
    public void setUp() {
        // setup() carries the activity through create, start and resume before any piece is added.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Boxes.getInstance().getBox(0).removeAllPieces();
    }

    @Test
    public void pieceShowsOnTopAndBackPopsItWithItsResult() {
        TextPiece first = new TextPiece("first");
        TextPiece second = new TextPiece("second");
        Boxes.getInstance().getBox(0).add(first);
        final Object[] got = new Object[1];
        // got[0] records what the callback receives; a cancel stores Result.CANCEL.
        Boxes.getInstance().getBox(0).add(second, new ResultDataCallback<String>() {
            @Override public void onSucceed(String data) { got[0] = data; }
            @Override public void onFailed(Object data) { }
            @Override public void onCanceled() { got[0] = Result.CANCEL; }
            @Override public void onDeleted(String data) { }
        });
        // The box's table view is a FrameLayout with one child view per stacked piece, so two
        // here.
        FrameLayout content = (FrameLayout) ((GuiTable) Boxes.getInstance().getBox(0).getTable()).getView();
        assertEquals(2, content.getChildCount());
        assertSame(second, Boxes.getInstance().getBox(0).getTopPiece());
        // A covered piece stays attached but is set to GONE.
        assertEquals(View.GONE, first.getView().getVisibility());

        // Back removes the top piece as a cancel. Its callback gets onCanceled, the piece below
        // shows again, and that piece's view is the only child left.
        activity.onBackPressed();
        assertEquals(Result.CANCEL, got[0]);
        assertSame(first, Boxes.getInstance().getBox(0).getTopPiece());
        assertEquals(View.VISIBLE, first.getView().getVisibility());
        assertEquals(1, content.getChildCount());

        TextPiece third = new TextPiece("third");
        Boxes.getInstance().getBox(0).add(third, new ResultDataCallback<String>() {
            @Override public void onSucceed(String data) { got[0] = data; }
            @Override public void onFailed(Object data) { }
            @Override public void onCanceled() { }
            @Override public void onDeleted(String data) { }
        });
        // Removing with Result.OK and a value hands that value to onSucceed.
        third.remove(Result.OK, "picked");
        assertEquals("picked", got[0]);
    }

    @Test
    public void optionDialogHandsBackTheChosenItem() {
        List<OptionItem> options = Arrays.asList(new OptionItem("a", false), new OptionItem("b", true));
        final Object[] got = new Object[2];
        new OptionDialogUseCase().start("t", options, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem option, int position) {
                got[0] = option;
                got[1] = position;
            }
        });
        GuiPiece dialog = Boxes.getInstance().getBox(0).getTopPiece();
        // The list is the dialog view's first child. Clicking its child 2 reports position 1, so
        // one child sits ahead of the options in the list.
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0);
        list.getChildAt(2).performClick();
        assertSame(options.get(1), got[0]);
        assertEquals(1, got[1]);
        // Confirming closes the dialog, and with nothing else in box 0 the top piece is null.
        assertNull(Boxes.getInstance().getBox(0).getTopPiece());
    }

    enum Door implements State {
        CLOSED, OPEN;
        public void onEnter() { }
        public void onExit() { }
    }

    /**
     * This is the object the machine calls: the transition's action "open" ends up in open(),
     * which counts the calls.
     */
    public static class Handler {
        public int opened;

        public void open() {
            opened++;
        }
    }

    static class DoorMachine extends StateMachine<Door, String> {
        DoorMachine(Handler handler) {
            super(Door.CLOSED, handler);
            // There is one transition only: CLOSED on "push" goes to OPEN with the action "open".
            setTransitions(new TransitionsUtil<Door, String>().add(Door.CLOSED, "push", Door.OPEN, "open").toList());
        }

        /**
         * Events are their own names, and states are parsed with Door.valueOf.
         */
        @Override protected EntityParser<String> eventParser() { return name -> name; }

        @Override protected EntityParser<Door> stateParser() { return Door::valueOf; }
    }

    @Test
    public void stateMachineTakesOnlyTheTransitionsItHas() {
        Handler handler = new Handler();
        DoorMachine machine = new DoorMachine(handler);
        machine.handleEvent("push");
        assertEquals(Door.OPEN, machine.getCurrentState());
        assertEquals(1, handler.opened);
        // From OPEN no transition takes "push", so the handler is not called again.
        machine.handleEvent("push");
        assertEquals(1, handler.opened);
    }

    /**
     * Counts each onShown after the base class has run its own.
     */
    static class CountedPiece extends TextPiece {
        int shown;

        CountedPiece() {
            super("tab");
        }

        @Override
        public void onShown() {
            super.onShown();
            shown++;
        }
    }

    static class HostPiece extends TextPiece {
        HostPiece(GuiPiece tab) {
            super("host");
            // The sub-box is tied to container id 42, the id that createView gives the host's
            // FrameLayout.
            GuiSubBoxDelegate tabs = new GuiSubBoxDelegate(42);
            addSubBox("tabs", tabs);
            tabs.add(tab);
        }

        @Override
        protected View createView(ViewGroup parent, Context context) {
            FrameLayout view = new FrameLayout(context);
            view.setId(42);
            return view;
        }
    }

    @Test
    public void aSubBoxPieceIsShownAgainWithItsOwner() {
        CountedPiece tab = new CountedPiece();
        Boxes.getInstance().getBox(0).add(new HostPiece(tab));
        // Adding the host shows its tab once.
        assertEquals(1, tab.shown);
        TextPiece cover = new TextPiece("cover");
        Boxes.getInstance().getBox(0).add(cover);
        cover.remove();
        // Covering the host and removing the cover shows the host again, and its sub-box piece
        // with it.
        assertEquals(2, tab.shown);
    }
}
