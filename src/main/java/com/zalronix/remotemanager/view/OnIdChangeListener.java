package com.zalronix.remotemanager.view;

/**
 * Receives the id of the organization just chosen in an OrganizationUserSelector.
 */
public interface OnIdChangeListener {
	public void onIdChanged(long id);
}
