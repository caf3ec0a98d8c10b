package com.zalronix.remotemanager;

/**
 * Reports a change to one entry at a list position.
 */
public interface SelectionListener {
	public void onValueChanged(int position, String value, boolean selected);
}
