/*
 * Supplies rows for the history-visit list from the activity's visits list, which it reads on
 * every call instead of copying. Each row shows the visit's enter time, formatted in the
 * configured default time zone, followed by the visitor's name. A separator line is hidden on the
 * last row only. A null visits list yields zero rows.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class HistoryVisitAdapter extends BaseAdapter {
    HistoryVisitAdapter(StoreFrontStatisticHistoryVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return null == this.activity.visits ? 0 : this.activity.visits.size();
    }

    @Override
    public final Object getItem(int index) {
        // Gives null for a null or empty list, so callers must handle a missing item.
        return (null == this.activity.visits || this.activity.visits.isEmpty()) ? null : this.activity.visits.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The row id is simply the position.
        return index;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when one is passed and inflates the item layout only when none is
        // given.
        if (null == view) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.activity.getContext());
            view = layoutInflater.inflate(R.layout.store_front_statistic_hisotry_visit_list_item, null);
        }

        TextView textView = (TextView) view.findViewById(R.id.tvDesc);

        VisitationTable visit = this.activity.visits.get(position);
        Calendar visitCal = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        visitCal.setTimeInMillis(visit.getTimeStampEnter());

        // The pattern shows year-month-day and 24-hour time to the minute. Setting the formatter's
        // zone to the calendar's zone makes the text follow DEFAULT_TIME_ZONE rather than the
        // device zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(visitCal.getTimeZone());
        String displayText = sdf.format(visitCal.getTime()) + " " + visit.getVisitor().getName();
        textView.setText(displayText);

        // Both branches set visibility explicitly, because a recycled row may arrive with its
        // separator hidden from an earlier last-row use.
        if (position == this.activity.visits.size() - 1) {
            view.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }

        return view;
    }

    private final StoreFrontStatisticHistoryVisitActivity activity;
}
