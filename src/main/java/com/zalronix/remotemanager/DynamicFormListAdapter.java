/*
 * Adapter that renders the forms list by reading it live from DynamicFormListActivity, so a
 * refresh only needs to append to that list and call notifyDataSetChanged. Each row shows the
 * creation date, the creator's name and a state. Each row also carries its form as the view tag,
 * which the activity's shared item click listener reads back.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.SimpleDateFormat;

final class DynamicFormListAdapter extends BaseAdapter {
	final DynamicFormListActivity activity;

	DynamicFormListAdapter(DynamicFormListActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		// A null list counts as zero rows.
		return this.activity.forms == null ? 0 : this.activity.forms.size();
	}

	public final Object getItem(int position) {
		return this.activity.forms.size() < 1 ? null : this.activity.forms.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null)
			itemView = LayoutInflater.from(this.activity.getContext()).inflate(R.layout.dynamic_form_list_item, null);
		TextView dateView = (TextView) itemView.findViewById(R.id.tvDate);
		TextView creatorView = (TextView) itemView.findViewById(R.id.tvCreator);
		TextView stateView = (TextView) itemView.findViewById(R.id.tvState);
		DynamicFormTable form = this.activity.forms.get(position);
		// Creation time in epoch milliseconds, printed as eight digits: a four-digit year, a
		// two-digit month and a two-digit day.
		String date = new SimpleDateFormat("yyyyMMdd").format(Long.valueOf(form.getCreatedTime()));
		dateView.setText(date);
		creatorView.setText(form.getCreator().getName());
		// Draft additions show a fixed draft label instead of the name of the form's state.
		if (OperationTypeEnum.DRAFT_ADD == form.getOperationType())
			stateView.setText("草稿");
		else
			stateView.setText(form.getState().getName());
		// The separator is hidden only under the last row. Recycled views may come back with it
		// hidden, so every other row has to set it visible explicitly.
		if (position == -1 + this.activity.forms.size())
			itemView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		else
			itemView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		itemView.setTag(form);
		itemView.setOnClickListener(this.activity.itemClickListener);
		return itemView;
	}
}
