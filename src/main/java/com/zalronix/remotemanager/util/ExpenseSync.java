/*
 * Imports expenses from a server JSON array and upserts each one. A static flag records that at
 * least one expense was written, and newVersion is saved when the batch is newer than the stored
 * version.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ExpenseSync extends VersionedSyncTask {
	Dao<ExpenseTable, Long> expenseDao;
	public static boolean expenseUpdated;
	public ExpenseSync(){
		entityClass = ExpenseTable.class;
		try {
			expenseDao = dbHelper
					.getCachedDao(ExpenseTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "expense/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			ExpenseTable expense = TableJsonMapper.parseExpense(jsonArray.getJSONObject(i),dbHelper);
			expenseDao.createOrUpdate(expense);
			// The flag is set only after an upsert returns, so an empty array leaves it as it was.
			// Nothing here clears it.
			expenseUpdated=true;
		}
		saveVersion(newVersion);
	}
}
