package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CommentSyncer extends VersionedSyncTask {
	Dao<CommentTable, Long> commentDao;
	public CommentSyncer(){
		entityClass = CommentTable.class;
		try {
			commentDao = dbHelper
					.getCachedDao(CommentTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "comment/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			// parseComment only builds the row; it is stored here.
			CommentTable comment = TableJsonMapper
					.parseComment(jsonArray.getJSONObject(i), dbHelper);
			commentDao.createOrUpdate(comment);
		}
		saveVersion(newVersion);
	}
}
