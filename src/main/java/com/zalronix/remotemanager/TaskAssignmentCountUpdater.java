/*
 * Runnable that shows a count after the task assignment label; for example, count 3 gives the
 * task_assignment string followed by (3). The grid builder assigns sectionFour only for that
 * module.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;

class TaskAssignmentCountUpdater
  implements Runnable
{
  final HomeActivity activity;
  final long count;

  TaskAssignmentCountUpdater(HomeActivity activity, long count)
  {
    this.activity = activity;
    this.count = count;
  }

  public void run()
  {
    if ((this.activity.sectionFour != null) && (this.activity.sectionFour.label != null))
      this.activity.sectionFour.label.setText(this.activity.getString(R.string.task_assignment) + "(" + this.count + ")");
  }
}
