// Stand-in for the AutoScrollTextView library's VerticalTextview (not served here): only the members this app calls.
// A TextSwitcher that shows the lines of setTextList one after another, sliding each up, and reports a click with the
// index of the line shown.
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextview extends TextSwitcher {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> textList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float textSize = 14;
    private int padding;
    private int textColor = 0xFF000000;
    private long stillTime = 3000;
    private int currentIndex = -1;
    private boolean scrolling;
    private OnItemClickListener itemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!textList.isEmpty()) {
                currentIndex = (currentIndex + 1) % textList.size();
                setText(textList.get(currentIndex));
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setMaxLines(1);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            return view;
        });
        setOnClickListener(v -> {
            if (itemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                itemClickListener.onItemClick(currentIndex);
            }
        });
        setAnimTime(300);
    }

    /**
     * Text size in sp, padding in pixels and colour of the lines; call before the first line shows.
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(textColor);
        }
    }

    public void setAnimTime(long animDuration) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        textList.addAll(titles);
        currentIndex = textList.isEmpty() ? -1 : 0;
        setCurrentText(textList.isEmpty() ? "" : textList.get(0));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void startAutoScroll() {
        if (!scrolling) {
            scrolling = true;
            handler.postDelayed(next, stillTime);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }
}
