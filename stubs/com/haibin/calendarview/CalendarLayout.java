// Stand-in for haibin CalendarView's CalendarLayout (not served for this build): the container of a CalendarView that knows whether the month grid is open.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * True while the calendar inside shows a month's days, false while it shows the year view.
     */
    public boolean isExpand() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                return ((CalendarView) child).isMonthShown();
            }
        }
        return true;
    }
}
