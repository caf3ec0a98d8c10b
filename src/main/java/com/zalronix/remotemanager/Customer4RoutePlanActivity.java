/*
 * Shows the customers that RoutePlanHelper returns for today in a list, and hands item taps to
 * RoutePlanItemClickListener. The customers field is filled in onCreate before initViews, so it is
 * already set when CustomerPlanAdapter and the listener are built with this activity.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.Customer4RoutePlanTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.RoutePlanHelper;

import java.util.List;

public class Customer4RoutePlanActivity extends BaseActivity {
	private ListView customerListView;
	
	List<Customer4RoutePlanTable> customers;

	protected void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("选择要拜访的客户");

		customerListView = (ListView)findViewById(R.id.lvCustomers);
		customerListView.setAdapter(new CustomerPlanAdapter(this));
		customerListView.setOnItemClickListener(new RoutePlanItemClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customer_4_route_plan);

		// Set before initViews, which builds the adapter and listener from this activity.
		customers = RoutePlanHelper.getTodayCustomers();
		initViews();
	}

}
