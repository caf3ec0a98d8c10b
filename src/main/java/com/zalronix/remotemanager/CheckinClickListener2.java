package com.zalronix.remotemanager;

import android.view.View;

/**
 * Check-in entry. Opening check-in is left to the home activity.
 */
class CheckinClickListener2
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  CheckinClickListener2(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  public void onClick(View paramView)
  {
    this.builder.activity.openCheckIn();
  }
}
