package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class HistoryVisitClickListener implements View.OnClickListener {
	
	/* VARIABLE DEFINITION */
	final StoreFrontStatisticActivity activity;
	
	//Constructor
	HistoryVisitClickListener(final StoreFrontStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		// Nothing opens without visits. The array keeps visitIds' latest-first order for the
		// history screen.
		if (activity.visitIds != null && !activity.visitIds.isEmpty()) {
			//pass down the array
			final long[] ids = new long[activity.visitIds.size()];
			int index = 0;
			for (final long id : activity.visitIds) {
				ids[index] = id;
				++index;
			}
			//open the history visit activity
			final Intent intent = new Intent(activity.getContext(),
					StoreFrontStatisticHistoryVisitActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putLongArray("visitIds", ids);
			
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
