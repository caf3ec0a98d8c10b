/*
 * Handles taps on a visit's sales-report attribute. It first enables the item's first attribute
 * row, saving it when its id is negative, then reads a report id from its text value. In view-only
 * mode it opens that report, or a notice when the id is 0. Otherwise it opens the add-report
 * screen for that attribute and the visit's customer.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;

class VisitAttrClickListener implements View.OnClickListener {
	final VisitActivity activity;
	final VisitFieldItem item;
	
	VisitAttrClickListener(VisitActivity activity, VisitFieldItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		
		// A negative id is made positive and the row is saved, so -42 becomes 42 before
		// createOrUpdate.
		if (item.attrs.get(0).getId() < 0) {
			item.attrs.get(0).setId(-item.attrs.get(0).getId());
			try {
		        activity.getDatabaseHelper().getCachedDao(VisitationAttributeTable.class).createOrUpdate(item.attrs.get(0));
			} catch(Exception e) {
				LoggerManager.getInstance().getErrorLogger().logException(e);
				LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " create visit attr for sale report fail, err=" + e.toString());
			}
		}

		// Enabled in memory whether or not the save above succeeded.
		item.attrs.get(0).setDisabled(false);
		
		// the report id is the first comma-separated part of the text value
		long reportId = 0;
		try{
			// A null, empty or non-numeric first part leaves reportId at 0: "17,x" gives 17 and
			// "abc" gives 0.
			if (item.attrs.get(0).getTextValue() != null)
				reportId = Long.parseLong(item.attrs.get(0).getTextValue().split(",")[0]);
		} catch(Exception e) {
		}
		

		if (activity.viewOnly) {

			if (0 == reportId) {
				new DialogBuilder(activity).setMessage("本次拜访未上报销量。").setPositiveButton("确定", new AttrDialogDismissListener(this)).show();
				return;
			}
			
			Intent intent = new Intent(activity.getContext(), SaleAmountReportViewActivity.class);
			Bundle data = new Bundle();
			data.putLong("reportId", reportId);
            intent.putExtras(data);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity.getContext(), SaleAmountReportAddActivity.class);
			Bundle data = new Bundle();
			data.putLong("visitAttrId", item.attrs.get(0).getId());
			data.putLong("customerId", activity.visitation.getCustomer().getId());
            intent.putExtras(data);
			activity.startActivity(intent);
		}
	}
}
