/*
 * Keeps a clear icon as the right compound drawable while the field is focused and not empty. The
 * icon is re-checked after every text change and every focus change, and the field is emptied when
 * a touch is released over the icon's area.
 */
package garbezo.e_watch.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import garbezo.e_watch.R;

/**
 * An input field with a clear icon at its right end while it has focus and text.
 */
public class EditTextWithDel extends AppCompatEditText {
    private Drawable deleteIcon;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.edit_delete);
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have zero size.
        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
    }

    private void updateIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and changes only the right one.
        setCompoundDrawables(drawables[0], drawables[1], isFocused() && length() > 0 ? deleteIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right strip is the icon plus the right padding. With width 300 and total right
        // padding 40, a release at x greater than 260 clears the text; when no icon is shown,
        // nothing is cleared.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Emptying the text fires afterTextChanged, which removes the icon again.
            setText("");
        }
        // Still passed on, so normal cursor and focus handling run.
        return super.onTouchEvent(event);
    }
}
