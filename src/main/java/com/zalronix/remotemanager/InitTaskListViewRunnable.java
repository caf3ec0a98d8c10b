/*
 * Sets up the task list screen on the UI thread once CheckAddPermissionRunnable has decided about
 * the add permission. It shows the add button if allowed, fills the type spinner, attaches the
 * footer and the adapter, resets the paging state, and starts the first load with refreshList.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;

class InitTaskListViewRunnable implements Runnable {

	final CheckAddPermissionRunnable owner;
	
	final boolean hasPermission;
	
	InitTaskListViewRunnable(CheckAddPermissionRunnable owner, boolean hasPermission) {
		
		this.owner = owner;
		
		this.hasPermission = hasPermission;
	}
	
	@Override
	public void run() {

		if (hasPermission) {

			owner.activity.addButton.setVisibility(View.VISIBLE);
		}

		// types and filterIds are parallel lists that share the spinner position as their index,
		// so position 3 shows the fourth label and filters with id 3.
		final ArrayList<String> types = new ArrayList<>() ;

		owner.activity.filterIds.add(Integer.valueOf(0));

		owner.activity.filterIds.add(Integer.valueOf(1));

		owner.activity.filterIds.add(Integer.valueOf(2));

		owner.activity.filterIds.add(Integer.valueOf(3));

		types.add("交给我的任务");

		types.add("我交办的任务");

		types.add("其他人的任务");

		types.add("所有任务");

		// selectedFilterIndex is set before the listener is attached. The initial setSelection then matches
		// it and does not trigger a second reload.
		owner.activity.selectedFilterIndex = 3;
		
		owner.activity.typeSpinner.setAdapterWithTitle(new ArrayAdapter<>(owner.activity.getContext(), R.layout.spinner_text_view, types),
				owner.activity.getString(R.string.select_task_assignment_type));

		owner.activity.typeSpinner.setOnItemSelectedListener(new TaskTypeSelectedListener(this));

		owner.activity.typeSpinner.setSelection(owner.activity.selectedFilterIndex);

		owner.activity.emptyView = LayoutInflater.from(owner.activity.getContext()).inflate(R.layout.common_list_footer, null, false);

		// The footer is added before setAdapter because on older platform versions ListView
		// rejects footers added after an adapter is set; the false flag makes it unselectable.
		owner.activity.listView.addFooterView(owner.activity.emptyView, null, false);

		owner.activity.assignments = new ArrayList<>();

		// offset 0 and allLoaded false start paging again from the first page.
		owner.activity.offset = 0;

		owner.activity.allLoaded = false;

		owner.activity.listAdapter = new TaskAssignmentAdapter(owner.activity);

		owner.activity.listView.setAdapter(owner.activity.listAdapter);

		// The list stays hidden until rows arrive; AddLoadedTaskRunnable and
		// UpdateLoadedTaskRunnable show it once assignments is non-empty.
		owner.activity.listView.setVisibility(View.GONE);

		owner.activity.refreshList();
	}

}
