/*
 * Keeps OrganizationTable as its entityClass but reports a null poll path, which the base class
 * documents as needing no sync, and ignores any items it is given.
 */
package com.zalronix.remotemanager.util;

import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;

import org.json.JSONArray;

public final class OrganizationNoopSync extends VersionedSyncTask {
	public OrganizationNoopSync() {
		super();
		entityClass = OrganizationTable.class;
	}

	@Override
	public String getPollPath() {
		return null;
	}

	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) {
		// do nothing
	}
}
