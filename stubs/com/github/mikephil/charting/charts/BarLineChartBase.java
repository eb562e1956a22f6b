// Stand-in for MPAndroidChart's BarLineChartBase (not served for this build): a chart with an x axis and two y axes, mapping values to pixels and drawing axes, grid and labels. Drag and zoom gestures are not played (the app turns them off); their settings are kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Recomputes the axis ranges and the data-area offsets on every draw, then maps values to pixels
 * in that area and draws the grid, the clipped data and highlights, the values, the axis lines and
 * the labels, in that order. Unlike the library, the drag, scale and pinch flags are only stored
 * here: no gesture handling reads them.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDrawGridBackground;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Fills the data area with light grey.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /**
     * True when the x axis runs upwards at the left and values grow to the right.
     */
    protected boolean isHorizontal() {
        return false;
    }

    /**
     * Extra x range before the first and after the last entry.
     */
    protected float xPadding() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawValues(Canvas canvas);

    protected abstract void drawHighlights(Canvas canvas);

    /**
     * Pixel of an x/y value pair in the data area.
     */
    protected PointF toPixel(float x, float y) {
        // Every value goes through the left axis range, also for data sets bound to the right
        // axis. The library maps each data set through the transformer of its own axis.
        RectF r = mViewPortHandler.getContentRect();
        float xRange = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float yRange = mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum;
        float xShare = xRange == 0f ? 0f : (x - mXAxis.mAxisMinimum) / xRange;
        float yShare = yRange == 0f ? 0f : (y - mAxisLeft.mAxisMinimum) / yRange;
        if (isHorizontal()) {
            return new PointF(r.left + yShare * r.width(), r.bottom - xShare * r.height());
        }
        return new PointF(r.left + xShare * r.width(), r.bottom - yShare * r.height());
    }

    /**
     * The x value under a pixel of the data area.
     */
    protected float xValueAt(float px, float py) {
        RectF r = mViewPortHandler.getContentRect();
        float share = isHorizontal() ? (r.bottom - py) / r.height() : (px - r.left) / r.width();
        return mXAxis.mAxisMinimum + share * (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
    }

    /**
     * The y value under a pixel of the data area.
     */
    protected float yValueAt(float px, float py) {
        RectF r = mViewPortHandler.getContentRect();
        float share = isHorizontal() ? (px - r.left) / r.width() : (r.bottom - py) / r.height();
        return mAxisLeft.mAxisMinimum + share * (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
    }

    private void calcAxes() {
        float xMin = mData.getEntryCount() == 0 ? 0f : mData.getXMin();
        float xMax = mData.getEntryCount() == 0 ? 0f : mData.getXMax();
        float yMin = mData.getEntryCount() == 0 ? 0f : mData.getYMin();
        float yMax = mData.getEntryCount() == 0 ? 0f : mData.getYMax();
        mXAxis.calculate(xMin - xPadding(), xMax + xPadding());
        // Both y axes get the range of all data sets together. The library gives each axis only
        // the range of the data sets that depend on it.
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    private float widestLabel(AxisBase axis, float[] positions) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0f;
        for (float p : positions) {
            widest = Math.max(widest, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(p, axis)));
        }
        return widest;
    }

    private boolean labelsOutside(YAxis axis) {
        return axis.isEnabled() && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private void calcOffsets(float[] xLabels, float[] leftLabels, float[] rightLabels) {
        float left = dp(15f);
        float top = dp(15f);
        float right = dp(15f);
        float bottom = dp(15f);
        float xGap = dp(mXAxis.getYOffset());
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        if (isHorizontal()) {
            float xSpace = mXAxis.isEnabled() ? widestLabel(mXAxis, xLabels) + xGap : 0f;
            left += xBottom ? xSpace : 0f;
            right += xTop ? xSpace : 0f;
            top += labelsOutside(mAxisLeft) ? lineHeight(mAxisLeft.getTextSize()) + dp(mAxisLeft.getYOffset()) : 0f;
            bottom += labelsOutside(mAxisRight) ? lineHeight(mAxisRight.getTextSize()) + dp(mAxisRight.getYOffset()) : 0f;
        } else {
            float xSpace = mXAxis.isEnabled() ? lineHeight(mXAxis.getTextSize()) + xGap : 0f;
            bottom += xBottom ? xSpace : 0f;
            top += xTop ? xSpace : 0f;
            left += labelsOutside(mAxisLeft) ? widestLabel(mAxisLeft, leftLabels) + dp(5f) : 0f;
            right += labelsOutside(mAxisRight) ? widestLabel(mAxisRight, rightLabels) + dp(5f) : 0f;
        }
        if (mLegend.getVerticalAlignment() == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP) {
            top += legendHeight();
        } else {
            bottom += legendHeight();
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcAxes();
        float[] xLabels = mXAxis.computeLabelPositions();
        float[] leftLabels = mAxisLeft.computeLabelPositions();
        float[] rightLabels = mAxisRight.computeLabelPositions();
        calcOffsets(xLabels, leftLabels, rightLabels);
        RectF content = mViewPortHandler.getContentRect();
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        drawGrid(canvas, xLabels, leftLabels);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        drawHighlights(canvas);
        canvas.restore();
        drawValues(canvas);
        drawAxisLines(canvas);
        drawXLabels(canvas, xLabels);
        drawYLabels(canvas, mAxisLeft, leftLabels);
        drawYLabels(canvas, mAxisRight, rightLabels);
    }

    private void drawGrid(Canvas canvas, float[] xLabels, float[] yLabels) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        // Grid colour and width are fixed here, whatever the axes are set to. The library uses
        // each axis's own grid colour and line width.
        mPaint.setColor(Color.LTGRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float x : xLabels) {
                PointF a = toPixel(x, mAxisLeft.mAxisMinimum);
                PointF b = toPixel(x, mAxisLeft.mAxisMaximum);
                canvas.drawLine(a.x, a.y, b.x, b.y, mPaint);
            }
        }
        // Only the left axis gets grid lines here. The library also draws the right axis grid when
        // that axis is enabled and its grid lines are on.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            for (float y : yLabels) {
                PointF a = toPixel(mXAxis.mAxisMinimum, y);
                PointF b = toPixel(mXAxis.mAxisMaximum, y);
                canvas.drawLine(a.x, a.y, b.x, b.y, mPaint);
            }
        }
    }

    private void drawAxisLines(Canvas canvas) {
        RectF r = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        // Axis line colour and width are fixed here. The library takes them from each axis's own
        // axis line settings.
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            // Every position but TOP draws the line at the bottom edge, so BOTH_SIDED gives only
            // one line and TOP_INSIDE gives a bottom line. The library draws BOTH_SIDED at both
            // edges and TOP_INSIDE at the top.
            boolean bottomSide = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
            if (isHorizontal()) {
                float x = bottomSide ? r.left : r.right;
                canvas.drawLine(x, r.top, x, r.bottom, mPaint);
            } else {
                float y = bottomSide ? r.bottom : r.top;
                canvas.drawLine(r.left, y, r.right, y, mPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            if (isHorizontal()) {
                canvas.drawLine(r.left, r.top, r.right, r.top, mPaint);
            } else {
                canvas.drawLine(r.left, r.top, r.left, r.bottom, mPaint);
            }
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            if (isHorizontal()) {
                canvas.drawLine(r.left, r.bottom, r.right, r.bottom, mPaint);
            } else {
                canvas.drawLine(r.right, r.top, r.right, r.bottom, mPaint);
            }
        }
    }

    private void drawXLabels(Canvas canvas, float[] positions) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        float gap = dp(mXAxis.getYOffset());
        // BOTH_SIDED labels are written on the bottom side only, and the INSIDE positions still
        // place labels outside the data area. The library writes BOTH_SIDED labels on both sides
        // and INSIDE labels within the data area.
        boolean bottomSide = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (float x : positions) {
            String label = mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
            PointF p = toPixel(x, mAxisLeft.mAxisMinimum);
            if (isHorizontal()) {
                mTextPaint.setTextAlign(bottomSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float textY = p.y - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(label, bottomSide ? r.left - gap : r.right + gap, textY, mTextPaint);
            } else {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, p.x, bottomSide ? r.bottom + gap - fm.ascent : r.top - gap - fm.descent, mTextPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] positions) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        for (float y : positions) {
            String label = axis.getValueFormatter().getFormattedValue(y, axis);
            PointF p = toPixel(mXAxis.mAxisMinimum, y);
            if (isHorizontal()) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float off = dp(axis.getYOffset());
                float textY = left ? (outside ? r.top - off - fm.descent : r.top + off - fm.ascent)
                        : (outside ? r.bottom + off - fm.ascent : r.bottom - off - fm.descent);
                canvas.drawText(label, p.x, textY, mTextPaint);
            } else {
                boolean alignRight = left == outside;
                mTextPaint.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float edge = left ? r.left : r.right;
                float textX = alignRight ? edge - dp(5f) : edge + dp(5f);
                canvas.drawText(label, textX, p.y - (fm.ascent + fm.descent) / 2f, mTextPaint);
            }
        }
    }
}
