/*
 * Sets up a line chart with one empty data set per name, no right y axis, and an x axis whose
 * labels come from a list that addEntry fills. The point index doubles as the x value. Each
 * addEntry call appends one label and one point per line at that index, and the formatter turns an
 * x value back into its label.
 */
package garbezo.e_watch.ui.view;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：每个图例名一条线（颜色按同一下标取），每次 addEntry 给每条线加一个点，并记下该点的 X 轴标签
 */
public class LineChartHelper {
    private LineChart lineChart;
    private LineData lineData;
    private List<String> xLabels = new ArrayList<>();

    public LineChartHelper(LineChart lineChart, List<String> names, List<Integer> colors) {
        this.lineChart = lineChart;
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            LineDataSet dataSet = new LineDataSet(new ArrayList<>(), names.get(i));
            // colors must have at least as many entries as names, or get throws.
            dataSet.setColor(colors.get(i));
            dataSet.setCircleColor(colors.get(i));
            dataSet.setLineWidth(1.5f);
            dataSets.add(dataSet);
        }
        lineData = new LineData(dataSets);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // X 轴的值是点的序号，显示为该点的标签
        xAxis.setValueFormatter((value, axis) -> {
            int index = Math.round(value);
            // Values with no label, such as positions before the first point, show as an empty
            // string.
            return index >= 0 && index < xLabels.size() ? xLabels.get(index) : "";
        });
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setData(lineData);
    }

    public void setDescription(String description) {
        lineChart.getDescription().setText(description);
        lineChart.invalidate();
    }

    /**
     * Y 轴范围与刻度数
     */
    public void setYAxis(float max, float min, int labelCount) {
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setAxisMaximum(max);
        yAxis.setAxisMinimum(min);
        // Passing false lets the chart choose evenly spaced labels instead of forcing exactly
        // labelCount.
        yAxis.setLabelCount(labelCount, false);
        lineChart.invalidate();
    }

    /**
     * values 按线的顺序各给一个值
     */
    public void addEntry(List<Integer> values, String xLabel) {
        xLabels.add(xLabel);
        for (int i = 0; i < values.size() && i < lineData.getDataSetCount(); i++) {
            // On the third call the label has index 2, so every line gets a point at x 2. Values
            // beyond the line count are ignored, and a line with no matching value gets no point.
            lineData.getDataSetByIndex(i).addEntry(new Entry(xLabels.size() - 1, values.get(i)));
        }
        lineChart.notifyDataSetChanged();
    }
}
