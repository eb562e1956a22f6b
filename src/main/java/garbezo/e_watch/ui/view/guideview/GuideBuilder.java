/*
 * Holds the settings that GuideView reads directly through package access. Each setter returns the
 * builder for chaining, and createGuide hands the builder itself to a new overlay.
 */
package garbezo.e_watch.ui.view.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a guide overlay: the view to highlight, how the rest is dimmed and the
 * tips shown beside it.
 */
public class GuideBuilder {
    View targetView;
    /**
     * Alpha of the black dimming layer, from 0 to 255, passed to Color.argb.
     */
    int alpha = 150;
    /**
     * Corner radius of the highlight hole, in pixels.
     */
    int highlightCorner;
    /**
     * Pixels added on every side of the target to form the hole.
     */
    int highlightPadding;
    /**
     * True draws the dimming over the target too, leaving no hole.
     */
    boolean overlayTarget;
    /**
     * True lets a touch released on the overlay close it.
     */
    boolean outsideTouchable;
    GuideListener listener;
    List<GuideTip> tips = new ArrayList<>();

    public interface GuideListener {
        void onShown();

        void onDismiss();
    }

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighlightCorner(int corner) {
        highlightCorner = corner;
        return this;
    }

    public GuideBuilder setHighlightPadding(int padding) {
        highlightPadding = padding;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(GuideTip tip) {
        tips.add(tip);
        return this;
    }

    /**
     * targetView must be set first, because the overlay takes its context from it. Setter calls
     * made later still affect the overlay, since it keeps this builder.
     */
    public GuideView createGuide() {
        return new GuideView(this);
    }
}
