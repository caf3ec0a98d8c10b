/*
 * Dialog button that dismisses the dialog, saves the visit's attribute values, and through
 * ResetDataCompleteCallback finishes the activity once the save reports back.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ResetDataClickListener2 implements DialogInterface.OnClickListener {
	final VisitActivity activity;

	ResetDataClickListener2(VisitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// 保存数据
		this.activity.saveAttributeValues(new ResetDataCompleteCallback(this));
	}
}
