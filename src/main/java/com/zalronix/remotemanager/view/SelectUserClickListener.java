/*
 * Opens the single-user picker for the examine records view, restricted by a direct-manager flag
 * and a target organisation id fixed at construction. If the view has a before-launch hook, the
 * hook gets a SelectUserCallback and decides when to continue; otherwise the picker starts at
 * once.
 */
package com.zalronix.remotemanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.DynamicFormSelectUserActivity;

class SelectUserClickListener implements View.OnClickListener {
	final ExamineRecordsView examineView;
	final boolean directManagerOnly;
	final long targetOrgId;

	SelectUserClickListener(ExamineRecordsView examineView,
			boolean directManagerOnly, long targetOrgId) {
		super();
		this.examineView = examineView;
		this.directManagerOnly = directManagerOnly;
		this.targetOrgId = targetOrgId;
	}

	@Override
	public void onClick(View v) {
		if (null != examineView.beforeLaunchListener) {
			examineView.beforeLaunchListener.runBeforeLaunch(new SelectUserCallback(this));
		} else {
			Intent intent = new Intent(examineView.owner,
					DynamicFormSelectUserActivity.class);
			Bundle bundle = new Bundle();
			// Extras match SelectUserCallback's, so both paths open the picker with identical
			// settings; keep them in step when changing either.
			bundle.putBoolean("directManagerOnly", directManagerOnly);
			bundle.putBoolean("mIntentParamMultiSelect", false);
			bundle.putInt("permResc", examineView.resourceType.getValue());
			bundle.putInt("permActn", examineView.actionType.getValue());
			bundle.putInt("permOwnerLimit", 33);
			bundle.putLong("permTargetOrg", targetOrgId);
			intent.putExtras(bundle);
			examineView.owner.startActivityForResult(intent, 1001);
		}
	}
}
