/*
 * Draws the given index strings in equal-height rows down the view and maps a touch's y position
 * to a row. Each time the touched row changes, it highlights that row, shows its string in the
 * optional hint TextView and reports it to the listener. On release or cancel it clears the
 * highlight and hides the hint.
 */
package garbezo.e_watch.ui.view.IndexBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：竖排显示索引，触摸时回调当前索引，并在提示框中显示
 */
public class IndexBar extends View {
    private String[] indexes = new String[0];
    /**
     * The row under the finger, or -1 when nothing is touched; onDraw uses it to pick the
     * highlight color.
     */
    private int touchedIndex = -1;
    private TextView selectedIndexTextView;
    private OnIndexChangedListener onIndexChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * Must not be null, since drawing and touch handling both read its length.
     */
    public void setIndex(String[] indexes) {
        this.indexes = indexes;
        invalidate();
    }

    /**
     * 触摸时显示当前索引的提示框
     */
    public void setSelectedIndexTextView(TextView textView) {
        this.selectedIndexTextView = textView;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.onIndexChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexes.length == 0) return;
        float cellHeight = (float) getHeight() / indexes.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < indexes.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#3F51B5") : Color.parseColor("#666666"));
            // The baseline is moved up by half of ascent plus descent, which centers the text in
            // its row. With height 260 and 26 strings, each row is 10 px and row 0 is centered at
            // 5.
            canvas.drawText(indexes[i], getWidth() / 2f, cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.length == 0) return false;
        // Example: height 520, 26 strings and y 130 give 130 / 520 * 26 = 6.5, which truncates to
        // row 6.
        int index = (int) (event.getY() / getHeight() * indexes.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A position off the bar, or on the same row as before, does nothing, so the
                // listener fires once per row entered rather than on every move.
                if (index >= 0 && index < indexes.length && index != touchedIndex) {
                    touchedIndex = index;
                    if (selectedIndexTextView != null) {
                        selectedIndexTextView.setText(indexes[index]);
                        selectedIndexTextView.setVisibility(VISIBLE);
                    }
                    if (onIndexChangedListener != null) {
                        onIndexChangedListener.onIndexChanged(indexes[index]);
                    }
                    invalidate();
                }
                // Returns true even off the bar, so the view keeps receiving the rest of the
                // gesture.
                return true;
            // Up, cancel and any other action all end the selection.
            default:
                touchedIndex = -1;
                if (selectedIndexTextView != null) {
                    selectedIndexTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
    }

    public interface OnIndexChangedListener {
        void onIndexChanged(String index);
    }
}
