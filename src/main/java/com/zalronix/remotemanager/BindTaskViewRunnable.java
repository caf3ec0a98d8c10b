/*
 * Runs on the UI thread after the loader has filled activity.task: closes the loading dialog,
 * writes the task's title, deadline and content into the form, and builds the priority spinner. It
 * also rebuilds activity.priorityMap, the position-to-priority table that PrioritySelectedListener
 * reads to write the user's choice back into the task.
 */
package com.zalronix.remotemanager;

import android.widget.ArrayAdapter;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.TaskAssignmentPriorityEnum;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

class BindTaskViewRunnable implements Runnable {
  final DraftLoader loader;

  BindTaskViewRunnable(DraftLoader loader) {
    this.loader = loader;
  }

  @Override
  public void run() {
    if (this.loader.activity.loadingDialog != null && this.loader.activity.loadingDialog.isShowing()) {
      this.loader.activity.loadingDialog.dismiss();
      this.loader.activity.loadingDialog = null;
    }
    this.loader.activity.titleView.setText("新建交办任务");
    Calendar deadline = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
    deadline.setTimeInMillis(this.loader.activity.task.getDeadline());
    this.loader.activity.titleEdit.setText(this.loader.activity.task.getTitle());
    // Only the instant from getTime() reaches the formatter, which prints it as year, month, day,
    // hour and minute in the default time zone.
    this.loader.activity.deadlineView.setText((new SimpleDateFormat("yyyy年MM月dd日 HH:mm")).format(deadline.getTime()));
    this.loader.activity.contentEdit.setText(this.loader.activity.task.getContent());
    this.loader.activity.priorityMap = new HashMap<Integer,TaskAssignmentPriorityEnum>();
    List<String> priorities = new ArrayList<String>();
    int defaultSelected = 0;
    int index = 0;
    // Spinner positions follow enum declaration order; defaultSelected ends at the task's
    // priority, or stays 0 when none matches, for example when the priority is null.
    for (TaskAssignmentPriorityEnum p : TaskAssignmentPriorityEnum.values()) {
      this.loader.activity.priorityMap.put(index, p);
      priorities.add(p.getName());
      if (p == this.loader.activity.task.getPriority()) {
        defaultSelected = index;
      }
      index++;
    }
    this.loader.activity.prioritySpinner.setAdapterWithTitle(new ArrayAdapter<String>(this.loader.activity.getContext(),
        R.layout.spinner_text_view, priorities), this.loader.activity.getString(R.string.task_assignment_priority));
    this.loader.activity.prioritySpinner.setOnItemSelectedListener(new PrioritySelectedListener(this));
    this.loader.activity.prioritySpinner.setSelection(defaultSelected);
  }
}
