/*
 * Deferred launch for SelectUserClickListener: the before-launch hook calls continueLaunch to open
 * the single-user picker. It sends the same extras as the direct path, including the
 * direct-manager flag and target organisation id from the owning listener, under request code
 * 1001.
 */
package com.zalronix.remotemanager.view;

import android.content.Intent;
import android.os.Bundle;

import com.zalronix.remotemanager.DynamicFormSelectUserActivity;

class SelectUserCallback implements OnFlingListener {
	final SelectUserClickListener owner;

	SelectUserCallback(SelectUserClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void continueLaunch() {
		Intent intent = new Intent(owner.examineView.owner,
				DynamicFormSelectUserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("directManagerOnly", owner.directManagerOnly);
		bundle.putBoolean("mIntentParamMultiSelect", false);
		bundle.putInt("permResc", owner.examineView.resourceType.getValue());
		bundle.putInt("permActn", owner.examineView.actionType.getValue());
		bundle.putInt("permOwnerLimit", 33);
		bundle.putLong("permTargetOrg", owner.targetOrgId);
		intent.putExtras(bundle);
		owner.examineView.owner.startActivityForResult(intent,
				1001);
	}
}
