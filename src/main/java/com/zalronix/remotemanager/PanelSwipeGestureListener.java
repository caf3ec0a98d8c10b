/*
 * Gesture callbacks that let a horizontal fling switch the home screen between its daily work and
 * management panels; only onFling acts, and the other callbacks do nothing or return false.
 */
package com.zalronix.remotemanager;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class PanelSwipeGestureListener implements GestureDetector.OnGestureListener {

	private final HomeActivity activity;
	
	PanelSwipeGestureListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, 
			float velocityX, float velocityY) {
		
		// A zero horizontal speed or a mostly vertical fling is consumed without switching; for
		// example, velocityX 200 with velocityY -900 changes nothing.
		if (0 == velocityX || Math.abs(velocityX) < Math.abs(velocityY)) {
			return true;
		} else {
			if (this.activity.flipperBar.getVisibility() == View.VISIBLE && this.activity.dailyWorkScroll.getVisibility() == View.VISIBLE ) {
				// A leftward fling (negative velocityX) from daily work opens management, and a
				// rightward one from management returns; the flipper bar must be visible for
				// either switch.
				if (velocityX < 0) {
					this.activity.showManagement();
				} 
			} else if (this.activity.flipperBar.getVisibility() == View.VISIBLE && this.activity.managementScroll.getVisibility() == View.VISIBLE) {
				if (velocityX > 0) {
					this.activity.showDailyWork();
				} 
			}
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
