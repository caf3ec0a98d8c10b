/*
 * Builds the calendar tab of the visit plan screen. It inflates a scrolling layout, puts a new
 * CalendarView into its container, and makes the activity the cell-color setter and listener. It
 * also fills a three-color legend whose wording depends on activity.ownerIds: one set of labels
 * describes the user's own plans, the other describes subordinates' plans.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.calendarview.CalendarView;

class CalendarModeTabFactory implements TabHost.TabContentFactory {
    final VisitPlanCalendarModeActivity activity;

    CalendarModeTabFactory(VisitPlanCalendarModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        // Inflated with a null parent, so layout attributes on the XML root are not applied; the
        // ScrollView is stored on the activity and is what the tab shows.
        activity.contentView = (ScrollView) LayoutInflater.from(activity.getContext())
                .inflate(R.layout.visit_plan_calendar_mode, null);
        final LinearLayout llCalendarContainer = (LinearLayout) activity.contentView.findViewById(R.id.llCalendarContainer);
        // No month is set here; RefreshCalendarRunnable calls setMonth once a load of visit plans
        // has finished and the calendar is visible.
        activity.calendarView = new CalendarView(activity.getApplicationContext());
        activity.calendarView.setCellBackgroundColorSetter(activity);
        activity.calendarView.setListener(activity);
        llCalendarContainer.addView(activity.calendarView);
        final TextView tvDescription = (TextView) activity.contentView.findViewById(R.id.tvDescription);
        final View vColorBlock1 = activity.contentView.findViewById(R.id.vColorBlock1);
        final TextView tvColorDescription1 = (TextView) activity.contentView.findViewById(R.id.tvColorDescription1);
        final View vColorBlock2 = activity.contentView.findViewById(R.id.vColorBlock2);
        final TextView tvColorDescription2 = (TextView) activity.contentView.findViewById(R.id.tvColorDescription2);
        final View vColorBlock3 = activity.contentView.findViewById(R.id.vColorBlock3);
        final TextView tvColorDescription3 = (TextView) activity.contentView.findViewById(R.id.tvColorDescription3);
        // These are the same three colors LoadVisitPlansRunnable assigns to day cells: completed,
        // unfinished with a day before today, and the rest. Each legend text below is tinted with
        // its block's color.
        vColorBlock1.setBackgroundColor(-9837786);
        vColorBlock2.setBackgroundColor(-39065);
        vColorBlock3.setBackgroundColor(-27605);

        // A null ownerIds is the same test LoadVisitPlansRunnable uses to load the current user's
        // own plans. In that case the hint about tapping a future day to set a plan is shown.
        // Otherwise the hint is hidden and the labels speak of days on which subordinates made
        // plans.
        if (activity.ownerIds == null) {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText("点击未来某天设置拜访计划");
            tvColorDescription1.setText("当日制定过计划且已完成");
            tvColorDescription1.setTextColor(-9837786);
            tvColorDescription2.setText("当日制定过计划但未完成");
            tvColorDescription2.setTextColor(-39065);
            tvColorDescription3.setText("当日制定过计划正在执行");
            tvColorDescription3.setTextColor(-27605);
        } else {
            tvDescription.setVisibility(View.GONE);
            tvColorDescription1.setText("当日有下属制定过计划且已完成");
            tvColorDescription1.setTextColor(-9837786);
            tvColorDescription2.setText("当日有下属制定过计划但未完成");
            tvColorDescription2.setTextColor(-39065);
            tvColorDescription3.setText("当日有下属制定过计划正在执行");
            tvColorDescription3.setTextColor(-27605);
        }

        return activity.contentView;
    }
}
