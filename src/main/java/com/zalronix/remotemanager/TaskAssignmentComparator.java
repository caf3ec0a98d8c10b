/*
 * Orders the assignments of one fetched page for display: lower assignee read time first, then
 * higher priority value, then earlier deadline, then higher id. TaskAssignmentLoader3 sorts each
 * page with it.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;

import java.util.Comparator;

class TaskAssignmentComparator implements Comparator {

	final TaskAssignmentLoader3 loader;

	TaskAssignmentComparator(TaskAssignmentLoader3 taskLoader) {
		loader = taskLoader;
	}

	/**
	 * Example: two assignments with read time 0 and priorities 3 and 1 compare as -1, so priority
	 * 3 comes first whatever their deadlines.
	 */
	public int compareAssignments(TaskAssignmentTable o1, TaskAssignmentTable o2)
	{
		if (o1.getAssigneeReadTime() < o2.getAssigneeReadTime())
		{
			return -1;
		}
		if (o1.getAssigneeReadTime() > o2.getAssigneeReadTime())
		{
			return 1;
		}
		if (o1.getPriority().getValue() > o2.getPriority().getValue())
		{
			return -1;
		}
		if (o1.getPriority().getValue() < o2.getPriority().getValue())
		{
			return 1;
		}
		if (o1.getDeadline() < o2.getDeadline())
		{
			return -1;
		}
		if (o1.getDeadline() > o2.getDeadline())
		{
			return 1;
		}
		// same deadline: higher id first
		if (o1.getId() >= o2.getId())
		{
			return -1;
		}
		return 1;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareAssignments((TaskAssignmentTable)o1, (TaskAssignmentTable)o2);
	}
}
