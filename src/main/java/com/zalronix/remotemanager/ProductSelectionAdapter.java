package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;

final class ProductSelectionAdapter extends BaseAdapter {
		
		final OrderSelectProductActivity activity;
		ProductSelectionAdapter(OrderSelectProductActivity activity) {this.activity = activity;}
		
		@Override
		public int getCount() {
			return activity.products == null ? 0 : activity.products.size();
		}
		
		@Override
		public Object getItem(int position) {
			return activity.products.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(this.activity.getContext()).inflate(R.layout.list_order_product_selection_item, null);
			}
			
			//set data
			ProductPackageTable packageItem = activity.products.get(position);
			
			view.setTag(packageItem);
			
			TextView descriptionField = (TextView)view.findViewById(R.id.tvDescription);
			// The description line is always hidden, including on recycled rows.
			descriptionField.setVisibility(View.GONE);
			
			TextView nameField = (TextView)view.findViewById(R.id.tvName);
			// set package full name
			nameField.setText(packageItem.getFullName());
			// A null result from findItemByPackage means the package isn't selected yet, so the
			// unchecked icon is drawn to the right of the name.
			ProductEntry selectedItem = this.activity.findItemByPackage(packageItem);
			nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, null == selectedItem ? R.drawable.ic_checkbox_unselected : R.drawable.ic_checkbox_selected, 0);
			view.setOnClickListener(new ProductSelectionClickListener(this));
			
			// The separator is hidden on the last row only; the else branch restores it on
			// recycled views.
			if (position == this.activity.products.size() - 1) {
				view.findViewById(R.id.vSepLine).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
			}
			
			return view;
		}
		
	}
