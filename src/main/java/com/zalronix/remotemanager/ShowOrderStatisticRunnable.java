package com.zalronix.remotemanager;

class ShowOrderStatisticRunnable
  implements Runnable
{
  final HomeActivity activity;

  ShowOrderStatisticRunnable(HomeActivity paramHomeActivity)
  {
    this.activity = paramHomeActivity;
  }

  /**
   * Shows both order statistic layouts (0 is View.VISIBLE). Each layout is checked for null on its
   * own.
   */
  public void run()
  {
    if (this.activity.orderStatisticLayout != null)
      this.activity.orderStatisticLayout.setVisibility(0);
    if (this.activity.proInOrderStatisticLayout != null)
      this.activity.proInOrderStatisticLayout.setVisibility(0);
  }
}
