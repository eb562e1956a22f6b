// Stand-in for MPAndroidChart's Chart (not served for this build): a View that holds chart data and draws it on its Canvas, with legend, description, tap selection and the y animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Each draw sizes the view port to the view. With no data set it shows a fixed message; otherwise
 * it draws the chart, then the legend, then the description. Touch is reduced to taps: an
 * ACTION_UP selects the value under the finger and tells the listener. It clears the selection
 * instead when nothing is there or the same value is tapped again.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean mTouchEnabled = true;
    protected int mMaxVisibleCount = 100;
    protected Highlight[] mIndicesToHighlight;
    /**
     * Share of each y value drawn, 0 to 1: runs up while animateY plays.
     */
    protected float mPhaseY = 1f;
    private OnChartValueSelectedListener mSelectionListener;
    private ValueAnimator mAnimator;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /**
     * Re-reads the ranges of the data after its entries changed, and redraws.
     */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Values are written beside their entries only while the chart holds fewer entries than this.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /**
     * Marks the given values as selected; null clears the selection. Listeners are not called.
     */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(easing);
        mAnimator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mData == null) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /**
     * Draws axes, data, values and the selection into the area left by legend and labels.
     */
    protected abstract void drawChart(Canvas canvas);

    /**
     * The selection for a tap at the given pixel, or null when nothing is there.
     */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        // Every other action is swallowed with true and does nothing, so drags and pinches are
        // never handled. In the library, a touch listener handles them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            if (h == null || (mIndicesToHighlight != null && h.equalTo(mIndicesToHighlight[0]))) {
                highlightValues(null);
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
            } else {
                highlightValues(new Highlight[]{h});
                if (mSelectionListener != null) {
                    mSelectionListener.onValueSelected(getEntryForHighlight(h), h);
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public Entry getEntryForHighlight(Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            // An entry is found only by exact x equality, and the first match wins; a highlight
            // whose x matches no entry gives null. The library looks the entry up through the data
            // by x and y and takes the closest one.
            if (set.getEntryForIndex(i).getX() == h.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    /**
     * Entries of the legend: a form colour (or none) and a text.
     */
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            String[] stackLabels = set instanceof IBarDataSet && ((IBarDataSet) set).isStacked()
                    ? ((IBarDataSet) set).getStackLabels() : new String[0];
            if (stackLabels.length > 0) {
                for (int i = 0; i < stackLabels.length; i++) {
                    entries.add(new Object[]{set.getColor(i), stackLabels[i]});
                }
                if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                    entries.add(new Object[]{null, set.getLabel()});
                }
            } else if (set.getLabel() != null) {
                // A set gives one entry here, with its first colour only, and a set with a null
                // label gives none. The library adds a form for each colour of the set and keeps
                // forms whose label is null.
                entries.add(new Object[]{set.getColor(0), set.getLabel()});
            }
        }
        return entries;
    }

    /**
     * Height the legend takes outside the data area, 0 when it is off or drawn inside.
     */
    protected float legendHeight() {
        if (!mLegend.isEnabled() || mLegend.isDrawInsideEnabled() || mData == null
                || mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
            return 0f;
        }
        int lines = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL ? legendEntries().size() : 1;
        return lines * lineHeight(mLegend.getTextSize()) + dp(6f);
    }

    protected float lineHeight(float textSizeDp) {
        mTextPaint.setTextSize(dp(textSizeDp));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<Object[]> entries = legendEntries();
        if (entries.isEmpty()) {
            return;
        }
        float formSize = dp(mLegend.getFormSize());
        float formToText = dp(5f);
        float space = dp(mLegend.getXEntrySpace());
        float lineHeight = lineHeight(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        boolean inside = mLegend.isDrawInsideEnabled();
        float left = inside ? mViewPortHandler.getContentRect().left : dp(4f);
        float right = inside ? mViewPortHandler.getContentRect().right : getWidth() - dp(4f);
        float top = inside ? mViewPortHandler.getContentRect().top : dp(3f);
        float bottom = inside ? mViewPortHandler.getContentRect().bottom : getHeight() - dp(3f);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float[] widths = new float[entries.size()];
        float total = 0f;
        float widest = 0f;
        for (int i = 0; i < entries.size(); i++) {
            widths[i] = (entries.get(i)[0] != null ? formSize + formToText : 0f)
                    + mTextPaint.measureText((String) entries.get(i)[1]);
            total += widths[i] + (i > 0 ? space : 0f);
            widest = Math.max(widest, widths[i]);
        }
        float blockWidth = vertical ? widest : total;
        float blockHeight = vertical ? entries.size() * lineHeight : lineHeight;
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                x = (left + right - blockWidth) / 2f;
                break;
            case RIGHT:
                x = right - blockWidth;
                break;
            default:
                x = left;
        }
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = top;
                break;
            case CENTER:
                y = (top + bottom - blockHeight) / 2f;
                break;
            default:
                y = bottom - blockHeight;
        }
        float startX = x;
        for (int i = 0; i < entries.size(); i++) {
            float baseline = y + lineHeight - mTextPaint.getFontMetrics().descent;
            if (entries.get(i)[0] != null) {
                drawLegendForm(canvas, x, y + (lineHeight - formSize) / 2f, formSize, (Integer) entries.get(i)[0]);
                canvas.drawText((String) entries.get(i)[1], x + formSize + formToText, baseline, mTextPaint);
            } else {
                canvas.drawText((String) entries.get(i)[1], x, baseline, mTextPaint);
            }
            if (vertical) {
                y += lineHeight;
                x = startX;
            } else {
                x += widths[i] + space;
            }
        }
    }

    private void drawLegendForm(Canvas canvas, float x, float y, float size, int color) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        switch (mLegend.getForm()) {
            case NONE:
            case EMPTY:
                break;
            case CIRCLE:
                canvas.drawCircle(x + size / 2f, y + size / 2f, size / 2f, mPaint);
                break;
            case LINE:
                mPaint.setStrokeWidth(dp(3f));
                canvas.drawLine(x, y + size / 2f, x + size, y + size / 2f, mPaint);
                break;
            default:
                canvas.drawRect(x, y, x + size, y + size, mPaint);
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(dp(mDescription.getTextSize()));
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, mViewPortHandler.getContentRect().right - dp(4f),
                mViewPortHandler.getContentRect().bottom - dp(mDescription.getYOffset()), mTextPaint);
    }
}
