package com.zalronix.remotemanager;

class ShowSaleReportStatisticRunnable
  implements Runnable
{
  final HomeActivity activity;

  ShowSaleReportStatisticRunnable(HomeActivity paramHomeActivity)
  {
    this.activity = paramHomeActivity;
  }

  /**
   * Shows the sale report statistic layout (0 is View.VISIBLE). It does nothing when the layout is
   * null.
   */
  public void run()
  {
    if (this.activity.proInSaleReportStatisticLayout != null)
      this.activity.proInSaleReportStatisticLayout.setVisibility(0);
  }
}
