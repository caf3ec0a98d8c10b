/*
 * Routes every touch on the minute column to the picker's minute GestureDetector and returns
 * whether the detector consumed it.
 */
package com.zalronix.remotemanager.view;

import android.view.MotionEvent;
import android.view.View;

class MinuteTouchListener implements View.OnTouchListener {
	final TimeWheelDialog picker;

	MinuteTouchListener(TimeWheelDialog picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return picker.minuteGestureDetector.onTouchEvent(event);
	}
}
