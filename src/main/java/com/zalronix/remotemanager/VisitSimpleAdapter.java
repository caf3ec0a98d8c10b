/*
 * Renders VisitListWithTabActivity's items as compact rows, one per visit, showing the customer
 * name and the arrival date and time. Each row view carries its visit as tag and sends taps to the
 * activity's clickListener.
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

final class VisitSimpleAdapter extends BaseAdapter {
    final VisitListWithTabActivity activity;

    VisitSimpleAdapter(VisitListWithTabActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        // A null items list is reported as zero rows.
        return this.activity.items == null?0:this.activity.items.size();
    }

    public final Object getItem(int position) {
        return this.activity.items.size() < 1?null:this.activity.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.activity.getContext());
            // Unlike VisitDetailedAdapter, this adapter saves no colours, since it never changes
            // them.
            convertView = inflater.inflate(R.layout.visit_list_item, null);
        }

        TextView dateView = (TextView)convertView.findViewById(R.id.tvDate);
        TextView qualifiedView = (TextView)convertView.findViewById(R.id.tvQualified);
        TextView customerView = (TextView)convertView.findViewById(R.id.tvCustomer);
        VisitationTable visit = this.activity.items.get(position);
        Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        calendar.setTimeInMillis(visit.getTimeStampEnter());
        // Only the enter time is formatted; the leave time is not shown. The formatter takes the
        // calendar's zone, so the text follows DEFAULT_TIME_ZONE.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        dateFormat.setTimeZone(calendar.getTimeZone());
        dateView.setText(dateFormat.format(calendar.getTime()));
        // The status field of this layout is hidden on every row.
        qualifiedView.setVisibility(View.GONE);
        customerView.setText(visit.getCustomer().getName());
        // The last row hides its separator, and any other row shows it again, which matters for
        // recycled views.
        if(position == activity.items.size() - 1) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }

        convertView.setClickable(true);
        convertView.setTag(visit);
        convertView.setOnClickListener(this.activity.clickListener);
        return convertView;
    }
}
