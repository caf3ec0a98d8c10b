/*
 * Feeds the multi-choice rows of a DialogBuilder list, reading the builder's items and
 * checkedItems on every getView so each bound row shows the flag CheckboxItemClickListener last
 * set.
 */
package com.zalronix.remotemanager.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

final class CheckboxItemAdapter extends BaseAdapter {

	final DialogBuilder builder;

	CheckboxItemAdapter(DialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public int getCount() {
		// Returns zero while no items are set, so an empty list draws no rows.
		return builder.items == null ? 0 : builder.items.length;
	}

	@Override
	public Object getItem(int position) {
		return builder.items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when its tag holds this same position; any other row is
		// replaced by a freshly inflated one tagged with the position.
		if (convertView == null || ((Integer) convertView.getTag()) != position) {
			convertView = LayoutInflater.from(builder.context).inflate(R.layout.dialog_selection_item_checkbox, null);
			convertView.setTag(Integer.valueOf(position));
		}

		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		tvName.setText(builder.items[position]);

		if (builder.checkedItems[position])
			tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, builder.context.getResources().getDrawable(R.drawable.ic_checkbox_selected), null);
		else
			tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, builder.context.getResources().getDrawable(R.drawable.ic_checkbox_unselected), null);

		// Hides the separator under the last row only; with three items rows 0 and 1 show it and
		// row 2 does not.
		if (position == builder.items.length - 1)
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		else
			convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);

		return convertView;
	}
}
