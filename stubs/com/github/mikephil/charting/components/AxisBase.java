// Stand-in for MPAndroidChart's AxisBase (not served for this build): range, label count, step and label text of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private boolean customAxisMin;
    private boolean customAxisMax;
    private int decimals;
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /**
     * Between 2 and 25 labels, as in the library.
     */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(count, 25));
        forceLabels = false;
    }

    /**
     * force: exactly this many labels, spread evenly from minimum to maximum.
     */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    /**
     * The smallest step between two labels.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        mAxisMaximum = max;
    }

    /**
     * The maximum is taken from the data again.
     */
    public void resetAxisMaximum() {
        customAxisMax = false;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * Without a formatter of its own, labels get as many decimals as the label step needs.
     */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : new DefaultAxisValueFormatter(decimals);
    }

    /**
     * Sets the axis range from the data range, unless a custom bound was given.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? mAxisMinimum : dataMin;
        float max = customAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            if (!customAxisMin) {
                min = min - 1f;
            }
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    /**
     * The axis positions that get a label.
     */
    public float[] computeLabelPositions() {
        float range = mAxisMaximum - mAxisMinimum;
        if (range <= 0f) {
            return new float[0];
        }
        if (forceLabels) {
            float[] positions = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                positions[i] = mAxisMinimum + range * i / (labelCount - 1);
            }
            decimals = digitsFor(range / (labelCount - 1));
            return positions;
        }
        double interval = range / labelCount;
        if (granularityEnabled && interval < granularity) {
            interval = granularity;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        double residual = interval / magnitude;
        interval = (residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1) * magnitude;
        if (granularityEnabled) {
            interval = Math.ceil(interval / granularity) * granularity;
        }
        decimals = digitsFor(interval);
        double first = Math.ceil(mAxisMinimum / interval) * interval;
        int n = 0;
        for (double f = first; f <= mAxisMaximum + interval * 1e-6; f += interval) {
            n++;
        }
        float[] positions = new float[n];
        for (int i = 0; i < n; i++) {
            positions[i] = (float) (first + i * interval);
        }
        return positions;
    }

    private static int digitsFor(double step) {
        return step >= 1 || step <= 0 ? 0 : (int) Math.ceil(-Math.log10(step));
    }
}
