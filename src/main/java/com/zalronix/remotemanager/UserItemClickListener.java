/*
 * Opens the visit list for a tapped user row. It passes that user's id as a one-element array,
 * together with the current start and end times.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UserItemClickListener implements View.OnClickListener
{
	final VisitStatisticUpdateTask updateTask;
	
	UserItemClickListener(VisitStatisticUpdateTask updateTask)
	{
		this.updateTask = updateTask;
	}
	@Override
	public void onClick(View v)
	{
		// VisitStatisticUpdateTask sets this tag and attaches this listener only to rows with
		// orgId 0, a positive userId and at least one visit.
		VisitStatisticItem item = (VisitStatisticItem) v.getTag();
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
