/*
 * Opens a drill-down screen when a slice of the visit-count pie chart is tapped, using the
 * VisitStatisticItem stored in the chart entry. Organization slices open another statistics screen
 * for the same time range. User slices open the visit list for that user. Slices with no item
 * attached do nothing, such as the placeholder slice built when the total visit count is zero.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

class VisitChartSelectListener implements com.github.mikephil.charting.listener.OnChartValueSelectedListener
{
	final VisitStatisticUpdateTask updateTask;
	
	VisitChartSelectListener(VisitStatisticUpdateTask updateTask)
	{
		this.updateTask = updateTask;
	}
	@Override
	public void onNothingSelected()
	{
	}
	@Override
	public void onValueSelected(com.github.mikephil.charting.data.Entry e, int dataSetIndex, com.github.mikephil.charting.utils.Highlight highlight)
	{
		if(e.getData() != null ){
			VisitStatisticItem item = (VisitStatisticItem) e.getData();
			// Both branches here require visitCount above zero. The customer chart instead
			// requires customerCount above zero for organization slices.
			if((item.orgId > 0 || -999999L == item.orgId) && item.visitCount > 0){
				Intent intent = new Intent(updateTask.loader.activity.getContext(),
						VisitStatisticActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("startTime", updateTask.loader.activity.startTime);
				bundle.putLong("endTime", updateTask.loader.activity.endTime);
				// For -999999L, the query keeps the current screen's orgId with ignoreSubOrg true.
				// Any other orgId drills into that organization with ignoreSubOrg false.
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
				// firstStatistic false marks the new screen as a drill-down.
				bundle.putBoolean("firstStatistic", false);
				intent.putExtras(bundle);
				updateTask.loader.activity.startActivity(intent);
			}else if(0 == item.orgId && item.userId > 0 && item.visitCount > 0){
				long[] userIdArray = {item.userId};
				Intent intent = new Intent(updateTask.loader.activity.getContext(),
						VisitListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLongArray("userIds", userIdArray);
				bundle.putLong("startTime", updateTask.loader.activity.startTime);
				bundle.putLong("endTime", updateTask.loader.activity.endTime);
				intent.putExtras(bundle);
				updateTask.loader.activity.startActivity(intent);
			}
		}
	}
}
