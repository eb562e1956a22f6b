// Stand-in for haibin CalendarView's CalendarView (not served for this build): a month grid to pick a day, and a year view to pick a month, reporting to the app's listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends FrameLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = Color.rgb(30, 136, 229);

    private final Calendar today;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private boolean monthShown = true;
    private OnDateSelectedListener dateSelectedListener;
    private OnYearChangeListener yearChangeListener;
    private final TextView title;
    private final GridLayout grid;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        shownYear = today.getYear();
        shownMonth = today.getMonth();

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // This stub builds its own title bar with ‹ and › buttons. The library's CalendarView has
        // no header and changes page by swiping, so any title is left to the app.
        TextView previous = cell("‹", Color.DKGRAY);
        previous.setOnClickListener(v -> step(-1));
        title = cell("", Color.BLACK);
        title.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView next = cell("›", Color.DKGRAY);
        next.setOnClickListener(v -> step(1));
        header.addView(previous);
        header.addView(title);
        header.addView(next);
        body.addView(header);
        grid = new GridLayout(context);
        body.addView(grid);
        addView(body);
        showMonth();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /**
     * Shows the twelve months of the year; a tapped month opens its day grid.
     */
    public void showYearSelectLayout(int year) {
        shownYear = year;
        monthShown = false;
        render();
    }

    /**
     * Back to today's month with today selected.
     */
    public void scrollToCurrent() {
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        monthShown = true;
        select(today, false);
    }

    boolean isMonthShown() {
        return monthShown;
    }

    private void step(int direction) {
        if (!monthShown) {
            shownYear += direction;
            render();
            if (yearChangeListener != null) {
                yearChangeListener.onYearChange(shownYear);
            }
            return;
        }
        shownMonth += direction;
        if (shownMonth < 1) {
            shownMonth = 12;
            shownYear--;
        } else if (shownMonth > 12) {
            shownMonth = 1;
            shownYear++;
        }
        select(new Calendar(shownYear, shownMonth, 1), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        render();
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(calendar, isClick);
        }
    }

    private void showMonth() {
        monthShown = true;
        render();
    }

    private void render() {
        grid.removeAllViews();
        if (!monthShown) {
            title.setText(shownYear + "年");
            grid.setColumnCount(3);
            // The year view here is only twelve month labels, while the library's year view draws
            // a small day grid for each month.
            for (int m = 1; m <= 12; m++) {
                final int month = m;
                TextView cell = cell(m + "月", shownYear == selected.getYear() && m == selected.getMonth() ? SELECTED_COLOR : Color.BLACK);
                cell.setOnClickListener(v -> {
                    shownMonth = month;
                    showMonth();
                });
                grid.addView(cell, cellParams());
            }
            return;
        }
        title.setText(shownYear + "年" + shownMonth + "月");
        grid.setColumnCount(7);
        for (String weekDay : WEEK_DAYS) {
            grid.addView(cell(weekDay, Color.GRAY), cellParams());
        }
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        // Leading cells before the 1st are left blank and no trailing cells are added. By default
        // the library fills the month grid with the days of the adjacent months.
        int leading = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < leading; i++) {
            grid.addView(cell("", Color.BLACK), cellParams());
        }
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            Calendar day = new Calendar(shownYear, shownMonth, d);
            TextView cell = cell(String.valueOf(d), day.sameDay(today) ? Color.RED : Color.BLACK);
            if (day.sameDay(selected)) {
                cell.setBackgroundColor(SELECTED_COLOR);
                cell.setTextColor(Color.WHITE);
            }
            cell.setOnClickListener(v -> select(day, true));
            grid.addView(cell, cellParams());
        }
    }

    private TextView cell(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    private GridLayout.LayoutParams cellParams() {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        return params;
    }
}
