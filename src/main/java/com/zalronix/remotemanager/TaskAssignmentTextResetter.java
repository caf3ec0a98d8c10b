/*
 * Runnable that restores the task assignment label to the bare task_assignment string, dropping
 * any bracketed count; it skips while sectionFour or its label is unset.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;

class TaskAssignmentTextResetter
  implements Runnable
{
  final HomeActivity activity;

  TaskAssignmentTextResetter(HomeActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if ((this.activity.sectionFour != null) && (this.activity.sectionFour.label != null))
      this.activity.sectionFour.label.setText(this.activity.getString(R.string.task_assignment));
  }
}
