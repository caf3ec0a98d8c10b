/*
 * Click handler for the task assignment grid entry; it starts TaskAssignmentListActivity from the
 * home activity with an explicit intent and no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class TaskAssignmentClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  TaskAssignmentClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), TaskAssignmentListActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
