package com.zalronix.remotemanager.view;

/**
 * The organization-chosen callback of OrganizationUserSelector under the name some screens use.
 */
public interface OrganizationChangeListener extends OnIdChangeListener {
}
