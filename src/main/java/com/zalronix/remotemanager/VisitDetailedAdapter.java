/*
 * Renders VisitListActivity's visitItems as detailed rows: a thumbnail or default icon, customer
 * name, visit date, arrival and leave times, and a status line. The status text and colours depend
 * on the visit's operation type. Each row view carries its visit as tag and sends taps to the
 * activity's clickListener.
 */
package com.zalronix.remotemanager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class VisitDetailedAdapter extends BaseAdapter {
    final VisitListActivity activity;

    VisitDetailedAdapter(VisitListActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        // A null list counts as empty, so no rows show before visitItems is set.
        return activity.visitItems == null?0:activity.visitItems.size();
    }

    public final Object getItem(int position) {
        return activity.visitItems.size() < 1?null:activity.visitItems.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if rows are inserted before it.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity.getContext());
            convertView = inflater.inflate(R.layout.visit_list_item_detailed, null);
            TextView dateText = (TextView)convertView.findViewById(R.id.tvDate);
            // On first inflation, the layout's original text colours are stored as each TextView's
            // tag. A recycled row that showed a red or orange status can then restore them below.
            dateText.setTag(dateText.getTextColors());
            TextView qualifiedText = (TextView)convertView.findViewById(R.id.tvQualified);
            qualifiedText.setTag(qualifiedText.getTextColors());
        }

        ImageView iconView = (ImageView)convertView.findViewById(R.id.ivIcon);
        TextView customerView = (TextView)convertView.findViewById(R.id.tvCustomer);
        TextView dateView = (TextView)convertView.findViewById(R.id.tvDate);
        TextView qualifiedView = (TextView)convertView.findViewById(R.id.tvQualified);
        TextView enterTimeView = (TextView)convertView.findViewById(R.id.tvEnterTime);
        TextView leaveTimeView = (TextView)convertView.findViewById(R.id.tvLeaveTime);
        VisitListItem item = activity.visitItems.get(position);
        VisitationTable visit = item.visit;
        Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        // A recycled row may still hold another item's thumbnail, so the bitmap is cleared before
        // the default icon is set.
        if(item.thumbnail != null) {
            iconView.setImageBitmap(item.thumbnail);
        } else {
            iconView.setImageBitmap(null);
            iconView.setImageResource(R.drawable.ic_home_visit);
        }

        customerView.setText(visit.getCustomer().getName());
        calendar.setTimeInMillis(visit.getTimeStampEnter());
        dateView.setText(format("yyyy-MM-dd", calendar));
        // Date and arrival time both come from the enter timestamp, formatted with two different
        // patterns.
        calendar.setTimeInMillis(visit.getTimeStampEnter());
        enterTimeView.setText("到达: " + format("HH:mm", calendar));
        calendar.setTimeInMillis(visit.getTimeStampLeave());
        leaveTimeView.setText("离开: " + format("HH:mm", calendar));
        // DRAFT_ADD turns the status and date red, and ADD turns them orange (255, 148, 43). Any
        // other type shows the visitor's name and restores the saved colours.
        if(OperationTypeEnum.DRAFT_ADD == visit.getOperationType()) {
            qualifiedView.setText("未点击提交");
            qualifiedView.setTextColor(Color.RED);
            dateView.setTextColor(Color.RED);
        } else if(OperationTypeEnum.ADD == visit.getOperationType()) {
            qualifiedView.setText("需要同步数据");
            qualifiedView.setTextColor(Color.rgb(255, 148, 43));
            dateView.setTextColor(Color.rgb(255, 148, 43));
        } else {
            qualifiedView.setText(visit.getVisitor().getName());
            qualifiedView.setTextColor((ColorStateList)qualifiedView.getTag());
            dateView.setTextColor((ColorStateList)dateView.getTag());
        }

        // The separator under the last row is hidden; for example, with 5 items only position 4
        // hides it, and recycled rows get it back.
        if(position == activity.visitItems.size() - 1) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }

        convertView.setClickable(true);
        // The row view's tag is overwritten with the visit for the click listener; the saved
        // colours live on the child TextViews' tags, so they are unaffected.
        convertView.setTag(visit);
        convertView.setOnClickListener(activity.clickListener);
        return convertView;
    }

    private static String format(String pattern, Calendar calendar) {
        // A new SimpleDateFormat is built per call and given the calendar's zone, so the text
        // follows DEFAULT_TIME_ZONE rather than the device zone.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(calendar.getTimeZone());
        return formatter.format(calendar.getTime());
    }
}
