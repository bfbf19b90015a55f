/*
 * Draws an on/off switch as a pill-shaped track with a round knob and keeps its state in
 * switchStatus. A tap flips the state to a SWITCHING_TO_ value, starts a track colour fade and a
 * knob slide, and schedules a main-looper message ANIMATION_DURATION later. That message settles
 * the state, sets the view selected and tells the listener. setOn can take the same animated path,
 * or cancel all animations and pending messages and jump straight to the final drawing without
 * notifying the listener. onDraw reads the track colour from paint and the knob offset from
 * insideButtonX, which the animators and updateUi write.
 */
package com.syvotro.android.ui.switch_view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

public class SwitchView extends View {
    private Paint insideButtonPaint;
    private Paint paint;
    private ValueAnimator onAnimator;
    private ValueAnimator offAnimator;
    private int backgroundColor;
    private int selectedBackgroundColor;
    /**
     * Knob offset in pixels from its left rest position: 0 when off, getXTrans when on.
     */
    private int insideButtonX;
    private ValueAnimator insideButtonOnAnimator;
    private ValueAnimator insideButtonOffAnimator;
    /**
     * Inset in pixels between the track edge and the knob; it also shrinks the knob radius.
     */
    private int margin;
    private SwitchChangeListener listener;
    /**
     * Starts OFF, which matches init setting the track to backgroundColor and leaving the knob
     * offset at 0.
     */
    private SwitchStatus switchStatus = SwitchStatus.OFF;
    /**
     * Message code of the delayed settle message that updateHandler sends.
     */
    private static final int SWITCH_ON_AND_OFF = 1002;
    private Handler handler;

    public SwitchView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        insideButtonPaint = new Paint();
        insideButtonPaint.setStyle(Paint.Style.FILL);
        insideButtonPaint.setAntiAlias(true);

        // Resource values are read first as defaults; each is then overridden by the matching
        // styled attribute when attrs is given.
        margin = getResources().getDimensionPixelOffset(R.dimen.switch_view_inside_button_margin);
        backgroundColor = ContextCompat.getColor(context, R.color.switch_view_background_color);
        selectedBackgroundColor = ContextCompat.getColor(context, R.color.switch_view_background_color_selected);
        int insideButtonBackgroundColor = ContextCompat.getColor(context, R.color.switch_view_inside_button_background_color);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyleAttr, defStyleRes);
            if (typedArray != null) {
                margin = typedArray.getDimensionPixelOffset(R.styleable.SwitchView_switch_view_inside_button_margin, margin);
                backgroundColor = typedArray.getColor(R.styleable.SwitchView_switch_view_background_color, backgroundColor);
                insideButtonBackgroundColor = typedArray.getColor(R.styleable.SwitchView_switch_view_inside_button_background_color, insideButtonBackgroundColor);
                selectedBackgroundColor = typedArray.getColor(R.styleable.SwitchView_switch_view_background_selected_color, selectedBackgroundColor);
                // Recycled as soon as the values are read; nothing later uses the TypedArray.
                typedArray.recycle();
            }
        }
        // ArgbEvaluator blends each colour channel, so the track fades between the two colours.
        // The colours are captured here, so later changes to the fields do not reach the
        // animators.
        onAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, selectedBackgroundColor)
                .setDuration(ANIMATION_DURATION);
        onAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                paint.setColor(color);
                invalidate();
            }
        });
        offAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), selectedBackgroundColor, backgroundColor)
                .setDuration(ANIMATION_DURATION);
        offAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                paint.setColor(color);
                invalidate();
            }
        });
        paint.setColor(backgroundColor);
        insideButtonPaint.setColor(insideButtonBackgroundColor);
        // Bound to the main looper, so the settle step and the listener call run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SWITCH_ON_AND_OFF) {
                    updateSwitchSelectedStatus();
                    return;
                }
            }
        };
        // Every click toggles, including while an animation is still running.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSwitchView();
            }
        });
    }

    /**
     * In milliseconds. Shared by the colour fades, the knob slides and the settle delay, so the
     * listener fires as the animations end.
     */
    private static final int ANIMATION_DURATION = 250;


    /**
     * paint holds the current track colour and insideButtonX the knob offset; the animators or
     * updateUi change both before calling invalidate.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // radius is half the height. The two end circles plus the middle rect form the pill.
        // Example: height 60, width 120, margin 6 gives circles centred at x 30 and 90, a rect
        // from 30 to 90, and a knob of radius 24 centred at (insideButtonX + 30, 30).
        int radius = height / 2;
        canvas.drawCircle(radius, radius, radius, paint);
        canvas.drawCircle(width - radius, radius, radius, paint);
        canvas.drawRect(radius, 0, width - radius, height, paint);
        int insideButtonRadius = radius - margin;
        canvas.drawCircle(insideButtonX + margin + insideButtonRadius, margin + insideButtonRadius, insideButtonRadius, insideButtonPaint);
    }

    public void setOnSwitchChangeListener(SwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setOn(boolean on) {
        setOn(on, false);
    }

    /**
     * Returns early only for a matching settled state. Asking for on during SWITCHING_TO_ON passes
     * this check and, with animation, restarts the on animations and the settle delay.
     */
    public void setOn(boolean on, boolean needAnimation) {
        if ((on && switchStatus == SwitchStatus.ON) || (!on && switchStatus == SwitchStatus.OFF)) {
            return;
        }
        if (needAnimation) {
            if (on) {
                switchStatus = SwitchStatus.SWITCHING_TO_ON;
            } else {
                switchStatus = SwitchStatus.SWITCHING_TO_OFF;
            }
            updateAnimation();
        } else {
            // Removing the pending settle message means this jump neither calls the listener nor
            // changes the selected flag.
            handler.removeMessages(SWITCH_ON_AND_OFF);
            onAnimator.cancel();
            offAnimator.cancel();
            if (insideButtonOnAnimator != null) {
                insideButtonOnAnimator.cancel();
            }
            if (insideButtonOffAnimator != null) {
                insideButtonOffAnimator.cancel();
            }
            if (on) {
                switchStatus = SwitchStatus.ON;
            } else {
                switchStatus = SwitchStatus.OFF;
            }
            // Posted, so the knob position comes from getXTrans with the view's size when the
            // runnable runs rather than at this call.
            post(new Runnable() {
                @Override
                public void run() {
                    updateUi();
                }
            });
        }
    }

    /**
     * Transitional states count as their target, so right after a tap this already reports the new
     * value.
     */
    public boolean isOn() {
        return switchStatus == SwitchStatus.ON || switchStatus == SwitchStatus.SWITCHING_TO_ON;
    }

    private void startOffAnimation() {
        startBackgroundOffAnimation();
        startInsideButtonOffAnimation();
    }

    private void startOnAnimation() {
        startBackgroundOnAnimation();
        startInsideButtonOnAnimation();
    }

    private void startInsideButtonOffAnimation() {
        getInsideButtonOffAnimator().start();
    }

    private void startInsideButtonOnAnimation() {
        getInsideButtonOnAnimator().start();
    }

    private void startBackgroundOffAnimation() {
        offAnimator.start();
    }

    private void startBackgroundOnAnimation() {
        onAnimator.start();
    }

    /**
     * Knob travel is the width minus the knob diameter minus both margins, which reduces to width
     * minus height. Example: width 120, height 60, margin 6 gives 120 - 48 - 12 = 60.
     */
    private float getXTrans() {
        return getWidth() - (getHeight() - margin * 2f) - margin * 2f;
    }

    /**
     * Created on first use. The travel range is read from the current size on every frame.
     */
    private ValueAnimator getInsideButtonOnAnimator() {
        if (insideButtonOnAnimator == null) {
            insideButtonOnAnimator = ValueAnimator.ofInt(0, (int) getXTrans());
            insideButtonOnAnimator.setDuration(ANIMATION_DURATION);
            insideButtonOnAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            insideButtonOnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    insideButtonX = (int) (animation.getAnimatedFraction() * getXTrans());
                    invalidate();
                }
            });
        }
        return insideButtonOnAnimator;
    }

    /**
     * Mirror of the on animator: the offset is (1 - fraction) times the current travel, so with a
     * travel of 60, a fraction of 0.25 puts the knob at 45.
     */
    private ValueAnimator getInsideButtonOffAnimator() {
        if (insideButtonOffAnimator == null) {
            insideButtonOffAnimator = ValueAnimator.ofInt((int) getXTrans(), 0);
            insideButtonOffAnimator.setDuration(ANIMATION_DURATION);
            insideButtonOffAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            insideButtonOffAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    insideButtonX = (int) ((1f - animation.getAnimatedFraction()) * getXTrans());
                    invalidate();
                }
            });
        }
        return insideButtonOffAnimator;
    }

    /**
     * Runs from the settle message: turns a SWITCHING_ value, or an already settled one, into its
     * final state, updates the selected flag and notifies the listener with the final value.
     */
    private void updateSwitchSelectedStatus() {
        switch (switchStatus) {
            case ON:
            case SWITCHING_TO_ON:
                switchStatus = SwitchStatus.ON;
                setSelected(true);
                if (listener != null) {
                    listener.switchChanged(true);
                }
                break;
            case OFF:
            case SWITCHING_TO_OFF:
                switchStatus = SwitchStatus.OFF;
                setSelected(false);
                if (listener != null) {
                    listener.switchChanged(false);
                }
                break;
        }
    }

    private void toggleSwitchView() {
        // A tap during an animation reverses from the target state, so SWITCHING_TO_ON becomes
        // SWITCHING_TO_OFF.
        switch (switchStatus) {
            case ON:
                switchStatus = SwitchStatus.SWITCHING_TO_OFF;
                break;
            case SWITCHING_TO_ON:
                switchStatus = SwitchStatus.SWITCHING_TO_OFF;
                break;
            case OFF:
                switchStatus = SwitchStatus.SWITCHING_TO_ON;
                break;
            case SWITCHING_TO_OFF:
                switchStatus = SwitchStatus.SWITCHING_TO_ON;
                break;
        }
        updateAnimation();
    }

    /**
     * Starts animations only for a SWITCHING_ state; a settled state just reschedules the settle
     * message.
     */
    private void updateAnimation() {
        switch (switchStatus) {
            case SWITCHING_TO_ON:
                startOnAnimation();
                break;
            case SWITCHING_TO_OFF:
                startOffAnimation();
                break;
        }
        updateHandler();
    }

    /**
     * Only settled states change the knob offset and colour; transitional states just redraw with
     * the current values.
     */
    private void updateUi() {
        switch (switchStatus) {
            case ON:
                insideButtonX = (int) getXTrans();
                paint.setColor(selectedBackgroundColor);
                break;
            case OFF:
                insideButtonX = 0;
                paint.setColor(backgroundColor);
                break;
        }
        invalidate();
    }

    private void updateHandler() {
        // Any pending message is dropped first, so rapid taps settle once, ANIMATION_DURATION
        // after the last tap.
        if (handler.hasMessages(SWITCH_ON_AND_OFF)) {
            handler.removeMessages(SWITCH_ON_AND_OFF);
        }
        handler.sendEmptyMessageDelayed(SWITCH_ON_AND_OFF, ANIMATION_DURATION);
    }
}
