/*
 * Binds the activity's shared reports list to the report ListView, reading it directly so changes
 * made by the updaters appear after notifyDataSetChanged. Each row shows the creation date in the
 * configured time zone, the customer name, the SKU count and the total amount. Each row is also
 * tagged with its item and given the activity's itemClickListener.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class ReportListAdapter extends BaseAdapter {

	final SaleAmountReportListActivity activity;
	
	ReportListAdapter(SaleAmountReportListActivity context) {
		activity = context;
	}
	
	@Override
	public final int getCount() {
		return activity.reports == null ? 0 : activity.reports.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for a null or empty list rather than indexing it.
		return activity.reports == null || activity.reports.isEmpty() ? null : activity.reports.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are just positions, so they change when SingleReportUiUpdater inserts at the
		// top.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// Inflates only when no recycled view is offered; every field below is rebound, so
			// recycled rows carry nothing stale.
			convertView = LayoutInflater.from(activity.getContext()).inflate(R.layout.sale_amount_report_list_item, null);
		}
		
		TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
		TextView tvCustomer = (TextView) convertView.findViewById(R.id.tvCustomer);
		TextView tvSkuCnt = (TextView) convertView.findViewById(R.id.tvSkuCnt);
		TextView tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
		
		SaleAmountReportItem item = activity.reports.get(position);
		
		Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		calendar.setTimeInMillis(item.report.getCreateTime());
		
		// Uses the same zone as the calendar, so the date shows as year/month/day separated by
		// slashes in that zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		sdf.setTimeZone(ConfigurationConstants.DEFAULT_TIME_ZONE);
		
		tvDate.setText(sdf.format(calendar.getTime()));
		tvCustomer.setText(item.report.getCustomer().getName());
		tvSkuCnt.setText("单品种数："+item.skuCount);
		// The pattern 0.00 keeps exactly two decimals, e.g. 1234.5 shows as 1234.50.
		tvAmount.setText("总金额："+new DecimalFormat("0.00").format(item.amount));
		
		// Only the last row hides its separator; the else branch restores it on recycled views
		// that were last rows before.
		if (position == activity.reports.size() - 1) {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		}
		
		convertView.setClickable(true);
		// The tag is what ReportItemClickListener2 reads back on click.
		convertView.setTag(item);
		
		convertView.setOnClickListener(activity.itemClickListener);
		
		return convertView;
	}
}
