package com.zalronix.remotemanager.view.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A month calendar: a title with buttons for the previous and next month, the week days and six
 * rows of day cells starting on Sunday. Days of the neighbouring months fill the first and last
 * rows in grey and cannot be tapped. Nothing is drawn until {@link #setMonth} is called; the
 * color setter is asked for every cell then, so it must be ready for that month. Stepping to
 * another month only tells the listener, which draws it with setMonth when its data is there.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    private final TextView tvMonth;
    private final TextView[] cells = new TextView[ROWS * 7];
    private Calendar month;
    private CalendarListener calendarListener;
    private DayClickListener dayClickListener;
    private CellBackgroundColorSetter cellBackgroundColorSetter;
    private DayColorProvider dayColorProvider;

    public CalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        final float density = getResources().getDisplayMetrics().density;

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvPrevious = newCell(context, "<", density);
        tvPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepMonth(-1);
            }
        });
        tvMonth = newCell(context, "", density);
        tvMonth.setTypeface(Typeface.DEFAULT_BOLD);
        TextView tvNext = newCell(context, ">", density);
        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepMonth(1);
            }
        });
        header.addView(tvPrevious, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(tvMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(tvNext, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        weekRow.setOrientation(HORIZONTAL);
        for (String weekDay : WEEK_DAYS) {
            TextView tvWeekDay = newCell(context, weekDay, density);
            tvWeekDay.setTextColor(Color.GRAY);
            weekRow.addView(tvWeekDay, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < ROWS; row++) {
            LinearLayout dayRow = new LinearLayout(context);
            dayRow.setOrientation(HORIZONTAL);
            for (int column = 0; column < 7; column++) {
                TextView cell = newCell(context, "", density);
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(1, 1, 1, 1);
                dayRow.addView(cell, params);
                cells[row * 7 + column] = cell;
            }
            addView(dayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static TextView newCell(Context context, String text, float density) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cell.setTextColor(Color.BLACK);
        cell.setMinHeight((int) (40 * density));
        cell.setText(text);
        return cell;
    }

    public void setListener(CalendarListener listener) {
        this.calendarListener = listener;
    }

    public void setListener(DayClickListener listener) {
        this.dayClickListener = listener;
    }

    public void setCellBackgroundColorSetter(CellBackgroundColorSetter setter) {
        this.cellBackgroundColorSetter = setter;
    }

    public void setCellBackgroundColorSetter(DayColorProvider provider) {
        this.dayColorProvider = provider;
    }

    /**
     * Shows the month that holds the given day (in that Calendar's time zone) and asks the color
     * setter for every cell; the day equal to today's date is written in bold.
     */
    public void setMonth(Calendar month, Calendar today) {
        this.month = (Calendar) month.clone();
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(this.month);
        tvMonth.setText(this.month.get(Calendar.YEAR) + "年" + (this.month.get(Calendar.MONTH) + 1) + "月");

        Calendar day = (Calendar) this.month.clone();
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (TextView cell : cells) {
            final Calendar cellDay = (Calendar) day.clone();
            boolean inMonth = cellDay.get(Calendar.MONTH) == this.month.get(Calendar.MONTH);
            boolean isToday = cellDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && cellDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            cell.setText(String.valueOf(cellDay.get(Calendar.DAY_OF_MONTH)));
            cell.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
            cell.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            int color = 0;
            if (cellBackgroundColorSetter != null) {
                color = cellBackgroundColorSetter.getCellBackgroundColor((Calendar) cellDay.clone());
            } else if (dayColorProvider != null) {
                color = dayColorProvider.getDayColor((Calendar) cellDay.clone());
            }
            cell.setBackgroundColor(color == 0 ? Color.TRANSPARENT : color);
            if (inMonth) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (calendarListener != null) {
                            calendarListener.onDayClicked((Calendar) cellDay.clone());
                        } else if (dayClickListener != null) {
                            dayClickListener.onDayClick((Calendar) cellDay.clone());
                        }
                    }
                });
            } else {
                cell.setOnClickListener(null);
                cell.setClickable(false);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Tells the listener about the month before (-1) or after (+1) the shown one. Does nothing
     * before the first setMonth.
     */
    private void stepMonth(int step) {
        if (month == null) {
            return;
        }
        Calendar newMonth = (Calendar) month.clone();
        newMonth.add(Calendar.MONTH, step);
        if (calendarListener != null) {
            calendarListener.onMonthChanged(newMonth);
        } else if (dayClickListener != null) {
            dayClickListener.onMonthChanged(newMonth);
        }
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
    }
}
