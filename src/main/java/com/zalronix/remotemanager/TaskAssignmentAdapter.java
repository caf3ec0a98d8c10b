/*
 * Binds the activity's shared assignments list to list rows. Count and items are read straight
 * from that list, which TaskAssignmentLoadSuccess appends pages to before it calls
 * notifyDataSetChanged. Each row shows the creator and assignee names, a state label, a formatted
 * deadline and the title. Its text colour depends on whether the assignment still waits on the
 * current user. Every row is tagged with its assignment and given the activity's click listener,
 * so the listener can read the tapped assignment from the view tag.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class TaskAssignmentAdapter extends BaseAdapter {

	/**
	 * Read on every call for assignments, userTable, clickListener and resources; the adapter
	 * keeps no list of its own.
	 */
	final TaskAssignmentListActivity activity;

	TaskAssignmentAdapter(TaskAssignmentListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public final int getCount()
	{
		// A null list reports zero rows instead of throwing, so the adapter can be attached before
		// the first page arrives.
		return activity.assignments != null ? activity.assignments.size() : 0;
	}

	@Override
	public final Object getItem(int i)
	{
		// Returns null for a null or empty list; otherwise the index goes straight to List.get.
		return activity.assignments != null && !activity.assignments.isEmpty() ? activity.assignments.get(i) : null;
	}

	@Override
	public final long getItemId(int i)
	{
		// Positions serve as ids, so an id names a slot, not a particular assignment.
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		// A recycled row is reused as is; every field below is rewritten, so no old content
		// survives.
		if (view == null)
			view = LayoutInflater.from(activity.getContext()).inflate(R.layout.task_assignment_list_item, null);
		TextView assignView = (TextView)view.findViewById(R.id.tvAssign);
		TextView stateView = (TextView)view.findViewById(R.id.tvState);
		TextView deadlineView = (TextView)view.findViewById(R.id.tvDeadline);
		TextView titleView = (TextView)view.findViewById(R.id.tvTitle);
		TaskAssignmentTable assignment = activity.assignments.get(i);
		assignView.setText((new StringBuilder(String.valueOf(assignment.getCreatorName()))).append(" \u4EA4\u529E\u7ED9 ").append(assignment.getAssigneeName()).toString());
		// When the current user created the assignment and the assignee's read time is zero or
		// less, a fixed label replaces the state's own name.
		if (assignment.getCreator().getId() == activity.userTable.getId() && assignment.getAssigneeReadTime() <= 0L)
			stateView.setText("\u672A\u63A5\u6536");
		else
			stateView.setText(assignment.getState().getName());
		Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		calendar.setTimeInMillis(assignment.getDeadline());
		// The deadline millis are shown in the configured default time zone with the pattern
		// yyyy/MM/dd HH:mm, after a fixed prefix.
		deadlineView.setText((new StringBuilder("\u5B8C\u6210\u671F\u9650\uFF1A")).append((new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(calendar.getTime())).toString());
		titleView.setText((new StringBuilder("\u4EFB\u52A1\u540D\u79F0\uFF1A")).append(assignment.getTitle()).toString());
		int textColor;
		// highlight assignments that still need the current user's attention
		if ((assignment.getAssignee().getId() == activity.userTable.getId() && assignment.getAssigneeReadTime() <= 0L) || (assignment.getCreator().getId() == activity.userTable.getId() && TaskAssignmentStateEnum.EXECUTED == assignment.getState() && assignment.getAssignorReadTime() <= 0L))
			textColor = activity.getResources().getColor(R.color.edit_text);
		else
			textColor = activity.getResources().getColor(R.color.edit_text_hint);
		assignView.setTextColor(textColor);
		stateView.setTextColor(textColor);
		deadlineView.setTextColor(textColor);
		titleView.setTextColor(textColor);
		// Hidden only on the last row; it must be made visible again otherwise, because a recycled
		// view may have been the last row earlier.
		if (i == -1 + activity.assignments.size())
			view.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		else
			view.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		view.setClickable(true);
		view.setTag(assignment);
		view.setOnClickListener(activity.clickListener);
		return view;
	}
}
