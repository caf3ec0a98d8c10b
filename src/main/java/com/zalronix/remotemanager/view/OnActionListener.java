package com.zalronix.remotemanager.view;

/**
 * Callback without arguments, run by CallbackClickListener on each click.
 */
public interface OnActionListener {
	public void onTriggered();
}
