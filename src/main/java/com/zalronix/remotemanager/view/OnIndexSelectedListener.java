package com.zalronix.remotemanager.view;

/**
 * Receives an item index, or -1 from ClearSelectionClickListener.
 */
public interface OnIndexSelectedListener {
	public void onIndexSelected(int index);
}
