/*
 * Builds the content of the attendance screen's calendar tab. createTabContent creates a
 * CalendarView, makes the activity its cell-color setter and listener, and shows
 * activity.selectedMonth. It then colors the three legend blocks and makes the description text
 * visible.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TabHost;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.calendarview.CalendarView;

import java.util.Calendar;

class AttendanceTabFactory implements TabHost.TabContentFactory {
    final AttendanceActivity activity;

    AttendanceTabFactory(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        // The view is kept on the activity as well as returned, and each call replaces any earlier
        // instance.
        activity.calendarView = new CalendarView(activity.getApplicationContext());
        activity.calendarView.setCellBackgroundColorSetter(activity);
        activity.calendarView.setListener(activity);
        activity.calendarView.setMonth(activity.selectedMonth, Calendar.getInstance());
        // The legend and description views are looked up on the activity, not on the returned
        // calendar, so they must already be in the activity's own layout.
        final View descriptionView = activity.findViewById(R.id.tvAttendanceDescription);
        activity.findViewById(R.id.vColorBlock1).setBackgroundColor(-9837786);
        activity.findViewById(R.id.vColorBlock2).setBackgroundColor(-39065);
        activity.findViewById(R.id.vColorBlock3).setBackgroundColor(-27605);
        descriptionView.setVisibility(View.VISIBLE);
        return activity.calendarView;
    }
}
