package com.zalronix.remotemanager;

import android.view.View;

/**
 * Notice entry. Opening messages is left to the home activity.
 */
class NoticeClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  NoticeClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  public void onClick(View paramView)
  {
    this.builder.activity.openMessages();
  }
}
