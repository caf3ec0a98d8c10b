package com.zalronix.remotemanager.view;

/**
 * Gets a value, its neighbours on either side, and an index.
 */
public interface ValueChangeListener {
	public void onValueChanged(int preValue, int currValue, int postValue, int index);
}
