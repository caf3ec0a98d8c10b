/*
 * Adapts the map view's shownCandidates list to rows of the customer list, reading the list on
 * every call so changes appear once the adapter is notified. Each row is tagged with its
 * MapMarkerItem; ItemClickListener and MapIconClickListener read that tag back to report the
 * item's index to the map view's listeners.
 */
package com.zalronix.remotemanager.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

final class CustomerListAdapter extends BaseAdapter {
	final CustomerListMapView mapView;

	/**
	 * Shared by all rows; the tapped row is identified by its tag, not by position.
	 */
	private View.OnClickListener itemClickListener = new ItemClickListener(this);

	private View.OnClickListener iconClickListener = new MapIconClickListener(this);

	CustomerListAdapter(CustomerListMapView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return null == mapView.shownCandidates ? 0 : mapView.shownCandidates
				.size();
	}

	@Override
	public Object getItem(int position) {
		return mapView.shownCandidates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; otherwise the recycled row's views are
		// reset below.
		if (null == convertView) {
			convertView = LayoutInflater.from(mapView.getContext()).inflate(
					R.layout.customer_list_item, null);
		}

		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		TextView tvDescription = (TextView) convertView
				.findViewById(R.id.tvDescription);
		TextView tvPoi = (TextView) convertView.findViewById(R.id.tvPoi);
		ImageView ivPoi = (ImageView) convertView.findViewById(R.id.ivPoi);
		LinearLayout llMapIcon = (LinearLayout) convertView
				.findViewById(R.id.llMapIcon);
		LinearLayout llNameAndDescription = (LinearLayout) convertView
				.findViewById(R.id.llNameAndDescription);

		tvName.setText(mapView.shownCandidates.get(position).title);
		llNameAndDescription.setTag(mapView.shownCandidates.get(position));
		llNameAndDescription.setOnClickListener(itemClickListener);
		// The row layout is taken to be the parent of llNameAndDescription; it also gets the item
		// tag so a tap anywhere on the row is handled.
		LinearLayout rowLayout = (LinearLayout) llNameAndDescription.getParent();
		rowLayout.setOnClickListener(itemClickListener);
		rowLayout.setTag(mapView.shownCandidates.get(position));
		
		ivPoi.setImageResource(mapView.shownCandidates.get(position).iconResId);

		// Add click listeners for poi logo click.
		if (null != mapView.mapTabListener) {
			// The map icon is made clickable only when a map-tab listener exists to receive the
			// index.
			llMapIcon.setTag(mapView.shownCandidates.get(position));
			llMapIcon.setOnClickListener(iconClickListener);
		}
		tvPoi.setText("看地图");

		// Show description.
		if (null == mapView.shownCandidates.get(position).description)
			tvDescription.setVisibility(View.GONE);
		else {
			tvDescription.setVisibility(View.VISIBLE);
			tvDescription
					.setText(mapView.shownCandidates.get(position).description);
		}
		// Hide separation lines for the last item.
		if (position == mapView.shownCandidates.size() - 1)
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		else
			convertView.findViewById(R.id.vSepLine).setVisibility(
					View.VISIBLE);

		// The root view carries the item as its tag too.
		convertView.setTag(mapView.shownCandidates.get(position));
		return convertView;
	}
}
