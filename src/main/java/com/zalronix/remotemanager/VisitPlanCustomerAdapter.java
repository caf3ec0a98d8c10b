/*
 * Backs the plan editor's customer list, reading rows straight from the activity's planCustomers,
 * so changes there show after notifyDataSetChanged. Each row shows "order.name". Tapping the name
 * goes to CustomerItemClickListener and tapping the delete icon goes to
 * CustomerDeleteClickListener; both are shared across rows and find their row through view tags.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.enterpriseedition.R;

final class VisitPlanCustomerAdapter extends BaseAdapter {
    final VisitPlanEditActivity activity;

    VisitPlanCustomerAdapter(VisitPlanEditActivity activity) {
        this.activity = activity;
    }

    private View.OnClickListener deleteListener = new CustomerDeleteClickListener(this);

    private View.OnClickListener itemClickListener = new CustomerItemClickListener(this);

    @Override
    public final int getCount() {
        // A null list counts as zero rows, which is the state before ShowVisitPlanRunnable
        // installs the loaded customers.
        return ((activity.planCustomers == null) ? 0 : activity.planCustomers.size());
    }

    @Override
    public final Object getItem(int pos) {
        return ((activity.planCustomers == null) || (activity.planCustomers.isEmpty()) ? null : activity.planCustomers.get(pos));
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Row views are recycled, so every text, tag, listener and visibility below is set again
        // to clear what a previous row left.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(activity.getContext());
            v = vi.inflate(R.layout.visit_plan_customer_list_item, null);
        }

        TextView tvName = (TextView) v.findViewById(R.id.tvName);
        ImageView icon = (ImageView)v.findViewById(R.id.ivDelete);

        final VisitPlanCustomerTable planCustomer = activity.planCustomers.get(position);

        // Example: planedOrder 3 and customer name Store A give "3.Store A".
        tvName.setText(planCustomer.getPlanedOrder() + "." + planCustomer.getCustomer().getName());
        tvName.setTag(planCustomer);
        tvName.setOnClickListener(itemClickListener);

        icon.setTag(position);
        icon.setVisibility(View.VISIBLE);

        icon.setOnClickListener(deleteListener);

        // The separator line is hidden only under the last row.
        if (position == (activity.planCustomers.size() - 1))
            v.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        else
            v.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);

        return v;
    }
}
