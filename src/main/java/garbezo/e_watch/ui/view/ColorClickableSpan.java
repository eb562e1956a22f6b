/*
 * A clickable span whose text is drawn in the color given at construction, without an underline;
 * the click action comes from the subclass.
 */
package garbezo.e_watch.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的彩色文字：文字画成给定颜色、不带下划线，点击由调用者重写 onClick 处理
 */
public abstract class ColorClickableSpan extends ClickableSpan {
    private int color;

    public ColorClickableSpan(Context context, int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link color and underline.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
