/*
 * Opens the single-user picker activity for the examine records view, carrying the view's
 * permission resource and action values. When a before-launch hook is set, the launch is handed to
 * it through ExamineSelectCallback, so the hook decides whether and when to continue.
 */
package com.zalronix.remotemanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.DynamicFormSelectUserActivity;

class ExamineSelectClickListener implements View.OnClickListener {

	final ExamineRecordsView examineView;

	ExamineSelectClickListener(ExamineRecordsView examineView) {
		super();
		this.examineView = examineView;
	}

	@Override
	public void onClick(View v) {
		if (null != examineView.beforeLaunchListener)
			examineView.beforeLaunchListener.runBeforeLaunch(new ExamineSelectCallback(this));
		else {
			Intent intent = new Intent(examineView.owner,
					DynamicFormSelectUserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("mIntentParamMultiSelect", false);
			bundle.putInt("permResc", examineView.resourceType.getValue());
			bundle.putInt("permActn", examineView.actionType.getValue());
			bundle.putInt("permOwnerLimit", 33);
			intent.putExtras(bundle);
			// Request code 1001 identifies this picker's result in the owner's onActivityResult;
			// the extras match ExamineSelectCallback's, so change both together.
			examineView.owner.startActivityForResult(intent, 1001);
		}
	}
}
