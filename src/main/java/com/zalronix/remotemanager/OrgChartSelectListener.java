/*
 * Opens ProductInOrderStatisticActivity when a slice of the org pie chart is selected, using the
 * same extras a tapped list row passes. Deselecting does nothing.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

class OrgChartSelectListener implements com.github.mikephil.charting.listener.OnChartValueSelectedListener {
	final StatisticChartUpdater outer;
	OrgChartSelectListener(StatisticChartUpdater outer) {
		this.outer = outer;
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onValueSelected(com.github.mikephil.charting.data.Entry arg0, int arg1, com.github.mikephil.charting.utils.Highlight arg2) {
		// An entry with no attached data carries no OrgStatItem, so its selection is ignored.
		if(arg0.getData() == null)
			return;
		else {
			OrgStatItem orgItem = (OrgStatItem)arg0.getData();
			// This is the same rule as the row click. Only a positive-id org other than row 0's,
			// or the -999999 row, opens the detail screen, and only when its orderCount is
			// positive.
			if(!(((orgItem.orgId > 0 && outer.outer.activity.statistics.get(0).orgId != orgItem.orgId) || -999999l == orgItem.orgId)
					&& orgItem.orderCount > 0d))
				return;
			Intent intent = new Intent(outer.outer.activity.getContext(), ProductInOrderStatisticActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLongArray("productPackageIds", outer.outer.activity.productPackageIds);
			bundle.putStringArray("productNames", outer.outer.activity.productNames);
			bundle.putLong("startTime", outer.outer.activity.startTime);
			bundle.putLong("endTime", outer.outer.activity.endTime);
			if(-999999l == orgItem.orgId) {
				bundle.putLong("orgId", outer.outer.activity.organizationId);
				bundle.putBoolean("ignoreSubOrg", true);
			} else {
				bundle.putLong("orgId", orgItem.orgId);
				bundle.putBoolean("ignoreSubOrg", false);
			}
			intent.putExtras(bundle);
			outer.outer.activity.startActivity(intent);
		}
	}

}
