/*
 * Adapter for the order list. Each row shows an OrderItem's date label, its total price in yuan or
 * in ten-thousand yuan, and the receiver's name, and a tap on the row opens that order.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;

final class OrderListAdapter extends BaseAdapter {
	public final int getCount() {
		return activity.orderItems == null ? 0 : activity.orderItems.size();
	}

	public final Object getItem(int pos) {
		// Returns null for an empty list instead of indexing into it.
		return activity.orderItems.size() < 1 ? null : activity.orderItems.get(pos);
	}

	public final long getItemId(int pos) {
		return pos;
	}

	public final View getView(int pos, View convertView, ViewGroup parent) {
		// A recycled view is reused only when its tag equals this position. Any other view is
		// replaced by a freshly inflated one, which is tagged with pos for the next call.
		if (convertView == null
				|| ((Integer) convertView.getTag()).intValue() != pos) {
			LayoutInflater inflater = LayoutInflater.from(activity.getContext());
			convertView = inflater.inflate(R.layout.order_list_item, null);
			convertView.setTag(Integer.valueOf(pos));
		}
		
		TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
		TextView tvReceiver = (TextView) convertView.findViewById(R.id.tvReceiver);
		
		OrderItem item = activity.orderItems.get(pos);
		
		// Totals above 10000 are shown in units of 10000 with two decimals, e.g. 25000 gives
		// 2.50万元, while exactly 10000 stays 10000.0元.
		if (item.order.getTotalPrice() > 10000) {
			tvPrice.setText(new DecimalFormat("0.00").format(item.order
					.getTotalPrice() / 10000.0) + "万元");
		} else {
			tvPrice.setText(new DecimalFormat("0.0").format(item.order
					.getTotalPrice()) + "元");
		}
		
		tvDate.setText(item.dateText);
		
		tvReceiver.setText(item.order.getReceiver().getName());
		
		// Only the last row hides its separator line.
		if (pos == activity.orderItems.size() - 1) {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		}
		
		convertView.setClickable(true);
		
		// A new listener is created on each bind and captures pos, which OrderItemClickListener3
		// uses to find the order when clicked.
		View.OnClickListener listener = new OrderItemClickListener3(activity, pos);	
		convertView.setOnClickListener(listener);
		
		return convertView;
	}
	
	final OrderListActivity activity;
	
	OrderListAdapter(OrderListActivity ctx) {
		activity = ctx;
	}

}
