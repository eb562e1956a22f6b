// Stand-in for q.rorbin BadgeView's QBadgeView (not served for this build): draws a red badge with its number on the bound target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * bindTarget puts the target and this view into one FrameLayout that takes the target's place in
 * its parent, so the badge is drawn on top of the target at the chosen corner. A number of 0 shows
 * nothing; numbers above 99 show "99+".
 */
public class QBadgeView extends View implements Badge {
    private int badgeNumber;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float textSizePx;
    private float gravityOffsetPx;
    private View targetView;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QBadgeView(Context context) {
        super(context);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        gravityOffsetPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Badge bindTarget(View view) {
        if (view.getParent() == null) {
            throw new IllegalStateException("targetView must have a parent");
        }
        if (targetView != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        targetView = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeView(view);
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof RelativeLayout) {
            // Siblings place themselves relative to the target's id, so the container takes it over.
            container.setId(view.getId());
        }
        parent.addView(container, index, params);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textSizePx = isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        gravityOffsetPx = isDpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset, getResources().getDisplayMetrics()) : offset;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored in this stub, which always clears the badge at once; the
        // library's QBadgeView animates the badge away when animate is true.
        setBadgeNumber(0);
    }

    private String getBadgeText() {
        return badgeNumber <= 0 ? "" : (badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A negative number draws nothing in this stub, whereas the library's QBadgeView shows a
        // plain dot with no text for a number below zero.
        if (badgeNumber <= 0 || targetView == null) {
            return;
        }
        String text = getBadgeText();
        textPaint.setTextSize(textSizePx);
        float radius = Math.max(textSizePx * 0.8f, textPaint.measureText(text) / 2 + textSizePx * 0.3f);
        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? targetView.getLeft() + gravityOffsetPx + radius
                : horizontal == Gravity.CENTER_HORIZONTAL ? (targetView.getLeft() + targetView.getRight()) / 2f
                : targetView.getRight() - gravityOffsetPx - radius;
        float cy = vertical == Gravity.BOTTOM ? targetView.getBottom() - gravityOffsetPx - radius
                : vertical == Gravity.CENTER_VERTICAL ? (targetView.getTop() + targetView.getBottom()) / 2f
                : targetView.getTop() + gravityOffsetPx + radius;
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
