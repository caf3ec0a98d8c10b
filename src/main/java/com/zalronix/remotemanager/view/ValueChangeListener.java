package com.zalronix.remotemanager.view;

/**
 * Receives CustomHorizontalScrollView's new scroll position (x, y) and the previous one (oldX, oldY).
 */
public interface ValueChangeListener {
	public void onScrolled(int x, int y, int oldX, int oldY);
}
