/*
 * Positive-button handler for TimeWheelDialog: reports the picker's current hour and minute to its
 * listener when one is set, then always dismisses.
 */
package com.zalronix.remotemanager.view;

class ConfirmClickListener2 implements android.content.DialogInterface.OnClickListener {

	final TimeWheelDialog picker;

	ConfirmClickListener2(TimeWheelDialog picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		if (picker.listener != null)
			picker.listener.onTimeSet(picker.hour, picker.minute);

		dialog.dismiss();
	}
}
