/*
 * Added over the whole decor view by show. It paints the dimming color, clears a rounded hole over
 * the target unless overlayTarget is set, places one TextView per tip under that hole, and
 * swallows touches. The hole and the tip positions are computed once in show, from the target's
 * position in the window at that moment.
 */
package garbezo.e_watch.ui.view.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The guide overlay: dims the window except around the target view and shows the tips below it.
 */
public class GuideView extends FrameLayout {
    private final GuideBuilder builder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF highlight = new RectF();
    private boolean checkLocation = true;

    GuideView(GuideBuilder builder) {
        super(builder.targetView.getContext());
        this.builder = builder;
        // FrameLayout skips onDraw by default; this turns it back on.
        setWillNotDraw(false);
        // The CLEAR mode in onDraw is applied inside this software layer, so the cleared pixels
        // become transparent and show what lies beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setCheckLocation(boolean checkLocation) {
        this.checkLocation = checkLocation;
    }

    public void show(Activity activity) {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        int[] location = new int[2];
        builder.targetView.getLocationInWindow(location);
        // With the location check on, a target that is not laid out yet shows no guide.
        if (checkLocation && builder.targetView.getWidth() == 0) {
            return;
        }
        float padding = builder.highlightPadding;
        // Example: an 80 by 40 target at (100, 200) with padding 10 gives a hole from (90, 190) to
        // (190, 250).
        highlight.set(location[0] - padding, location[1] - padding,
                location[0] + builder.targetView.getWidth() + padding,
                location[1] + builder.targetView.getHeight() + padding);
        float density = getResources().getDisplayMetrics().density;
        for (GuideTip tip : builder.tips) {
            TextView textView = new TextView(getContext());
            textView.setText(tip.text);
            textView.setTextColor(Color.WHITE);
            textView.setOnClickListener(tip.onClickListener);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Offsets are in dp: at density 2, a yOffset of 8 puts the tip 16 px below the hole.
            params.leftMargin = (int) (highlight.left + tip.xOffset * density);
            params.topMargin = (int) (highlight.bottom + tip.yOffset * density);
            addView(textView, params);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        // When the view is not attached, there is nothing to remove and onDismiss is not called
        // again.
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
        if (!builder.overlayTarget) {
            // CLEAR wipes the dim color inside the rounded rectangle, exposing the target.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRoundRect(highlight, builder.highlightCorner, builder.highlightCorner, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside-touchable guide closes on any touch; otherwise touches stop here.
        if (builder.outsideTouchable && event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        // Always consumed, so views under the overlay get no touches; the tips still get clicks
        // first because they are child views.
        return true;
    }
}
