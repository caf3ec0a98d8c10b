/*
 * Upserts VisitationTemplateAttributeTypeTable rows parsed from a JSON batch, then records
 * latestModDate through saveVersion. The constructor sets the inherited entityClass and fetches a
 * cached Dao.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitationTemplateAttributeTypeSync extends
		VersionedSyncTask {
	Dao<VisitationTemplateAttributeTypeTable, Long> dao = null;

	public VisitationTemplateAttributeTypeSync() {
		super();
		entityClass = VisitationTemplateAttributeTypeTable.class;
		try {
			dao = dbHelper.getCachedDao(VisitationTemplateAttributeTypeTable.class);
		} catch (Exception e) {
		}
	}

	@Override
	public String getPollPath() {
		return "visitationtemplateattributetype/poll";
	}

	@Override
	public void syncItems(JSONArray items, long latestModDate)
			throws SQLException, JSONException {
		// A null batch, or one whose latestModDate is not above the local version, is skipped.
		// Because saveVersion runs last, an item that throws leaves the old version stored.
		if (items != null && loadLocalVersion() < latestModDate) {
			for (int i = 0; i < items.length(); ++i) {
				JSONObject item = items.getJSONObject(i);

				VisitationTemplateAttributeTypeTable vt = JsonRecordImporter.parseVisitationTemplateAttributeType(item, dbHelper);
				dao.createOrUpdate(vt);
			}
			saveVersion(latestModDate);
		}
	}

}
