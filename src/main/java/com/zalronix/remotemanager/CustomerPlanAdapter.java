/*
 * Lists the activity's route-plan customers, with each customer's name and an optional comment.
 * getView reloads the linked customer record from the database before reading its name, so the row
 * reflects the stored data.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.Customer4RoutePlanTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.sql.SQLException;

class CustomerPlanAdapter extends BaseAdapter {
	
	final Customer4RoutePlanActivity activity;
	
	CustomerPlanAdapter(Customer4RoutePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Reads activity.customers directly, so that list must be non-null when the list view
		// first asks for the count.
		return activity.customers.size();
	}

	@Override
	public final Object getItem(int i) {
		return activity.customers.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}
	
	@Override
	public final View getView(int i, View v, ViewGroup parent) {
		if (v == null)
			v = LayoutInflater.from(activity.getContext()).inflate(R.layout.customer_4_route_plan_select_list_item, null);
		Customer4RoutePlanTable customer = activity.customers.get(i);
	    try {
			// On a SQLException the trace is printed and the row shows whatever the customer
			// object already holds.
			activity.getDatabaseHelper().getDao(CustomerTable.class).refresh(customer.getCustomer());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		((TextView) v.findViewById(R.id.tvName)).setText(customer.getCustomer().getName());
		TextView tvComment = (TextView)v.findViewById(R.id.tvComment);
		// Visibility is set in both branches because a recycled view may still carry the state of
		// an earlier row.
		if(customer.getComment() == null || customer.getComment().isEmpty()) {
			tvComment.setVisibility(View.GONE);
		} else {
			tvComment.setVisibility(View.VISIBLE);
		}
		tvComment.setText(customer.getComment());
		return v;
	}

}
