package com.zalronix.remotemanager;

import android.view.View;

class ShowSaleReportStatisticRunnable
  implements Runnable
{
  final HomeActivity activity;

  ShowSaleReportStatisticRunnable(HomeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Shows the sale report statistic layout. It does nothing when the layout is
   * null.
   */
  public void run()
  {
    if (this.activity.proInSaleReportStatisticLayout != null)
      this.activity.proInSaleReportStatisticLayout.setVisibility(View.VISIBLE);
  }
}
