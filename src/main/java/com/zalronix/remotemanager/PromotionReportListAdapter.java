/*
 * List adapter that shows the activity's reports list. It reads the list live on every call, so
 * the activity must call notifyDataSetChanged after changing it. Each row shows the creation date,
 * the creator and the title, and opens the detail screen when tapped.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class PromotionReportListAdapter extends BaseAdapter
{
    final PromotionActivityReportListActivity activity;
    
    PromotionReportListAdapter(final PromotionActivityReportListActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public final int getCount()
    {
        return null == activity.reports ? 0 : activity.reports.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Returns null when the list is empty; otherwise the position is used as an index into the
        // list.
        return activity.reports.size() < 1 ? null : activity.reports.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The id is just the row position, not the report's database id.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused only if its tag matches this position; otherwise a new row is
        // inflated. In practice a view scrolled onto a different position is rebuilt.
        if (null == convertView || ((Integer) convertView.getTag()).intValue() != position)
        {
            convertView = LayoutInflater.from(activity.getContext()).inflate(R.layout.promotion_activity_report_list_item, null);
            convertView.setTag(Integer.valueOf(position));
        }
        
        TextView reportDate = (TextView) convertView.findViewById(R.id.tvDate);
        TextView creator = (TextView) convertView.findViewById(R.id.tvCreator);
        TextView reportTitle = (TextView) convertView.findViewById(R.id.tvReportTitle);
        
        PromotionActivityReportTable report = activity.reports.get(position);
        Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        calendar.setTimeInMillis(report.getCreateTime());
        
        // The date is shown as month/day in the configured default time zone, e.g. "03/07"; the
        // year is dropped.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        dateFormat.setTimeZone(calendar.getTimeZone());
        reportDate.setText(dateFormat.format(calendar.getTime()));
        if (null != report.getCreatorName())
            creator.setText(report.getCreatorName());
        reportTitle.setText(report.getTitle());
        
        // The separator line is hidden under the last row only.
        if (position == activity.reports.size() - 1)
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        else
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        
        convertView.setClickable(true);
        // A new listener bound to this position replaces the previous one on every bind.
        convertView.setOnClickListener(new ReportItemClickListener(activity, position));
        
        return convertView;
    }
}
