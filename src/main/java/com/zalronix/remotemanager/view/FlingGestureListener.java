package com.zalronix.remotemanager.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Brings up the section index of the list when the user flings it.
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final IndexableListView listView;

	FlingGestureListener(IndexableListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (listView.sectionOverlay != null) {
			listView.sectionOverlay.show();
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
