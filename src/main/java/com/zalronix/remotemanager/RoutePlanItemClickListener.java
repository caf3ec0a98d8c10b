/*
 * Opens VisitActivity for the tapped route-plan customer, passing its id as "customerId" and
 * viewOnly as false. The list position indexes activity.customers directly, the same list that
 * CustomerPlanAdapter displays.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;


class RoutePlanItemClickListener implements AdapterView.OnItemClickListener {
	
	final Customer4RoutePlanActivity activity;
	
	RoutePlanItemClickListener(Customer4RoutePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity.getContext(), VisitActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("customerId", activity.customers.get(position).getCustomer().getId());
		bundle.putBoolean("viewOnly", false);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
