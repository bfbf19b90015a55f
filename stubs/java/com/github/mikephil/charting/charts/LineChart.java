// Stand-in for the MPAndroidChart library's LineChart (not served here): only the members this app calls.
// Draws each data set as a line with dots from y = 0 up to the largest value, the x labels of getXAxis() under it,
// and on a tap the marker view at the nearest point of the first data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final float density;
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
        marker.setChartView(this);
    }

    /**
     * Highlights the first point given (its x is the point's index), or none for null or an empty array.
     */
    public void highlightValues(Highlight[] highs) {
        // Here the Highlight's x is taken as the point's index and its data set index is ignored,
        // always using the first data set, unlike MPAndroidChart, which finds the entry by data
        // set index and x value.
        highlight = highs == null || highs.length == 0 ? null : highs[0];
        ILineDataSet first = data == null ? null : data.getDataSetByIndex(0);
        if (highlight != null && marker != null && first != null) {
            marker.refreshContent(first.getEntryForIndex((int) highlight.getX()), highlight);
        }
        invalidate();
    }

    private int pointCount() {
        int count = 0;
        for (ILineDataSet set : data.getDataSets()) {
            count = Math.max(count, set.getEntryCount());
        }
        return count;
    }

    private float maxY() {
        float max = 1;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        return max;
    }

    private float left() {
        return 16 * density;
    }

    private float bottom() {
        return getHeight() - 20 * density;
    }

    private float xPos(int index, int count) {
        float width = getWidth() - 2 * left();
        return left() + (count > 1 ? width * index / (count - 1) : width / 2);
    }

    private float yPos(float value, float max) {
        float top = 8 * density;
        return bottom() - (bottom() - top) * value / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which shows its no-data
        // text.
        if (data == null) {
            return;
        }
        int count = pointCount();
        float max = maxY();
        for (ILineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = xPos(i, count);
                float y = yPos(set.getEntryForIndex(i).getY(), max);
                if (i > 0) {
                    canvas.drawLine(xPos(i - 1, count), yPos(set.getEntryForIndex(i - 1).getY(), max), x, y, linePaint);
                }
                canvas.drawCircle(x, y, 3 * density, linePaint);
            }
        }
        int step = xAxis.isForceLabelsEnabled() ? Math.max(1, count / xAxis.getLabelCount())
                : Math.max(1, (int) Math.ceil(count / (double) xAxis.getLabelCount()));
        for (int i = 0; i < count; i += step) {
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(i), xPos(i, count), getHeight() - 6 * density, textPaint);
        }
        ILineDataSet first = data.getDataSetByIndex(0);
        if (marker != null && highlight != null && first != null) {
            int index = (int) highlight.getX();
            marker.draw(canvas, xPos(index, count), yPos(first.getEntryForIndex(index).getY(), max));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ILineDataSet first = data == null ? null : data.getDataSetByIndex(0);
        if (first == null || first.getEntryCount() == 0) {
            return false;
        }
        // Each tap highlights the nearest point, and there is no drag or zoom; unlike
        // MPAndroidChart, a second tap on the same point does not clear the highlight.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int count = pointCount();
            float width = getWidth() - 2 * left();
            int index = count > 1 ? Math.round((event.getX() - left()) * (count - 1) / width) : 0;
            index = Math.max(0, Math.min(first.getEntryCount() - 1, index));
            Entry entry = first.getEntryForIndex(index);
            highlight = new Highlight(index, entry.getY(), 0);
            if (marker != null) {
                marker.refreshContent(entry, highlight);
            }
            invalidate();
        }
        return true;
    }
}
