/*
 * Handles a cancelled time wheel. It parses the milliseconds that DateSetListener2 left in the
 * arrival-time view and replaces them with a formatted date, without storing anything on the
 * order.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;

class DateTimeCancelListener implements DialogInterface.OnCancelListener {
	final DateSetListener2 owner;

	DateTimeCancelListener(DateSetListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The view must still hold only digits, or parseLong throws.
		long oldRequiredTime = Long.parseLong(owner.owner.activity.reqArrivalTimeView.getText().toString().trim());
		owner.owner.activity.reqArrivalTimeView.setText(new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u70b9").format(Long.valueOf(oldRequiredTime)));
		dialog.dismiss();
	}
}
