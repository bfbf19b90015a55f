package com.belvovio.smart_logistics.inspection.worker.chart;

import com.belvovio.smart_logistics.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the inspection statistics line chart: one line per shown series, x values being the
 * point indices 0..n-1 that the x-axis labels and the marker map back to dates.
 */
public class InspectionLineChartManager {
    /**
     * Labels drawn on a month chart; every day of the month would not fit.
     */
    private static final int MONTH_LABEL_COUNT = 6;

    /**
     * The chart that every method here draws on; it is set once and never replaced.
     */
    private LineChart lineChart;

    public InspectionLineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
    }

    /**
     * datas.get(i) is the series named names.get(i), drawn in colors.get(i).
     */
    public void showLineChart(List<List<Integer>> datas, List<String> names, List<Integer> colors) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        // names and colors must have at least datas.size() entries, or get(i) throws for the extra
        // series.
        for (int i = 0; i < datas.size(); i++) {
            List<Entry> entries = new ArrayList<>();
            List<Integer> values = datas.get(i);
            for (int x = 0; x < values.size(); x++) {
                // The x value is the position in the series, so [3, 5, 2] becomes points (0,3),
                // (1,5), (2,2). Every series shares these indices, which keeps them aligned under
                // one date label.
                entries.add(new Entry(x, values.get(x)));
            }
            LineDataSet dataSet = new LineDataSet(entries, names.get(i));
            dataSet.setColor(colors.get(i));
            dataSets.add(dataSet);
        }
        // Replaces whatever data the chart showed before; invalidate() makes it redraw now instead
        // of on the next layout pass.
        lineChart.setData(new LineData(dataSets));
        lineChart.invalidate();
    }

    /**
     * Labels point i with labels.get(i). A month chart shows a few spread labels, other charts
     * one per point.
     */
    public void setXAxisData(List<String> labels, int count, boolean isMonth) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis can ask for fractional positions, and the cast truncates them, so 2.7
                // shows the label of point 2.
                int index = (int) value;
                // Positions outside the label list, such as negative axis padding, get an empty
                // label instead of throwing.
                return index >= 0 && index < labels.size() ? labels.get(index) : "";
            }
        });
        if (isMonth) {
            // With force false the library picks the spacing of at most six labels, so a 31-day
            // month shows six spread dates, not 31.
            xAxis.setLabelCount(Math.min(count, MONTH_LABEL_COUNT), false);
        } else {
            // Forcing the count puts exactly count labels at even steps, so count should equal the
            // number of points for each label to sit on its own point.
            xAxis.setLabelCount(count, true);
        }
        lineChart.invalidate();
    }

    /**
     * Shows every series' value at the touched point.
     */
    public void setMarkerView() {
        // The marker's view is inflated from the inspection_line_chart_marker layout. Tying it to
        // the chart lets it read the touched point's data.
        LineChartMarkerView markerView = new LineChartMarkerView(lineChart.getContext(), R.layout.inspection_line_chart_marker);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
    }
}
