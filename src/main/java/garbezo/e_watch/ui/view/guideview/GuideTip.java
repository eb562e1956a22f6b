package garbezo.e_watch.ui.view.guideview;

import android.view.View;

/**
 * A text shown below the highlighted view, moved by the offsets (dp).
 */
public class GuideTip {
    int xOffset;
    int yOffset;
    String text;
    View.OnClickListener onClickListener;

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOnTipClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }
}
