/*
 * Click handler for the check-in grid entry; it calls the home activity's openCheckIn through the
 * grid builder.
 */
package com.zalronix.remotemanager;

import android.view.View;

class CheckinClickListener2
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  CheckinClickListener2(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View paramView)
  {
    this.builder.activity.openCheckIn();
  }
}
