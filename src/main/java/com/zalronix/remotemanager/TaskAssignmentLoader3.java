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

/**
 * Background task that loads one page of up to 16 task assignments for the activity's current
 * filter and state, then posts the result to the UI thread.
 */
class TaskAssignmentLoader3 implements Runnable {
	
	final TaskAssignmentListActivity activity;

	TaskAssignmentLoader3(TaskAssignmentListActivity taskassignmentlistactivity) {
		activity = taskassignmentlistactivity;
	}

	@Override
	public void run() {
		try
		{
			// Filter code 0 keeps assignments given to the current user, 1 those created by them,
			// 2 those neither created by nor given to them; any other code adds no user condition.
			int i = activity.filterIds.get(activity.listStart).intValue();
			// A state value of -1 means no state condition.
			int j = activity.stateValues.get(activity.selectedIndex).intValue();
			// operation types from NONE up to (excluding) DRAFT_ADD
			ArrayList arraylist = new ArrayList();
			OperationTypeEnum aoperationtypeenum[] = OperationTypeEnum.values();
			int k = aoperationtypeenum.length;
			for (int l = 0; l < k; l++)
			{
				OperationTypeEnum operationtypeenum = aoperationtypeenum[l];
				if (operationtypeenum.getValue() >= OperationTypeEnum.NONE.getValue() && operationtypeenum.getValue() < OperationTypeEnum.DRAFT_ADD.getValue())
					arraylist.add(operationtypeenum);
			}

			// The offset is pageFlag before this run advances it, so successive runs read offsets
			// 0, 16, 32 when pageFlag starts at 0.
			QueryBuilder querybuilder = activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class).queryBuilder().limit(Long.valueOf(16L)).offset(Long.valueOf(activity.pageFlag));
			querybuilder.orderBy("assigneeReadTime", true).orderBy("priority", true).orderBy("deadline", true).orderBy("assignee", true);
			Where where = querybuilder.where();
			where.in("operationType", arraylist);
			where.and();
			where.eq("disabled", Boolean.valueOf(false));
			if (i == 0)
			{
				where.and();
				where.eq("assignee", activity.userTable);
			} else
			if (1 == i)
			{
				where.and();
				where.eq("creator", activity.userTable);
			} else
			if (2 == i)
			{
				where.and();
				where.ne("creator", activity.userTable);
				where.and();
				where.ne("assignee", activity.userTable);
			}
			if (-1 != j)
			{
				where.and();
				where.eq("state", TaskAssignmentStateEnum.getState(j));
			}
			Log.v(activity.logTag, (new StringBuilder("query statement=")).append(querybuilder.prepare().getStatement()).toString());
			List list = querybuilder.query();
			// Advanced even for a short page.
			activity.pageFlag += 16L;
			// A null or short page means no rows remain past this offset.
			if (list == null || (long)list.size() < 16L)
				activity.loadedFlag = true;
			if (list != null && !list.isEmpty())
				Collections.sort(list, new TaskAssignmentComparator(this));
			activity.runOnUiThread(new TaskAssignmentLoadSuccess(this, list));
		}
		catch (Exception exception)
		{
			// pageFlag has already been advanced only if the query itself succeeded; a failing
			// query leaves it unchanged.
			LoggerManager.getInstance().getErrorLogger().logException(exception);
			LoggerManager.getInstance().getErrorLogger().logError((new StringBuilder(String.valueOf(activity.logTag))).append("load task assignments by offset ").append(activity.pageFlag).append(" fail, err=").append(exception.toString()).toString());
			activity.runOnUiThread(new TaskAssignmentLoadFailure(this));
		}
	}
}
