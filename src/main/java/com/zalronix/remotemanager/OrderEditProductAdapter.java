/*
 * List adapter for OrderEditActivity's products, one row per ProductInOrderTable, showing the
 * package's full name and the bought quantity with its unit. Rows are recycled through
 * convertView, and each row carries its product line as its tag and shares the activity's
 * clickListener.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;

final class OrderEditProductAdapter extends BaseAdapter {

	@Override
	public final int getCount() {
		// A null list counts as empty; getItem and getView index the list directly.
		return activity.products == null ? 0 : activity.products.size();
	}

	@Override
	public final Object getItem(int pos) {
		return activity.products.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.ordered_product_list_child, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		TextView tvQuantity = (TextView) convertView.findViewById(R.id.tvQuantity);
		
		ProductInOrderTable orderProduct = activity.products.get(pos);
		
		tvName.setText(orderProduct.getProductPackage().getFullName());
		
		// The quantity gets one decimal and then the package's unit name, e.g. quantity 3 with
		// unit kg shows 购买数: 3.0kg.
		tvQuantity.setText("购买数: "
				+ new DecimalFormat("0.0").format(orderProduct.getQuantity())
				+ orderProduct.getProductPackage().getUnitName());
		
		// Only the last row hides its separator line, and recycled views must be set visible again
		// everywhere else.
		if (pos == activity.products.size() - 1) {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		}
		// The tag holds the row's product line, so one listener shared by all rows can read it
		// from the clicked view.
		convertView.setTag(orderProduct);
		convertView.setOnClickListener(activity.clickListener);
		return convertView;
	}
	
	final OrderEditActivity activity;
	
	OrderEditProductAdapter(OrderEditActivity ctx) {
		activity = ctx;
	}

}
