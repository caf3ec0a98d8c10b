package com.zalronix.remotemanager.view;

/**
 * Receives the result of an OrganizationUserSelector permission check: true when at least one
 * organization is permitted.
 */
public interface OnCheckedChangeListener {
	public void onPermissionChecked(boolean permitted);
}
