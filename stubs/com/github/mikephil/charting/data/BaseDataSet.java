// Stand-in for MPAndroidChart's BaseDataSet (not served for this build): label, colours and value style of a data set.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Storing null brings back the default below; the library ignores a null formatter and keeps the
 * one already set.
 */
public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> {
    private final List<Integer> colors = new ArrayList<>();
    private String label;
    private IValueFormatter valueFormatter;
    private float valueTextSize = 8f;
    private int valueTextColor = Color.BLACK;
    private boolean drawIcons = true;

    public BaseDataSet(String label) {
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * Without a formatter of its own a value is shown as a whole number, or with one decimal.
     */
    @Override
    public IValueFormatter getValueFormatter() {
        if (valueFormatter != null) {
            return valueFormatter;
        }
        // The library's default always shows one decimal with digit grouping, so 5 gives "5.0";
        // here whole values drop the decimal.
        return (value, entry, dataSetIndex, viewPortHandler) ->
                value == (int) value ? String.valueOf((int) value) : String.format(java.util.Locale.US, "%.1f", value);
    }

    @Override
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * Recomputes the value range after the entries changed.
     */
    public void notifyDataSetChanged() {
        calcMinMax();
    }
}
