/*
 * Edit text that puts a clear icon in its end compound-drawable slot while it holds text and takes
 * the icon away when it is empty. A text watcher updates the icon after every change, and a touch
 * handler empties the text when a finger lifts over the icon.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Edit text with a clear icon at its end while it holds text; tapping the icon empties it.
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // The icon is a square as wide as the text size in pixels; its bounds must be set, because
        // setCompoundDrawables draws a drawable only within its own bounds.
        clearIcon.setBounds(0, 0, size, size);
        // Covers text set from XML by the super constructor, which ran before this watcher was
        // added.
        updateIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
    }

    private void updateIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = getText() != null && getText().length() > 0;
        // Only the end slot at index 2 changes; the start, top and bottom drawables keep what they
        // had.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only when a finger lifts while the icon is shown, within the icon's width inside
        // the right padding. With width 400, padding 16 and a 40 px icon, a lift at x of 344 or
        // more clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            // Returns without calling super, so the default edit-text handling never sees this
            // lift.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
