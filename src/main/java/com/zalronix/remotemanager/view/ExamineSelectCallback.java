/*
 * Deferred path of ExamineSelectClickListener: when the records view's before-launch hook is set,
 * the hook receives this object and calls continueLaunch to open the user picker. It builds the
 * same single-select extras as the direct path and expects the result under request code 1001.
 */
package com.zalronix.remotemanager.view;

import android.content.Intent;
import android.os.Bundle;

import com.zalronix.remotemanager.DynamicFormSelectUserActivity;

class ExamineSelectCallback implements OnFlingListener {

	final ExamineSelectClickListener owner;

	ExamineSelectCallback(ExamineSelectClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void continueLaunch() {
		Intent intent = new Intent(owner.examineView.owner,
				DynamicFormSelectUserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("mIntentParamMultiSelect", false);
		bundle.putInt("permResc", owner.examineView.resourceType.getValue());
		bundle.putInt("permActn", owner.examineView.actionType.getValue());
		bundle.putInt("permOwnerLimit", 33);
		intent.putExtras(bundle);
		owner.examineView.owner.startActivityForResult(intent,
				1001);
	}
}
