// Stand-in for the zqx chart library's LineChart view (not served for this build): draws the axes, labels and line of a LineChartData on its Canvas, with its appearing animation.
package com.zqx.chart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zqx.chart.data.LineChartData;

public class LineChart extends View {
    private static final int ANIM_ALPHA = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineChartData chartData;
    private float progress = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChartData(LineChartData data) {
        chartData = data;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        progress = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartData == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float left = 40 * density;
        float bottom = getHeight() - 30 * density;
        float right = getWidth() - 20 * density;
        float top = 20 * density;
        String[] xs = chartData.getXdata();
        int[] ys = chartData.getYdata();
        int max = 1;
        for (int y : ys) {
            max = Math.max(max, y);
        }
        int ySteps = Math.max(1, chartData.getYpCount());
        int xSlots = Math.max(1, Math.max(chartData.getXpCount(), xs.length));
        float xStep = (right - left) / xSlots;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(chartData.getCoordinatesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= ySteps; i++) {
            float value = (float) max * i / ySteps;
            float y = bottom - (bottom - top) * i / ySteps;
            canvas.drawText(String.valueOf(Math.round(value)), left - 4 * density, y, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xs.length; i++) {
            canvas.drawText(xs[i], left + xStep * (i + 0.5f), bottom + 14 * density, paint);
        }

        boolean fade = chartData.getAnimType() == ANIM_ALPHA;
        int shown = fade ? ys.length : Math.round(ys.length * progress);
        Path path = new Path();
        for (int i = 0; i < shown; i++) {
            float x = left + xStep * (i + 0.5f);
            float y = bottom - (bottom - top) * ys[i] / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawText(String.valueOf(ys[i]), x, y - 6 * density, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.RED);
        paint.setAlpha(fade ? Math.round(255 * progress) : 255);
        canvas.drawPath(path, paint);
        paint.setAlpha(255);
    }
}
