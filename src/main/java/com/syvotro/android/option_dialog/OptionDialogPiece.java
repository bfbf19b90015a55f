/*
 * Implements the option dialog as a GuiPiece. showOptions stores the title, options and use case,
 * then adds the piece to a box. createView builds its view from those stored fields, so they must
 * be set first. A row tap reports its index to the use case's confirm. A tap on the surrounding
 * layer, or back, reports cancel. The use case then calls hideOptions, which removes the piece.
 */
package com.syvotro.android.option_dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;

import java.util.List;

/**
 * The default option dialog: a title and one row per option, the checked one in bold. Back
 * and a tap outside cancel.
 */
public class OptionDialogPiece extends GuiPiece implements OptionDialogUi {

    private String title;

    private List<OptionItem> options;

    private OptionDialogUseCase useCase;

    /**
     * When null, the box is chosen each time showOptions runs rather than at construction.
     */
    private final Box<GuiPiece> box;

    /**
     * Shown in the last box.
     */
    public OptionDialogPiece() {
        this(null);
    }

    /**
     * Shown in the given box; in the last one when null.
     */
    public OptionDialogPiece(Box<GuiPiece> box) {
        this.box = box;
    }

    @Override
    public void showOptions(String title, List<OptionItem> options, OptionDialogUseCase useCase) {
        this.title = title;
        this.options = options;
        this.useCase = useCase;
        // The fields above are assigned before add, because the view is later built from them.
        Box<GuiPiece> target = box;
        if (target == null) {
            List<Box<GuiPiece>> boxes = Boxes.getInstance().getBoxes();
            // With no boxes listed it asks Boxes for box 0; otherwise it uses the last box in the
            // list.
            target = boxes.isEmpty() ? Boxes.getInstance().getBox(0) : boxes.get(boxes.size() - 1);
        }
        target.add(this);
    }

    @Override
    public void hideOptions() {
        // The use case calls this after clearing its own ui, so a second confirm or cancel does
        // nothing.
        remove();
    }

    @Override
    public int layout() {
        return 0;
    }

    /**
     * A full-screen FrameLayout holds a white vertical column, inset 32dp on each side and
     * centred. The title is the column's first row, followed by one row per option in list order.
     */
    @Override
    protected View createView(ViewGroup parent, Context context) {
        FrameLayout root = new FrameLayout(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 16dp in pixels depends on density; at density 2.0 it gives 32 px. The same value serves
        // as row padding and, doubled, as the column's side margins.
        int padding = dp(context, 16);
        TextView titleView = row(context, title, padding);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.GRAY);
        list.addView(titleView);
        for (int i = 0; i < options.size(); i++) {
            OptionItem option = options.get(i);
            TextView optionView = row(context, option.getName(), padding);
            // Bold marks every checked option; nothing here limits the list to one checked option.
            if (option.isChecked()) {
                optionView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // This copies the loop index, so each row's listener confirms its own position.
            final int position = i;
            // confirm ignores out-of-range positions and any call made after the dialog has
            // closed.
            optionView.setOnClickListener(v -> useCase.confirm(position));
            list.addView(optionView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.leftMargin = padding * 2;
        params.rightMargin = padding * 2;
        root.addView(list, params);
        // A tap on the root layer around the column cancels the dialog.
        root.setOnClickListener(v -> useCase.cancel());
        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private static TextView row(Context context, String text, int padding) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private static int dp(Context context, int value) {
        // The cast truncates a fractional pixel count toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox box) {
        return BackgroundType.Translucent;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        // Back is handled like a tap outside: the use case clears itself and hides this piece.
        useCase.cancel();
        return false;
    }
}
