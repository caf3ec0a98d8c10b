package com.zalronix.remotemanager.view;

/**
 * Told when the user selection of an OrganizationUserSelector changes; the new selection is read
 * back with getSelectedUsersId.
 */
public interface OnUsersSelectedListener {
	public void onSelectionChanged();
}
