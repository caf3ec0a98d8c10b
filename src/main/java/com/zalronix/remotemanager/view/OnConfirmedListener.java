package com.zalronix.remotemanager.view;

/**
 * Callback without arguments that ButtonClickListener invokes on a click.
 */
public interface OnConfirmedListener {
	public void onConfirmed();
}
