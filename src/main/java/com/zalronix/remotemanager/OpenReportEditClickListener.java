/*
 * Opens the edit screen for the report being viewed, passing its id under
 * DailyReportEditActivity.ID_EXTRA. It then finishes the current activity, so back navigation does
 * not return to it.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenReportEditClickListener implements View.OnClickListener {

	final DailyReportActivity activity;

	OpenReportEditClickListener(DailyReportActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity.getContext(),
				DailyReportEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(DailyReportEditActivity.ID_EXTRA,
				this.activity.reportId);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
