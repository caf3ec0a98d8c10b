/*
 * The final step of choosing the required arrival time. It reads back the date millis that
 * DateSetListener2 left in the view, applies the chosen hour and minute, and stores the result on
 * the order. It shows the time formatted, then saves on a background thread behind a
 * non-cancelable waiting dialog.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnSelectedPairListener;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimeSetListener2 implements OnSelectedPairListener {
	final DateSetListener2 owner;

	TimeSetListener2(DateSetListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onTimeSet(int h, int m) {
		// The view still holds the raw millis from DateSetListener2 at this point, not formatted
		// text.
		long oldRequiredTime = Long.parseLong(owner.owner.activity.reqArrivalTimeView.getText().toString().trim());
		Calendar tc = Calendar.getInstance();
		tc.setTimeInMillis(oldRequiredTime);
		// HOUR_OF_DAY takes values from 0 to 23. With h=14 and m=5 the result is 14:05 on the
		// chosen date, with seconds carried over from when the date was picked.
		tc.set(Calendar.HOUR_OF_DAY, h);
		tc.set(Calendar.MINUTE, m);
		owner.owner.activity.order.setRequiredArrivalTime(tc.getTimeInMillis());
		// The pattern has no minutes field, so 14:05 and 14:55 show the same text.
		owner.owner.activity.reqArrivalTimeView.setText(new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u70b9").format(Long.valueOf(owner.owner.activity.order.getRequiredArrivalTime())));
		owner.owner.activity.deleteDialog = new WaitingDialog(owner.owner.activity.getContext(), "正在保存，请稍等");
		owner.owner.activity.deleteDialog.setCancelable(false);
		owner.owner.activity.deleteDialog.show();
		owner.owner.activity.deleteThread = new Thread(new SaveRequiredTimeTask(this));
		owner.owner.activity.deleteThread.start();
	}
}
