/*
 * Feeds the activity's list of CustomerVisit entries to a list view. It reads activity.customers
 * on every call, so ShowVisitsTask only needs to refill that list and call notifyDataSetChanged.
 * Each row shows the customer name and either the last visit time or a red not-visited label. Rows
 * have alternating backgrounds, and the last row has no separator.
 */
package com.zalronix.remotemanager;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class SuoDingCustomerAdapter extends BaseAdapter {
	final SuoDingCustomerListActivity activity;
	
	/**
	 * 初始化
	 */
	SuoDingCustomerAdapter(SuoDingCustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data arrives.
		return (activity.customers == null) ? 0 : activity.customers.size();
	}

	@Override
	public Object getItem(int position) {
		if (activity.customers.size() < 1) {
			return null;
		} else {
			return activity.customers.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id follows the slot rather than the customer when the
		// list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so the code below resets every colour, text and separator an
		// earlier row may have changed, such as the red colour set for an unvisited customer.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.getContext()).inflate(
				R.layout.suoding_customer_list_item, null);
		}
		// Even positions get the pressed shade, so rows 0, 2 and 4 look different from rows 1, 3
		// and 5.
		convertView.setBackgroundResource((position % 2 == 0) ?
			R.color.background_normal_press :
			R.color.background_normal);
		TextView tvCustomer = (TextView)convertView.findViewById(R.id.tvCustomer);
		TextView tvVisitTime = (TextView)convertView.findViewById(R.id.tvVisitTime);
		tvCustomer.setTextColor(Color.rgb(56, 56, 56));
		tvVisitTime.setTextColor(Color.rgb(56, 56, 56));
		CustomerVisit customerVisit = activity.customers.get(position);
		tvCustomer.setText(customerVisit.name);
		// A time of zero or less counts as never visited. This includes the default of 0 that the
		// parser uses when lastVisitTm is missing.
		if (customerVisit.lastVisitTime > 0) {
			Calendar lastVisitCalendar = Calendar.getInstance(
				ConfigurationConstants.DEFAULT_TIME_ZONE);
			lastVisitCalendar.setTimeInMillis(customerVisit.lastVisitTime);
			// The time is formatted as month/day hour:minute in the configured default time zone,
			// without the year.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
			tvVisitTime.setText(dateFormat.format(lastVisitCalendar.getTime()));
		} else {
			tvVisitTime.setText("未拜访");
			tvVisitTime.setTextColor(Color.RED);
		}
		// Only the last row hides its separator. Every other row shows it, which also restores the
		// separator on a recycled row that used to be last.
		if (position == activity.customers.size() - 1) {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		}
		convertView.setClickable(false);
		return convertView;
	}
}
