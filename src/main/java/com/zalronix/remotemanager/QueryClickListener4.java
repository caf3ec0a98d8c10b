/*
 * Checks the query form and, if every check passes, opens the statistics screen. The checks run in
 * order: organization chosen, both times set, start before end. The first failure shows a
 * one-button message, and the button's listener just closes it. No screen is started in that case.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class QueryClickListener4 implements View.OnClickListener
{
	final VisitStatisticQueryActivity activity;
	
	QueryClickListener4(VisitStatisticQueryActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		// A negative organizationId means none was chosen. An id of 0 passes this check.
		if (activity.organizationId < 0)
		{
			DialogBuilder builder = new DialogBuilder(activity.getContext());
			builder.setMessage("请先选择组织机构。")
					.setPositiveButton("确定", new OrgRequiredDialogListener(this)).show();
		}
		else if (activity.startTime <= 0 || activity.endTime <= 0)
		{
			DialogBuilder builder = new DialogBuilder(activity.getContext());
			builder.setMessage("请先选择起止时间。")
					.setPositiveButton("确定", new StartTimeRequiredDialogListener(this))
					.show();
		}
		else if (activity.startTime >= activity.endTime)
		{
			// Equal times also fail, because endTime points just past its day and an empty range
			// would cover nothing.
			DialogBuilder builder = new DialogBuilder(activity.getContext());
			builder.setMessage("结束时间必须大于开始时间。").setPositiveButton("确定", new TimeOrderDialogListener(this))
					.show();
		}
		else
		{
			// query
			Intent intent = new Intent(activity.getContext(),
					VisitStatisticActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("orgId", activity.organizationId);
			bundle.putLong("startTime", activity.startTime);
			bundle.putLong("endTime", activity.endTime);
			// firstStatistic true marks this as the top-level query. Drill-downs from the list
			// rows and chart slices send false and add ignoreSubOrg.
			bundle.putBoolean("firstStatistic", true);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
