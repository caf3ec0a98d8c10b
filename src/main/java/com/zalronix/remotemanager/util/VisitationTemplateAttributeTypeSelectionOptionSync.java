/*
 * Upserts VisitationTemplateAttributeTypeSelectionOptionTable rows parsed from a JSON batch, then
 * saves latestModDate as the local version. The constructor sets the inherited entityClass and
 * fetches a cached Dao, leaving dao null if that throws.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeSelectionOptionTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitationTemplateAttributeTypeSelectionOptionSync extends
		VersionedSyncTask {
	Dao<VisitationTemplateAttributeTypeSelectionOptionTable, Long> dao = null;

	public VisitationTemplateAttributeTypeSelectionOptionSync() {
		super();
		entityClass = VisitationTemplateAttributeTypeSelectionOptionTable.class;
		try {
			dao = dbHelper.getCachedDao(VisitationTemplateAttributeTypeSelectionOptionTable.class);
		} catch (Exception e) {
		}
	}

	@Override
	public String getPollPath() {
		return "visitationtemplateattributetypeselectionoption/poll";
	}

	@Override
	public void syncItems(JSONArray items, long latestModDate)
			throws SQLException, JSONException {
		// Example: a stored version of 100 and a batch with latestModDate 150 apply every item and
		// then save 150. A latestModDate of 100 or less, or a null batch, changes nothing.
		if (items != null && loadLocalVersion() < latestModDate) {
			for (int i = 0; i < items.length(); ++i) {
				JSONObject item = items.getJSONObject(i);
				VisitationTemplateAttributeTypeSelectionOptionTable vto = JsonRecordImporter.parseVisitationTemplateAttributeTypeSelectionOption(item, dbHelper);
				dao.createOrUpdate(vto);
			}
			saveVersion(latestModDate);
		}
	}

}
