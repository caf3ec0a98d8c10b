/*
 * Handles taps on the last-visit entry of VisitActivity: with no earlier visit it shows a notice,
 * otherwise it opens another VisitActivity in view-only mode on that visit.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class LastVisitClickListener implements View.OnClickListener {
	
	final VisitActivity activity;
	
	LastVisitClickListener(VisitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.lastVisitation == null) {
			
			new DialogBuilder(activity.getContext())
					.setMessage("最近未拜访过该客户。")
					.setPositiveButton("确定", new LastVisitDialogDismissListener(this))
					.show();
		} else {
			Intent intent = new Intent(activity.getContext(),
					VisitActivity.class);
			Bundle data = new Bundle();
			// The new screen gets the earlier visit's id and that visit's customer id, not the
			// current visit's.
			data.putLong("visitId", activity.lastVisitation.getId());
			data.putLong("customerId", activity.lastVisitation.getCustomer().getId());
			data.putBoolean("viewOnly", true);
			intent.putExtras(data);
			activity.startActivity(intent);
		}
	}
}
