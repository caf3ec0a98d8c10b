package com.zalronix.remotemanager.view;

/**
 * Callback receiving the hour and minute confirmed in TimeWheelDialog.
 */
public interface OnSelectedPairListener {
	public void onTimeSet(int hour, int minute);
}
