/*
 * Loads one page of up to 16 task assignments from the local database on a background thread and
 * hands it to the UI thread. The activity's selected filter and state shape the where clause, and
 * its offset chooses the page. The page is re-sorted with TaskAssignmentComparator before
 * TaskAssignmentLoadSuccess appends it. A successful query advances the shared offset and sets
 * allLoaded when a short page comes back. Failures are logged, and TaskAssignmentLoadFailure then
 * only closes the dialog.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TaskAssignmentLoader3 implements Runnable {
	
	final TaskAssignmentListActivity activity;

	TaskAssignmentLoader3(TaskAssignmentListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void run() {
		try
		{
			// Both values are looked up by the activity's selected positions, so those lists and
			// indexes must be set before this runs.
			int filterId = activity.filterIds.get(activity.selectedFilterIndex).intValue();
			int stateValue = activity.stateValues.get(activity.selectedIndex).intValue();
			// operation types from NONE up to (excluding) DRAFT_ADD
			ArrayList operationTypes = new ArrayList();
			OperationTypeEnum allTypes[] = OperationTypeEnum.values();
			int k = allTypes.length;
			for (int l = 0; l < k; l++)
			{
				OperationTypeEnum type = allTypes[l];
				if (type.getValue() >= OperationTypeEnum.NONE.getValue() && type.getValue() < OperationTypeEnum.DRAFT_ADD.getValue())
					operationTypes.add(type);
			}

			// The offset is activity.offset before this run advances it, so successive runs read offsets
			// 0, 16, 32 when offset starts at 0.
			QueryBuilder queryBuilder = activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class).queryBuilder().limit(Long.valueOf(16L)).offset(Long.valueOf(activity.offset));
			// The database order decides which rows fall into each page; the comparator later
			// reorders rows only within that page.
			queryBuilder.orderBy("assigneeReadTime", true).orderBy("priority", true).orderBy("deadline", true).orderBy("assignee", true);
			Where where = queryBuilder.where();
			where.in("operationType", operationTypes);
			where.and();
			where.eq("disabled", Boolean.valueOf(false));
			// Filter 0 keeps assignments given to the current user, 1 those the user created, 2
			// those the user neither created nor received; any other id adds no person condition.
			if (filterId == 0)
			{
				where.and();
				where.eq("assignee", activity.userTable);
			} else
			if (1 == filterId)
			{
				where.and();
				where.eq("creator", activity.userTable);
			} else
			if (2 == filterId)
			{
				where.and();
				where.ne("creator", activity.userTable);
				where.and();
				where.ne("assignee", activity.userTable);
			}
			// A state value of -1 means every state is accepted.
			if (-1 != stateValue)
			{
				where.and();
				where.eq("state", TaskAssignmentStateEnum.getState(stateValue));
			}
			Log.v(activity.logTag, (new StringBuilder("query statement=")).append(queryBuilder.prepare().getStatement()).toString());
			List page = queryBuilder.query();
			activity.offset += 16L;
			// A page shorter than 16 rows, for example 9, marks the list as fully loaded; a null
			// result does the same.
			if (page == null || page.size() < 16L)
				activity.allLoaded = true;
			if (page != null && !page.isEmpty())
				Collections.sort(page, new TaskAssignmentComparator(this));
			// A null or empty page is passed on unsorted, and TaskAssignmentLoadSuccess then
			// appends nothing.
			activity.runOnUiThread(new TaskAssignmentLoadSuccess(this, page));
		}
		catch (Exception exception)
		{
			// offset has already been advanced only if the query itself succeeded; a failing
			// query leaves it unchanged.
			LoggerManager.getInstance().getErrorLogger().logException(exception);
			LoggerManager.getInstance().getErrorLogger().logError((new StringBuilder(String.valueOf(activity.logTag))).append("load task assignments by offset ").append(activity.offset).append(" fail, err=").append(exception.toString()).toString());
			activity.runOnUiThread(new TaskAssignmentLoadFailure(this));
		}
	}
}
