/*
 * Lists the visit plan's customers for VisitPlanViewActivity and reads the activity's customers
 * field on every call, so calling notifyDataSetChanged after that field is replaced is enough to
 * redraw. Each row shows a 1-based number, the customer name and whether, and in what order, the
 * customer was visited. Each row also carries its VisitPlanCustomerTable as the tag that
 * CustomerClickListener reads.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.enterpriseedition.R;

final class CustomerListAdapter extends BaseAdapter {

    /**
     * One listener is shared by every row and tells the rows apart by their tags.
     */
    private View.OnClickListener clickListener = new CustomerClickListener(this);
    final VisitPlanViewActivity activity;

    CustomerListAdapter(VisitPlanViewActivity visitPlanViewActivity) {
        this.activity = visitPlanViewActivity;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows show before the first load.
        return this.activity.customers == null ? 0 : this.activity.customers.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.customers != null && !this.activity.customers.isEmpty() ? this.activity.customers.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views come back with old state, so every setting below is applied on each
            // call, not only after inflating.
            convertView = LayoutInflater.from(this.activity.getContext()).inflate(R.layout.visit_plan_customer_list_item, null);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.tvName);
        TextView visitedView = (TextView) convertView.findViewById(R.id.tvVisited);
        visitedView.setVisibility(View.VISIBLE);
        VisitPlanCustomerTable planCustomer = this.activity.customers.get(position).customerTable;
        // Example: position 0 with customer name "A" gives "1.A".
        nameView.setText(position + 1 + "." + planCustomer.getCustomer().getName());
        // The visited order appears only when an execution row exists and has a visitation;
        // otherwise the not-visited label is shown.
        visitedView.setText(this.activity.customers.get(position).executionTable != null && this.activity.customers.get(position).executionTable.getVisitation() != null ? "(拜访顺序: " + this.activity.customers.get(position).executionTable.getVisitedOrder() + ")" : "(未拜访)");
        convertView.setTag(planCustomer);
        convertView.setOnClickListener(this.clickListener);
        // Only the last row hides its separator; with 3 rows, position 2 hides it, and rows 0 and
        // 1 set it visible again in case they were recycled.
        if (position == this.activity.customers.size() - 1) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
