/*
 * Edit text that passes its full content as a String to one listener after every change, including
 * changes made through setContentText. getContentText returns an empty string instead of null.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text input for reasons and suggestions, reporting its content as a String on every change.
 */
public class CustomEditView extends AppCompatEditText {

    /**
     * Only one listener is kept: setting a new one replaces the old one, and null stops the
     * callbacks.
     */
    private OnTextChangedListener onTextChangedListener;

    public CustomEditView(Context context) {
        this(context, null);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set, such as text from XML, are not reported.
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(s.toString());
                }
            }
        });
    }

    public String getContentText() {
        return getText() == null ? "" : getText().toString();
    }

    public void setContentText(String text) {
        // This goes through setText, so the listener is notified by the text watcher.
        setText(text);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }
}
