/*
 * Click handler for the attendance grid entry; it calls the home activity's openAttendance through
 * the grid builder.
 */
package com.zalronix.remotemanager;

import android.view.View;

class AttendanceClickListener2
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  AttendanceClickListener2(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View paramView)
  {
    this.builder.activity.openAttendance();
  }
}
