/*
 * Backs the visit plan list, reading rows from the activity's plans, which LoadMoreDoneRunnable
 * grows page by page. Each row shows the target date, the owner's name and a status. The status is
 * the completion ratio for plans whose date has passed; otherwise it is the review state or a
 * not-yet-executed label.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.VisitPlanStateEnum;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;
import java.util.Calendar;

final class VisitPlanListAdapter extends BaseAdapter {
    final VisitPlanListActivity activity;

    VisitPlanListAdapter(VisitPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows; it stays null until the first page arrives.
        return ((activity.plans == null) ? 0 : activity.plans.size());
    }

    @Override
    public final Object getItem(int pos) {
        return ((activity.plans == null) || (activity.plans.isEmpty()) ? null : activity.plans.get(pos));
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(activity.getContext());
            v = vi.inflate(R.layout.visit_plan_list_item, null);
        }

        TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
        TextView tvUserName = (TextView) v.findViewById(R.id.tvUserName);
        TextView tvCompleteRatio = (TextView) v.findViewById(R.id.tvCompleteRatio);

        VisitPlanTable plan = activity.plans.get(position);

        // Dates are shown in ConfigurationConstants.DEFAULT_TIME_ZONE as year/month/day without
        // zero padding; Calendar months count from 0, so month index 2 with day 5 ends in "/3/5".
        Calendar cal = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        cal.setTimeInMillis(plan.getTargetDate());
        tvDate.setText(cal.get(Calendar.YEAR) + "/" +
                (cal.get(Calendar.MONTH) + 1) + "/" +
                cal.get(Calendar.DAY_OF_MONTH));

        // The owner's name is only present because LoadMoreVisitPlansRunnable refreshed the owner
        // row.
        tvUserName.setText(plan.getOwner().getName());

        Calendar today = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        // The comparison uses the current instant, so a plan dated today at midnight already
        // counts as past during the day and shows its ratio.
        if (today.getTimeInMillis() > plan.getTargetDate()) {
            // The progress is formatted to one decimal place, so 87.46 shows as "87.5".
            tvCompleteRatio.setText("达成率" + new DecimalFormat("0.0").format(plan.getProgress()) + "%");
        } else {
            // A plan not yet past shows its state name only when the state is DENIED or TO_REVIEW;
            // any other state shows the fixed not-yet-executed label.
            if (VisitPlanStateEnum.DENIED == plan.getState()) {
                tvCompleteRatio.setText(plan.getState().getName());
            } else if (VisitPlanStateEnum.TO_REVIEW == plan.getState()) {
                tvCompleteRatio.setText(plan.getState().getName());
            } else {
                tvCompleteRatio.setText("尚未执行");
            }
        }

        if (position == (activity.plans.size() - 1))
            v.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        else
            v.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);

        return v;
    }
}
