/*
 * Draws the popup shown over a tapped point of a line chart: a title for the tapped x position and
 * one row per recognised data set, with that set's y value at the same index. refreshContent first
 * hides all five rows. It then picks the title from the first data set's entry count: seven gives
 * weekdays, twelve gives months, and any other positive count gives day of month. Last, it shows
 * only the rows whose labels match the chart item string resources. getOffset places the popup
 * centred above the point.
 */
package com.belvovio.smart_logistics.inspection.worker.chart;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.belvovio.smart_logistics.R;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义MarkerView
 */
public class LineChartMarkerView extends MarkerView {
    private Context mContext;
    private TextView title;
    private LinearLayout ll_all;
    private TextView all;
    private LinearLayout ll_complete;
    private TextView complete;
    private LinearLayout ll_lose;
    private TextView lose;
    private LinearLayout ll_overtime;
    private TextView overtime;
    private LinearLayout ll_excep;
    private TextView excep;

    /**
     * Indexed by x position, so entry 0 of a seven-point set is Monday and entry 0 of a
     * twelve-point set is January.
     */
    private List<String> weekList = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");
    private List<String> yearList = Arrays.asList("一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月");

    public LineChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.mContext = context;

        title = (TextView) findViewById(R.id.tv_title);

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        all = (TextView) findViewById(R.id.tv_all_num);

        ll_complete = (LinearLayout) findViewById(R.id.ll_complete);
        complete = (TextView) findViewById(R.id.tv_complete_num);

        ll_lose = (LinearLayout) findViewById(R.id.ll_lose);
        lose = (TextView) findViewById(R.id.tv_lose_num);

        ll_overtime = (LinearLayout) findViewById(R.id.ll_overtime);
        overtime = (TextView) findViewById(R.id.tv_overtime_num);

        ll_excep = (LinearLayout) findViewById(R.id.ll_excep);
        excep = (TextView) findViewById(R.id.tv_excep_num);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        //设置所有item的可见性为false
        ll_all.setVisibility(View.GONE);
        ll_complete.setVisibility(View.GONE);
        ll_lose.setVisibility(View.GONE);
        ll_overtime.setVisibility(View.GONE);
        ll_excep.setVisibility(View.GONE);

        // The highlighted x is truncated to an int and used directly as an entry index, so chart
        // entries are expected at x 0, 1, 2 and so on.
        int xIndex = (int) highlight.getX(); //获得x轴刻度值索引
        LineChart lineChart = this.getChartView(); //获得图表
        LineData lineData = lineChart.getLineData(); //获得折线图数据
        LineDataSet tempLineDataSet = (LineDataSet) lineData.getDataSetByIndex(0); //取第一个set
        // The first set's count decides both the clamp and the title, so every other set needs at
        // least as many points. For example, x 9 on a seven-point set is clamped to 6 and titled
        // 周日.
        int setCount = tempLineDataSet.getEntryCount(); //数据集每个点个数
        //计算下标
        xIndex = Math.min(setCount-1, xIndex);
        //设置标题属性
        if (7 == setCount) { //7天一周
            title.setText(weekList.get(xIndex));
        } else if (12 == setCount) { //12月一年
            title.setText(yearList.get(xIndex));
        } else if (setCount > 0) { //按天显示
            // Index 0 is the 1st, so index 14 gives "15号".
            title.setText(""+(xIndex+1)+"号");
        }
        // Rows are matched by comparing each set's label with a string resource. A set whose label
        // matches none is skipped, and a row appears only if a set carries its label. Hiding every
        // row first keeps values from the previous tap out of this popup.
        for (ILineDataSet iLineDataSet : lineData.getDataSets()) {
            LineDataSet lineDataSet = (LineDataSet) iLineDataSet;
            String label = lineDataSet.getLabel(); //每组数据对应的标签
            Entry entry = lineDataSet.getEntryForIndex(xIndex); //点击索引对应的点
            int yValue = (int) entry.getY(); //y值
            //设置显示
            if (label.equals(mContext.getResources().getString(R.string.line_chart_item_all))) {
                ll_all.setVisibility(View.VISIBLE);
                all.setText(""+yValue);
            } else if (label.equals(mContext.getResources().getString(R.string.line_chart_item_complete))) {
                ll_complete.setVisibility(View.VISIBLE);
                complete.setText(""+yValue);
            } else if (label.equals(mContext.getResources().getString(R.string.line_chart_item_lose))) {
                ll_lose.setVisibility(View.VISIBLE);
                lose.setText(""+yValue);
            } else if (label.equals(mContext.getResources().getString(R.string.line_chart_item_overtime))) {
                ll_overtime.setVisibility(View.VISIBLE);
                overtime.setText(""+yValue);
            } else if (label.equals(mContext.getResources().getString(R.string.line_chart_item_excep))) {
                ll_excep.setVisibility(View.VISIBLE);
                excep.setText(""+yValue);
            }
        }
        // Called after the texts change, so the base MarkerView measures and lays out the updated
        // content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the popup left by half its width and up by its full height, so its bottom centre
        // sits on the tapped point.
        return new MPPointF(-(getWidth()/2), -getHeight());
    }
}
