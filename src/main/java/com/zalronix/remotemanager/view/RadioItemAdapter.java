/*
 * Feeds the single-choice rows of a DialogBuilder list from singleItems, drawing the radio mark on
 * the row whose position equals checkedItem. Rows are rebound from the builder on each getView, so
 * they follow checkedItem as RadioItemClickListener changes it.
 */
package com.zalronix.remotemanager.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

final class RadioItemAdapter extends BaseAdapter {

	final DialogBuilder builder;

	RadioItemAdapter(DialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public int getCount() {
		return builder.singleItems == null ? 0 : builder.singleItems.length;
	}

	@Override
	public Object getItem(int position) {
		return builder.singleItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row only when its tag holds this position; otherwise inflates a new
		// one and tags it.
		if (convertView == null || ((Integer) convertView.getTag()) != position) {
			convertView = LayoutInflater.from(builder.context).inflate(R.layout.dialog_selection_item_radio, null);
			convertView.setTag(Integer.valueOf(position));
		}

		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		tvName.setText(builder.singleItems[position]);

		// With checkedItem at -1 no position matches, so every row is drawn without the mark.
		if (builder.checkedItem == position)
			tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, builder.context.getResources().getDrawable(R.drawable.ic_radio), null);
		else
			tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		// The separator is hidden under the last row only.
		if (position == builder.singleItems.length - 1)
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		else
			convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);

		return convertView;
	}
}
