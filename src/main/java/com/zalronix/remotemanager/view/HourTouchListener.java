/*
 * Routes every touch on the hour column to the picker's hour GestureDetector and returns whether
 * the detector consumed it.
 */
package com.zalronix.remotemanager.view;

import android.view.MotionEvent;
import android.view.View;

class HourTouchListener implements View.OnTouchListener {

	final TimeWheelDialog picker;

	HourTouchListener(TimeWheelDialog picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return picker.hourGestureDetector.onTouchEvent(event);
	}
}
