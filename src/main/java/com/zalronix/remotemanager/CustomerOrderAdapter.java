/*
 * Feeds the sort dialog's list with one row per customer in the activity's planCustomers, each
 * showing the customer name and that customer's entry in the orders array, which is indexed in
 * step with planCustomers. Each row carries its position as a tag and shares one click listener
 * that edits orders and asks for a redraw, so the adapter reads orders fresh on every bind.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.enterpriseedition.R;

class CustomerOrderAdapter extends BaseAdapter {

    /**
     * Used only to reach the activity, whose planCustomers list is the data source for count,
     * items and rows.
     */
    final SortOrderClickListener sortClickListener;

    private View.OnClickListener itemClickListener = new OrderItemClickListener2(this);

    /**
     * The same array instance that the confirm listener later checks; a value of zero or less
     * means the customer has no order yet.
     */
    final int[] orders;

    CustomerOrderAdapter(SortOrderClickListener sortClickListener, int[] orders) {
        this.sortClickListener = sortClickListener;
        this.orders = orders;
    }

    public int getCount() {
        return this.sortClickListener.activity.planCustomers == null ? 0 : this.sortClickListener.activity.planCustomers.size();
    }

    /**
     * Returns null for a null or empty list instead of letting get throw.
     */
    public Object getItem(int position) {
        if (this.sortClickListener.activity.planCustomers == null || this.sortClickListener.activity.planCustomers.isEmpty()) {
            return null;
        }
        return this.sortClickListener.activity.planCustomers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.sortClickListener.activity.getContext()).inflate(R.layout.dialog_selection_item, null);
        }
        // getView assumes planCustomers is non-null, which holds because getCount returns 0 for a
        // null list.
        VisitPlanCustomerTable customer = this.sortClickListener.activity.planCustomers.get(position);
        LinearLayout llOrderAndName = ((LinearLayout) convertView.findViewById(R.id.llOrderAndName));
        // Tag and listener are set on every bind, not only on inflate, because a recycled row must
        // report its current position to the click listener.
        llOrderAndName.setTag(position);
        llOrderAndName.setOnClickListener(this.itemClickListener);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(customer.getCustomer().getName());
        TextView tvOrder = (TextView) convertView.findViewById(R.id.tvOrder);
        // Unset orders show ?? instead of 0 or a negative number.
        if (this.orders[position] <= 0) {
            tvOrder.setText("??");
        } else {
            tvOrder.setText(String.valueOf(this.orders[position]));
        }
        // The separator line is hidden only under the last row and shown again on rows that are
        // reused elsewhere.
        if (position == this.sortClickListener.activity.planCustomers.size() - 1) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}// end CustomerOrderAdapter
