/*
 * Opens ProductInOrderStatisticActivity for a tapped statistics row. It passes the product ids,
 * product names and time range held by the query activity, which it reaches through
 * StatisticChartUpdater and StatisticsLoader.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OrderItemClickListener implements View.OnClickListener {
	final StatisticChartUpdater outer;
	OrderItemClickListener(StatisticChartUpdater outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the row's OrgStatItem, set when StatisticChartUpdater builds the row.
		OrgStatItem item = (OrgStatItem)v.getTag();
		Intent intent = new Intent(outer.outer.activity.getContext(), ProductInOrderStatisticActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLongArray("productPackageIds", outer.outer.activity.productPackageIds);
		bundle.putStringArray("productNames", outer.outer.activity.productNames);
		bundle.putLong("startTime", outer.outer.activity.startTime);
		bundle.putLong("endTime", outer.outer.activity.endTime);
		// The -999999 row reuses the activity's organizationId with ignoreSubOrg true; any other
		// row passes its own orgId with ignoreSubOrg false.
		if(-999999l == item.orgId) {
			bundle.putLong("orgId", outer.outer.activity.organizationId);
			bundle.putBoolean("ignoreSubOrg", true);
		} else {
			bundle.putLong("orgId", item.orgId);
			bundle.putBoolean("ignoreSubOrg", false);
		}
		intent.putExtras(bundle);
		outer.outer.activity.startActivity(intent);
	}

}
