/*
 * Handles a date chosen in a picker in one of two modes, fixed by the constructor used. With an
 * AttributeDateTimeClickListener2 parent, it writes the day into the parent's first attribute
 * value, both as midnight millis and as formatted text, and into the parent's text view. Otherwise
 * it checks the day against the visit plan being edited. An unchanged day is ignored, a day past
 * its edit deadline or already holding a plan of the current user gets a message, and any other
 * day becomes the activity's savedSelectedDate and the plan's target date.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class DatePickedListener implements PagePositionListener {

    final DatePickClickListener dateClickListener;

    final AttributeDateTimeClickListener2 parent;

    final Calendar calendar;

    /**
     * In plan-date mode, parent and calendar stay null, so onDateSet takes the second branch.
     */
    DatePickedListener(DatePickClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
        this.parent = null;
        this.calendar = null;
    }

    /**
     * Stores the picked date as millis at midnight in the calendar's time zone.
     */
    DatePickedListener(AttributeDateTimeClickListener2 parent, Calendar calendar) {
        this.dateClickListener = null;
        this.parent = parent;
        this.calendar = calendar;
    }

    public void onDateSet(int year, int month, int day) {
        // In attribute mode the caller's Calendar is changed in place, and only index 0 is
        // written, so the attribute must already hold at least one value.
        if (parent != null) {
            // Cleared again before the date is set, so the stored millis always fall on midnight.
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(year, month, day);
            parent.attribute.attributeValues.get(0).setDoubleValue(calendar.getTimeInMillis());
            parent.attribute.attributeValues.get(0).setTextValue(parent.dateFormat.format(calendar.getTime()));
            parent.textView.setText(parent.dateFormat.format(calendar.getTime()));
            return;
        }
        // A fresh Calendar carries the current milliseconds, so clearing MILLISECOND is what lets
        // plannedTime equal a saved midnight value exactly.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long plannedTime = c.getTimeInMillis();
        // Picking the date that is already saved does nothing at all.
        if (plannedTime != this.dateClickListener.activity.savedSelectedDate) {
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            String plannedTimeFormatted = format.format(c.getTime());
            // lastModifiableTime is added as an offset to the picked midnight; for example,
            // 72000000 ms puts the deadline at 20:00 that day, and once the current time reaches
            // it the warning is shown and nothing changes.
            long limitTime = this.dateClickListener.activity.lastModifiableTime + plannedTime;
            // c is reused for the deadline, so from here on it no longer holds plannedTime; the
            // accept branch sets it back.
            c.setTimeInMillis(limitTime);
            format = new SimpleDateFormat("MM月dd日 HH点mm分");
            String limitTimeFormatted = format.format(c.getTime());
            if (System.currentTimeMillis() >= limitTime) {
                new DialogBuilder(this.dateClickListener.activity.getContext()).
                        setMessage("抱歉，" + plannedTimeFormatted + "的计划只能在" + limitTimeFormatted + "前制定或修改。").
                        setPositiveButton("确定", new DateWarningDismissListener(this)).
                        show();
                return;
            }
            boolean isDup = false;
            try {
                // Collects every operation type whose value is at least NONE and below DRAFT_ADD,
                // so rows with DRAFT_ADD or any higher value do not count as existing plans.
                ArrayList<OperationTypeEnum> opTypes = new ArrayList<>();
                for (OperationTypeEnum o : OperationTypeEnum.values()) {
                    if (o.getValue() >= OperationTypeEnum.NONE.getValue() && o.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                        opTypes.add(o);
                    }
                }
                // Counts the current user's enabled plans that already target the same midnight
                // with one of those operation types.
                QueryBuilder<VisitPlanTable, Long> query = this.dateClickListener.activity.getDatabaseHelper().getTableDao(VisitPlanTable.class).queryBuilder().setCountOf(true);
                Where<VisitPlanTable, Long> where = query.where();
                where.eq("owner", this.dateClickListener.activity.currentUser);
                where.and();
                where.eq("disabled", Boolean.valueOf(false));
                where.and();
                where.eq("targetDate", Long.valueOf(plannedTime));
                where.and();
                where.in("operationType", opTypes);
                if (query.countOf() > 0) {
                    isDup = true;
                }
            } catch (Exception e) {
            }
            // If the count query throws, the exception is swallowed and isDup stays false, so the
            // date is accepted.
            if (isDup) {
                // Calendar months are zero-based, hence month + 1 in the message.
                new DialogBuilder(this.dateClickListener.activity.getContext()).setMessage("已经为 " + (month + 1) + "月" + day + "日 制订过拜访路线").setPositiveButton("确定", new DuplicateDateDismissListener(this)).show();
            } else {
                this.dateClickListener.activity.savedSelectedDate = plannedTime;
                c.setTimeInMillis(this.dateClickListener.activity.savedSelectedDate);
                this.dateClickListener.activity.tvTargetDate.setText(VisitPlanViewActivity.formatDate(c));
                this.dateClickListener.activity.visitPlan.setTargetDate(this.dateClickListener.activity.savedSelectedDate);
            }
        }
    }
}// end class DatePickedListener
