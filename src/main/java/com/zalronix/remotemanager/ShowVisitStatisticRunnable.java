package com.zalronix.remotemanager;

class ShowVisitStatisticRunnable
  implements Runnable
{
  final HomeActivity activity;

  ShowVisitStatisticRunnable(HomeActivity paramHomeActivity)
  {
    this.activity = paramHomeActivity;
  }

  /**
   * Visibility 0 is View.VISIBLE. Nothing happens while the layout is null.
   */
  public void run()
  {
    if (this.activity.visitStatisticLayout != null)
      this.activity.visitStatisticLayout.setVisibility(0);
  }
}
