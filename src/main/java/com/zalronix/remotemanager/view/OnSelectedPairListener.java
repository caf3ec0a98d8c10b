package com.zalronix.remotemanager.view;

/**
 * Callback receiving a selected index and an id.
 */
public interface OnSelectedPairListener {
	public void onSelected(int index, int id);
}
