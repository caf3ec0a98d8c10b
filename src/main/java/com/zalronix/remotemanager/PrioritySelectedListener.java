/*
 * Writes the spinner's chosen priority into activity.task by looking the position up in
 * priorityMap, which BindTaskViewRunnable fills before attaching this listener.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.zalronix.remotemanager.common.TaskAssignmentPriorityEnum;

class PrioritySelectedListener implements OnItemSelectedListener {
  final BindTaskViewRunnable bindTask;

  PrioritySelectedListener(BindTaskViewRunnable bindTask) {
    this.bindTask = bindTask;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // A position missing from the map would set a null priority, since HashMap.get returns null
    // for an absent key.
    this.bindTask.loader.activity.task.setPriority(this.bindTask.loader.activity.priorityMap.get(position));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    //do nothing
  }
}
