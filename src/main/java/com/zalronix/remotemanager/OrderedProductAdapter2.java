package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;

final class OrderedProductAdapter2 extends BaseAdapter {
		
		final OrderSelectProductActivity activity;
		OrderedProductAdapter2(OrderSelectProductActivity activity) {this.activity = activity;}
		
		@Override
		public int getCount() {
			return activity.productItems == null ? 0 : activity.productItems.size();
		}
		
		@Override
		public Object getItem(int position) {
			return this.activity.productItems.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductPackageTable packageItem = this.activity.productItems.get(position).productPackage;
			
			View view = convertView;
			// Rows are inflated only when invoker is 1001. For any other invoker with no recycled
			// view, getView returns null.
			if (view == null && 1001 == this.activity.invoker) {
				view = LayoutInflater.from(this.activity.getContext()).inflate(R.layout.ordered_product_list_child, null);
			}
			
			if (view == null) {
				return null;
			}
			
			//set data
			if (1001 == this.activity.invoker) {
				TextView nameField = (TextView)view.findViewById(R.id.tvName);
				TextView quantityField = (TextView)view.findViewById(R.id.tvQuantity);
				// set name
				nameField.setText(packageItem.getFullName());
				// set quantity
				ProductInOrderTable product = ((OrderedProductEntry)this.activity.productItems.get(position)).orderProduct;
				// One decimal place is shown, followed by the unit name; for example, quantity 3
				// shows as 3.0 and 2.46 as 2.5.
				DecimalFormat format = new DecimalFormat("0.0"); 
				quantityField.setText("购买数: " + format.format(product.getQuantity()) + packageItem.getUnitName());
			}
			// Entries are cast to OrderedProductEntry here. ProductItemClickListener3 uses this
			// tag to find the entry again.
			view.setTag(((OrderedProductEntry)this.activity.productItems.get(position)).orderProduct);
			view.setOnClickListener(this.activity.itemClickListener);
			
			// The separator is hidden under the last row only. Recycled views need the VISIBLE
			// branch to undo an earlier GONE.
			if (position == this.activity.productItems.size() - 1) {
				view.findViewById(R.id.vSepLine).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
			}
			return view;
		}
		
	}
