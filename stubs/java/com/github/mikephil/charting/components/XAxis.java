// Stand-in for the MPAndroidChart library's XAxis (not served here): how many x labels the chart draws and their text.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {

    private ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private int labelCount = 6;
    private boolean forceLabels;

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * At most count labels; with force exactly count, spread evenly, else one every few points.
     */
    public void setLabelCount(int count, boolean force) {
        // MPAndroidChart keeps the label count between 2 and 25; this stub only raises it to at
        // least 1.
        labelCount = Math.max(1, count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
