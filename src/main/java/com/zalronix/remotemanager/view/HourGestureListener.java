/*
 * Turns vertical scrolls on the hour column into one-hour steps on the TimeWheelDialog; every
 * other gesture is left unclaimed.
 */
package com.zalronix.remotemanager.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HourGestureListener implements GestureDetector.OnGestureListener {

	final TimeWheelDialog picker;

	HourGestureListener(TimeWheelDialog picker) {
		this.picker = picker;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float deltaX, float deltaY) {
		// Each scroll callback moves exactly one hour whatever the delta size, so a longer drag
		// steps further only because more callbacks arrive; a zero delta changes nothing.
		if (deltaY > 0) {
			picker.incrementHour();
		} else if (deltaY < 0) {
			picker.decrementHour();
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
