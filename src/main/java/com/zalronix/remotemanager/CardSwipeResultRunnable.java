/*
 * Shows the outcome of a card swipe on the UI thread, reaching the activity through
 * owner.submitListener.owner. A timestamp at or below the fixed cutoff shows an error dialog.
 * Otherwise the time is formatted, and then either a success dialog appears when no photos are
 * pending, or a waiting dialog is raised and PhotoTableLoader starts on a new thread with the
 * formatted time.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class CardSwipeResultRunnable implements Runnable {

	final CheckInSubmitter owner ;
	
	final long timestamp;

	final ArrayList pendingPhotos;
	
	CardSwipeResultRunnable(CheckInSubmitter owner, long timestamp, ArrayList pendingPhotos) {
		
		this.owner = owner ;
		
		this.timestamp = timestamp;

		this.pendingPhotos = pendingPhotos;
	}
	
	@Override
	public void run() {

		// a timestamp this early means the swipe got no valid time
		if (timestamp <= 1498838400000L) {

			// The dialog cannot be cancelled, so its button, handled by ActivityCloseListener, is
			// the only way out.
			new DialogBuilder(owner.submitListener.owner.activity)
			.setTitle("出错了")
			.setMessage(" 网络出错了, 请重新刷卡! ")
			.setPositiveButton("确定", new ActivityCloseListener(this))
			.setCancelable(false)
			.show();
			
		} else {

			final Calendar calendar = Calendar.getInstance();

			calendar.setTimeInMillis(timestamp);

			// Formats to minute precision in the device's default time zone and locale.
			final String time = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(calendar.getTime());

			if (pendingPhotos.isEmpty()) {

				new DialogBuilder(owner.submitListener.owner.activity)
				.setTitle("刷卡成功")
				.setMessage("刷卡时间 " + time)
				.setPositiveButton("确定", new FinishOnClickListener2(this))
				.setCancelable(false)
				.show();
			} else {

				// The waiting dialog is kept in the activity's waitingDialog field and made
				// non-cancelable, so the user cannot leave it while the photos are processed.
				owner.submitListener.owner.activity.waitingDialog = new WaitingDialog(owner.submitListener.owner.activity.getContext(), R.string.wait_submitting_hint);

				owner.submitListener.owner.activity.waitingDialog.show();

				owner.submitListener.owner.activity.waitingDialog.setCancelable(false);

				new Thread(new PhotoTableLoader(this, time)).start();
			}
		}

	}

}
