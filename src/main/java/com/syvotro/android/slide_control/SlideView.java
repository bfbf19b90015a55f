/*
 * Draws a horizontal track between two end dots, with a draggable thumb, and turns the thumb's
 * horizontal position into a float between a down value and an up value. Each constructor funnels
 * into init. init reads the XML attributes, builds one Paint per drawn element, formats the three
 * value strings and installs a touch listener. onMeasure then derives the track geometry that both
 * onDraw and the touch handler read. Dragging goes through setValuePercent, which clamps and
 * stores value and valuePercent, and a main-looper Handler reports the result to the Callback 100
 * ms after the most recent move. The public setters recompute the derived texts and percent, and
 * those that change what is drawn post a redraw.
 */
package com.syvotro.android.slide_control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

public class SlideView extends View {
    /**
     * 最高值文字
     */
    private String upLabel;
    /**
     * 线宽
     */
    private float lineWidth;
    /**
     * 线粗
     */
    private float lineGauge;
    private int valueTextColor;
    private Paint valueTextPaint;
    private float valueTextSize;
    private float valueTextMargin;
    private float valueInnerCircleSize;
    private float valueOuterCircleSize;
    private int valueCircleColor;
    private Paint valueInnerCirclePaint;
    private Paint valueOuterCirclePaint;
    /**
     * Value at the left end of the track; with upValue it maps a percent to a value as downValue +
     * percent * (upValue - downValue).
     */
    private float downValue;
    private float downValueTextSize;
    private int downValueColor;
    private Paint downValueTextPaint;
    private float downValueMargin;
    private String downValueText;
    private float upLabelMargin;
    private int upLabelColor;
    private Paint upLabelTextPaint;
    private float upLabelTextSize;
    /**
     * Value at the right end of the track; for example, down 0 and up 10 put percent 0.3 at the
     * value 3.0.
     */
    private float upValue;
    private float upValueTextSize;
    private int upValueColor;
    private Paint upValueTextPaint;
    private float upValueMargin;
    private String upValueText;
    /**
     * String.format pattern applied to downValue, value and upValue; it must accept a single float
     * argument, otherwise String.format throws an IllegalFormatException.
     */
    private String format;
    /**
     * Delays drag callbacks; it is created in init and only the ACTION_MOVE branch posts to it.
     */
    private Handler handler;
    private static final int MESSAGE_MOVE = 1;
    /**
     * Milliseconds to wait after the latest move before reporting; each new move restarts this
     * wait.
     */
    private static final long MESSAGE_DELAY = 100;
    /**
     * Pixel x of the track's left end and of the down dot's center, and the origin used to convert
     * a touch x into a percent.
     */
    private float lineMarginLeft;
    /**
     * Distance from the right edge of the view to the up dot's center, which is also where the
     * track ends.
     */
    private float lineMarginRight;
    private float upDotSize;
    private Paint upCirclePaint;
    private int upDotColor;
    private float downDotSize;
    private Paint downCirclePaint;
    private int downDotColor;
    private int downLabelColor;
    private float downLabelTextSize;
    private Paint downLabelTextPaint;
    private float downLabelMargin;
    private String downLabel;
    /**
     * Top and bottom of the track bar, set in onMeasure so a bar lineGauge pixels thick sits
     * centered vertically.
     */
    private float lineTop;
    private float lineBottom;
    /**
     * 值百分比
     */
    private float valuePercent;
    /**
     * Formatted current value drawn above the thumb; setValue, setValuePercent and setFormat
     * refresh it.
     */
    private String valueText;
    /**
     * Current value. setValuePercent keeps it within minValue..maxValue, while setValue stores its
     * argument as given and clamps only valuePercent.
     */
    private float value;
    /**
     * 值默认文案
     */
    private static final String DEFAULT_DOWN_LABEL = "最低值";
    /**
     * 最低值默认值
     */
    private static final float DEFAULT_DOWN_VALUE = 0f;
    /**
     * 最高值默认文字
     */
    private static final String DEFAULT_UP_LABEL = "最高值";
    /**
     * 最高值默认值
     */
    private static final float DEFAULT_UP_VALUE = 1f;
    /**
     * 值默认值
     */
    private static final float DEFAULT_VALUE = 0.5f;
    /**
     * 值默认的格式
     */
    private static final String DEFAULT_FORMAT = "%.2f";
    /**
     * 最小值默认值
     */
    private static final float DEFAULT_MIN_VALUE = 0f;
    /**
     * 最大值默认值
     */
    private static final float DEFAULT_MAX_VALUE = 1f;

    /**
     * 最小值
     */
    private float minValue;
    /**
     * 最大值
     */
    private float maxValue;

    /**
     * Construction from code passes null attrs, so init skips the attribute block. Sizes, colors
     * and values stay zero, the labels stay null and are not drawn, and only format falls back to
     * DEFAULT_FORMAT.
     */
    public SlideView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public SlideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The attributes are read before the Paints are built because each Paint takes its size and
     * color from the fields at this point; changing those fields later does not reach the Paints.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            // Resolves attrs against defStyleAttr and defStyleRes; each getter below falls back to
            // a library color or dimension resource when its attribute is absent.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideView, defStyleAttr, defStyleRes);
            if (typedArray != null) {
                downLabel = typedArray.getString(R.styleable.SlideView_slide_view_down_label);
                if (downLabel == null) {
                    downLabel = DEFAULT_DOWN_LABEL;
                }
                upLabel = typedArray.getString(R.styleable.SlideView_slide_view_up_label);
                if (upLabel == null) {
                    upLabel = DEFAULT_UP_LABEL;
                }
                format = typedArray.getString(R.styleable.SlideView_slide_view_value_format);
                if (format == null) {
                    format = DEFAULT_FORMAT;
                }
                downValue = typedArray.getFloat(R.styleable.SlideView_slide_view_down_value, DEFAULT_DOWN_VALUE);
                upValue = typedArray.getFloat(R.styleable.SlideView_slide_view_up_value, DEFAULT_UP_VALUE);
                value = typedArray.getFloat(R.styleable.SlideView_slide_view_value, DEFAULT_VALUE);
                minValue = typedArray.getFloat(R.styleable.SlideView_slide_view_min_value, DEFAULT_MIN_VALUE);
                maxValue = typedArray.getFloat(R.styleable.SlideView_slide_view_max_value, DEFAULT_MAX_VALUE);
                downValueColor = typedArray.getColor(R.styleable.SlideView_slide_view_down_value_color, ContextCompat.getColor(context, R.color.slide_view_down_value_color));
                downDotColor = typedArray.getColor(R.styleable.SlideView_slide_view_down_dot_color, ContextCompat.getColor(context, R.color.slide_view_down_dot_color));
                downLabelColor = typedArray.getColor(R.styleable.SlideView_slide_view_down_label_color, ContextCompat.getColor(context, R.color.slide_view_down_dot_color));
                valueTextColor = typedArray.getColor(R.styleable.SlideView_slide_view_value_label_color, ContextCompat.getColor(context, R.color.slide_view_value_label_color));
                valueCircleColor = typedArray.getColor(R.styleable.SlideView_slide_view_value_circle_color, ContextCompat.getColor(context, R.color.slide_view_value_circle_color));
                upValueColor = typedArray.getColor(R.styleable.SlideView_slide_view_up_value_color, ContextCompat.getColor(context, R.color.slide_view_up_value_color));
                upDotColor = typedArray.getColor(R.styleable.SlideView_slide_view_up_dot_color, ContextCompat.getColor(context, R.color.slide_view_up_dot_color));
                upLabelColor = typedArray.getColor(R.styleable.SlideView_slide_view_up_label_color, ContextCompat.getColor(context, R.color.slide_view_up_label_color));
                // getDimensionPixelSize converts dp or sp to whole pixels, so every size and
                // margin below is an integral pixel count stored as a float.
                downValueTextSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_down_value_text_size, context.getResources().getDimensionPixelSize(R.dimen.slide_view_down_value_text_size));
                downDotSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_down_dot_size, context.getResources().getDimensionPixelSize(R.dimen.slide_view_down_dot_size));
                downLabelTextSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_down_label_text_size, context.getResources().getDimensionPixelSize(R.dimen.slide_view_down_label_text_size));
                valueTextSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_value_text_size, context.getResources().getDimensionPixelSize(R.dimen.slide_view_value_label_text_zie));
                valueInnerCircleSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_value_inner_circle_size, context.getResources().getDimensionPixelSize(R.dimen.slide_view_value_inner_circle_size));
                valueOuterCircleSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_value_outer_circle_size, context.getResources().getDimensionPixelSize(R.dimen.slide_view_value_outer_circle_size));
                upValueTextSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_up_value_text_size, context.getResources().getDimensionPixelSize(R.dimen.slide_view_up_value_text_size));
                upDotSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_up_dot_size, context.getResources().getDimensionPixelSize(R.dimen.slide_view_up_dot_size));
                upLabelTextSize = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_up_label_text_size, context.getResources().getDimensionPixelSize(R.dimen.slide_view_up_label_text_size));
                lineGauge = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_line_gauge, context.getResources().getDimensionPixelSize(R.dimen.slide_view_line_gauge));
                valueTextMargin = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_value_text_margin, context.getResources().getDimensionPixelSize(R.dimen.slide_view_value_text_margin));
                downValueMargin = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_down_value_margin, context.getResources().getDimensionPixelSize(R.dimen.slide_view_down_value_margin));
                downLabelMargin = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_down_label_margin, context.getResources().getDimensionPixelSize(R.dimen.slide_view_down_label_margin));
                upValueMargin = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_up_value_margin, context.getResources().getDimensionPixelSize(R.dimen.slide_view_up_value_margin));
                upLabelMargin = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_up_label_margin, context.getResources().getDimensionPixelSize(R.dimen.slide_view_up_label_margin));
                lineMarginLeft = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_line_margin_left, context.getResources().getDimensionPixelSize(R.dimen.slide_view_line_margin_left));
                lineMarginRight = typedArray.getDimensionPixelSize(R.styleable.SlideView_slide_view_line_margin_right, context.getResources().getDimensionPixelSize(R.dimen.slide_view_line_margin_right));
                // Position of the thumb along the track; for example, value 0.5 between 0 and 1
                // gives 0.5. Unlike in setValue, the result is not clamped here.
                valuePercent = (value - downValue) / (upValue - downValue);
                // Returns the array to the framework; every attribute must be read before this
                // call.
                typedArray.recycle();
            }
        }
        // Repeats the fallback for the case where attrs was null and the block above did not run,
        // so the String.format calls below always get a pattern.
        if (format == null) {
            format = DEFAULT_FORMAT;
        }
        downValueTextPaint = new Paint();
        downValueTextPaint.setTextAlign(Paint.Align.CENTER);
        downValueTextPaint.setTextSize(downValueTextSize);
        downValueTextPaint.setColor(downValueColor);
        downValueTextPaint.setAntiAlias(true);
        downLabelTextPaint = new Paint();
        downLabelTextPaint.setTextAlign(Paint.Align.CENTER);
        downLabelTextPaint.setTextSize(downLabelTextSize);
        downLabelTextPaint.setColor(downLabelColor);
        downLabelTextPaint.setAntiAlias(true);
        valueTextPaint = new Paint();
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setTextSize(valueTextSize);
        valueTextPaint.setColor(valueTextColor);
        valueTextPaint.setAntiAlias(true);
        upValueTextPaint = new Paint();
        upValueTextPaint.setTextAlign(Paint.Align.CENTER);
        upValueTextPaint.setTextSize(upValueTextSize);
        upValueTextPaint.setColor(upValueColor);
        upValueTextPaint.setAntiAlias(true);
        upLabelTextPaint = new Paint();
        upLabelTextPaint.setTextAlign(Paint.Align.CENTER);
        upLabelTextPaint.setTextSize(upLabelTextSize);
        upLabelTextPaint.setColor(upLabelColor);
        upLabelTextPaint.setAntiAlias(true);
        valueInnerCirclePaint = new Paint();
        valueInnerCirclePaint.setStyle(Paint.Style.FILL);
        valueInnerCirclePaint.setColor(valueCircleColor);
        valueInnerCirclePaint.setAntiAlias(true);
        valueOuterCirclePaint = new Paint();
        valueOuterCirclePaint.setStyle(Paint.Style.STROKE);
        valueOuterCirclePaint.setColor(valueCircleColor);
        // The outer ring's stroke is 1 dp converted to pixels, for example 3 px at a density of 3.
        valueOuterCirclePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, context.getResources().getDisplayMetrics()));
        valueOuterCirclePaint.setAntiAlias(true);
        downCirclePaint = new Paint();
        downCirclePaint.setStyle(Paint.Style.FILL);
        downCirclePaint.setColor(downDotColor);
        downCirclePaint.setAntiAlias(true);
        upCirclePaint = new Paint();
        upCirclePaint.setStyle(Paint.Style.FILL);
        upCirclePaint.setColor(upDotColor);
        upCirclePaint.setAntiAlias(true);
        // String.format uses the default locale, so the decimal separator follows the device; with
        // "%.2f", 0.5 becomes 0.50 in English locales.
        downValueText = String.format(format, downValue);
        valueText = String.format(format, value);
        upValueText = String.format(format, upValue);
        // Runs on the main looper, so the callback is always called on the UI thread, and only
        // after drags. The reported value is the down value plus percent times the span, e.g.
        // 0.25 over 0..4 gives 1.0.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_MOVE) {
                    if (callback != null) {
                        callback.onPercentChange(valuePercent,
                                downValue + valuePercent * (upValue - downValue));
                    }
                }
            }
        };
        // Returning true keeps the move and up events of a gesture arriving once its down was
        // accepted. Returning false on a down away from the thumb means no later events of that
        // gesture reach this listener.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 只有按在滑块附近时才处理拖动
                        if (x < valuePercent * lineWidth + lineMarginLeft - valueOuterCircleSize
                                || x > valuePercent * lineWidth + lineMarginLeft + valueOuterCircleSize) {
                            return false;
                        }
                        // Stops a scrolling parent from taking over the gesture once the thumb is
                        // grabbed.
                        if (getParent() instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) getParent();
                            viewGroup.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Inverts the thumb position formula; for example, x 200 with a left
                        // margin of 20 and a width of 360 gives 0.5. Dragging past either end
                        // yields values outside 0..1, which setValuePercent clamps.
                        float newValuePercent = (x - lineMarginLeft) / lineWidth;
                        setValuePercent(newValuePercent);
                        // Dropping the pending message before posting a new one means only the
                        // last move before a 100 ms pause triggers the callback.
                        if (handler.hasMessages(MESSAGE_MOVE)) {
                            handler.removeMessages(MESSAGE_MOVE);
                        }
                        handler.sendEmptyMessageDelayed(MESSAGE_MOVE, MESSAGE_DELAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (getParent() instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) getParent();
                            viewGroup.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Paints back to front: the track bar, the end dots, the thumb ring and filled thumb, then the
     * texts. Every x depends on lineWidth, which onMeasure sets.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float valueCircleCenterX = valuePercent * lineWidth + lineMarginLeft;
        float valueCircleCenterY = viewHeight / 2;
        float upDotCenterX = viewWidth - lineMarginRight;
        float upDotCenterY = viewHeight / 2;
        // The bar runs from the left margin to the up dot's center, between lineTop and
        // lineBottom.
        canvas.drawRect(lineMarginLeft, lineTop,
                upDotCenterX, lineBottom, downValueTextPaint);
        canvas.drawCircle(lineMarginLeft, valueCircleCenterY,
                downDotSize / 2, downCirclePaint);
        canvas.drawCircle(upDotCenterX, upDotCenterY,
                upDotSize / 2, upCirclePaint);
        canvas.drawCircle(valueCircleCenterX, valueCircleCenterY,
                valueOuterCircleSize / 2, valueOuterCirclePaint);
        canvas.drawCircle(valueCircleCenterX, valueCircleCenterY,
                valueInnerCircleSize / 2, valueInnerCirclePaint);
        // The text paints are center aligned, so half of each width gives the text's left and
        // right edges for the overlap checks below.
        float valueTextWidth = valueTextPaint.measureText(valueText);
        float downValueTextWidth = downValueTextPaint.measureText(downValueText);
        float upValueTextWidth = upValueTextPaint.measureText(upValueText);

        canvas.drawText(valueText, valueCircleCenterX,
                valueCircleCenterY - valueTextMargin, valueTextPaint);
        // Draws the down value text only if its right edge plus a 10 px gap stays left of the
        // value text's left edge; for example, a left margin of 20 and a text width of 40 require
        // the value text to start after 50.
        if (lineMarginLeft + downValueTextWidth / 2 + 10 < valueCircleCenterX -
                valueTextWidth / 2) {
            canvas.drawText(downValueText, lineMarginLeft,
                    valueCircleCenterY - downValueMargin, downValueTextPaint);
        }
        // The same check at the right end: the up value text is hidden once the value text comes
        // within 10 px of it.
        if (viewWidth - lineMarginRight -
                upValueTextWidth / 2 - 10 > valueCircleCenterX + valueTextWidth / 2) {
            canvas.drawText(upValueText, upDotCenterX,
                    upDotCenterY - upValueMargin, upValueTextPaint);
        }
        // Labels sit below the track center at their margins and are skipped when null or empty.
        if (downLabel != null && downLabel.length() > 0) {
            canvas.drawText(downLabel, lineMarginLeft,
                    valueCircleCenterY + downLabelMargin, downLabelTextPaint);
        }
        if (upLabel != null && upLabel.length() > 0) {
            canvas.drawText(upLabel, viewWidth - lineMarginRight,
                    upDotCenterY + upLabelMargin, upLabelTextPaint);
        }
    }

    /**
     * Derives the geometry from the measured size; for example, 400 x 100 with margins of 20 and
     * 20 and a gauge of 4 gives lineWidth 360, lineTop 48 and lineBottom 52.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        lineTop = (getMeasuredHeight() - lineGauge) / 2;
        lineBottom = lineTop + lineGauge;
        lineWidth = getMeasuredWidth() - lineMarginRight - lineMarginLeft;
    }

    /**
     * Null until setCallback is called; the handler checks for null before each call.
     */
    private Callback callback;

    /**
     * Receives the thumb percent and the matching value, called from the main-looper handler after
     * a drag pauses.
     */
    public interface Callback {
        /**
         * 回调方法
         *
         * @param percent 当前值百分比
         * @param value   当前值
         */
        void onPercentChange(float percent, float value);
    }

    public void setDownLabel(String downLabel) {
        this.downLabel = downLabel;
        postInvalidate();
    }

    public void setUpLabel(String upLabel) {
        this.upLabel = upLabel;
        postInvalidate();
    }

    /**
     * Recomputes the thumb percent from the unchanged value, so the thumb moves while the value
     * stays the same; the percent is not clamped here.
     */
    public void setDownValue(float downValue) {
        this.downValue = downValue;
        downValueText = String.format(format, downValue);
        valuePercent = (value - downValue) / (upValue - downValue);
        postInvalidate();
    }

    /**
     * Like setDownValue: the value stays the same and only the thumb position and the right-end
     * text change.
     */
    public void setUpValue(float upValue) {
        this.upValue = upValue;
        upValueText = String.format(format, upValue);
        valuePercent = (value - downValue) / (upValue - downValue);
        postInvalidate();
    }

    /**
     * Clamps only the percent, so the thumb stays on the track while value and its text keep the
     * exact argument; for example, 15 on 0..10 draws the thumb at the right end labelled 15.00.
     * minValue, maxValue and the callback are not involved.
     */
    public void setValue(float value) {
        this.value = value;
        valuePercent = (value - downValue) / (upValue - downValue);
        if (valuePercent < 0) {
            valuePercent = 0;
        }
        if (valuePercent > 1) {
            valuePercent = 1;
        }
        valueText = String.format(format, value);
        postInvalidate();
    }

    /**
     * First clamps the percent to 0..1, then maps it to a value and clamps that to
     * minValue..maxValue, recomputing the percent from the clamped value. For example, on 0..10
     * with a min of 2, percent 0.1 gives 1, so value becomes 2 and the percent 0.2. The callback
     * is not notified here; only the drag path schedules it.
     */
    public void setValuePercent(float valuePercent) {
        float newValuePercent = valuePercent;
        if (newValuePercent < 0) {
            newValuePercent = 0;
        }
        if (newValuePercent > 1) {
            newValuePercent = 1;
        }
        float newValue = downValue + (upValue - downValue) * newValuePercent;
        if (newValue < minValue) {
            value = minValue;
            this.valuePercent = (value - downValue) / (upValue - downValue);
        } else if (newValue > maxValue) {
            value = maxValue;
            this.valuePercent = (value - downValue) / (upValue - downValue);
        } else {
            value = newValue;
            this.valuePercent = newValuePercent;
        }
        valueText = String.format(format, value);
        postInvalidate();
    }

    /**
     * Reformats all three texts so they share the new pattern.
     */
    public void setFormat(String format) {
        this.format = format;
        downValueText = String.format(format, downValue);
        valueText = String.format(format, value);
        upValueText = String.format(format, upValue);
        postInvalidate();
    }

    /**
     * Replaces any earlier callback; only the most recently set one is notified.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public float getValue() {
        return value;
    }

    /**
     * Takes effect at the next setValuePercent call; the current value and thumb are left as they
     * are and no redraw is posted.
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    /**
     * Like setMinValue, this applies only to later setValuePercent calls, whether from a drag or
     * from code.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
}
