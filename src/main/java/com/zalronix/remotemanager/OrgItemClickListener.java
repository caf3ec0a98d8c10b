/*
 * Opens the statistics screen for a tapped organization row. It reads the VisitStatisticItem
 * stored as the row's tag and reuses the current start and end times.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OrgItemClickListener implements View.OnClickListener
{
	final VisitStatisticUpdateTask updateTask;
	
	OrgItemClickListener(VisitStatisticUpdateTask updateTask)
	{
		this.updateTask = updateTask;
	}
	@Override
	public void onClick(View v)
	{
		// VisitStatisticUpdateTask sets this tag on every row before it attaches this listener.
		VisitStatisticItem item = (VisitStatisticItem) v.getTag();
		Intent intent = new Intent(updateTask.loader.activity.getContext(),
				VisitStatisticActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("startTime", updateTask.loader.activity.startTime);
		bundle.putLong("endTime", updateTask.loader.activity.endTime);
		// For -999999L, the query keeps the current screen's orgId with ignoreSubOrg true. Any
		// other orgId drills into that organization with ignoreSubOrg false.
		if (-999999L == item.orgId)
		{
			bundle.putLong("orgId", updateTask.loader.activity.orgId);
			bundle.putBoolean("ignoreSubOrg", true);
		}
		else
		{
			bundle.putLong("orgId", item.orgId);
			bundle.putBoolean("ignoreSubOrg", false);
		}
		bundle.putBoolean("firstStatistic", false);
		intent.putExtras(bundle);
		updateTask.loader.activity.startActivity(intent);
	}
}
