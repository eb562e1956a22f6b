// Stand-in for MPAndroidChart's BarChart (not served for this build): draws (stacked) vertical bars with their values and selects the bar under a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    protected boolean mDrawValueAboveBar = true;
    protected boolean mDrawBarShadow;
    protected boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Values are written beyond the end of their bar instead of inside it.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /**
     * A grey shadow shows the full value range behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * Widens the x range by half a bar at each end, so the outer bars are not cut.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float xPadding() {
        return mFitBars ? mData.getBarWidth() / 2f : 0f;
    }

    protected RectF barRect(float x, float y0, float y1) {
        float half = mData.getBarWidth() / 2f;
        PointF a = toPixel(x - half, y0);
        PointF b = toPixel(x + half, y1);
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (mDrawBarShadow) {
                    // The shadow is a fixed translucent grey, where the library paints it in the
                    // set's bar shadow colour.
                    mPaint.setColor(Color.argb(60, 120, 120, 120));
                    canvas.drawRect(barRect(e.getX(), mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum), mPaint);
                }
                float[] vals = e.getYVals();
                if (vals == null) {
                    mPaint.setColor(set.getColor(j));
                    canvas.drawRect(barRect(e.getX(), 0f, e.getY() * mPhaseY), mPaint);
                } else {
                    float pos = 0f;
                    float neg = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        float v = vals[k] * mPhaseY;
                        mPaint.setColor(set.getColor(k));
                        if (v >= 0f) {
                            canvas.drawRect(barRect(e.getX(), pos, pos + v), mPaint);
                            pos += v;
                        } else {
                            canvas.drawRect(barRect(e.getX(), neg, neg + v), mPaint);
                            neg += v;
                        }
                    }
                }
                Drawable icon = e.getIcon();
                if (set.isDrawIconsEnabled() && icon != null) {
                    PointF end = toPixel(e.getX(), e.getY() * mPhaseY);
                    // The icon is forced to a 16dp square centred on the bar's end, where the
                    // library draws it at its own size, shifted by the set's icons offset.
                    int half = (int) dp(8f);
                    icon.setBounds((int) end.x - half, (int) end.y - half, (int) end.x + half, (int) end.y + half);
                    icon.draw(canvas);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        // This limit ignores zoom, where the library multiplies it by the x scale, and every set
        // gets values whatever its draw-values setting.
        if (mData.getEntryCount() >= mMaxVisibleCount) {
            return;
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                // A stacked bar gets one label for its total, where the library writes each
                // stacked value at its own segment.
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, mViewPortHandler);
                PointF end = toPixel(e.getX(), e.getY() * mPhaseY);
                float gap = dp(4.5f);
                boolean outward = mDrawValueAboveBar == (e.getY() >= 0f);
                if (isHorizontal()) {
                    mTextPaint.setTextAlign(outward ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(text, outward ? end.x + gap : end.x - gap, end.y - (fm.ascent + fm.descent) / 2f, mTextPaint);
                } else {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, end.x, outward ? end.y - gap - fm.descent : end.y + gap - fm.ascent, mTextPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(120, 0, 0, 0));
        for (Highlight h : mIndicesToHighlight) {
            if (getEntryForHighlight(h) != null) {
                // The whole bar is darkened even when the highlight names a stack index, where the
                // library darkens only that value's segment.
                canvas.drawRect(barRect(h.getX(), 0f, getEntryForHighlight(h).getY() * mPhaseY), mPaint);
            }
        }
    }

    /**
     * The bar whose x is nearest to the tap, and within a stacked bar the value hit.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!mViewPortHandler.getContentRect().contains(x, y)) {
            return null;
        }
        float xValue = xValueAt(x, y);
        BarEntry best = null;
        int bestSet = -1;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue)) {
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null) {
            return null;
        }
        int stackIndex = -1;
        if (best.getYVals() != null) {
            float yValue = yValueAt(x, y);
            float top = 0f;
            for (int k = 0; k < best.getYVals().length; k++) {
                top += best.getYVals()[k];
                stackIndex = k;
                if (yValue <= top) {
                    break;
                }
            }
        }
        return new Highlight(best.getX(), best.getY(), bestSet, stackIndex);
    }
}
