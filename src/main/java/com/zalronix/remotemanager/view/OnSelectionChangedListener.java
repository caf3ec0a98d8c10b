package com.zalronix.remotemanager.view;

/**
 * The user-selection callback of OrganizationUserSelector under the name some screens use.
 */
public interface OnSelectionChangedListener extends OnUsersSelectedListener {
}
