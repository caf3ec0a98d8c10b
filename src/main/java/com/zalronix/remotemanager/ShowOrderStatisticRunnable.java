package com.zalronix.remotemanager;

import android.view.View;

class ShowOrderStatisticRunnable
  implements Runnable
{
  final HomeActivity activity;

  ShowOrderStatisticRunnable(HomeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Shows both order statistic layouts. Each layout is checked for null on its
   * own.
   */
  public void run()
  {
    if (this.activity.orderStatisticLayout != null)
      this.activity.orderStatisticLayout.setVisibility(View.VISIBLE);
    if (this.activity.proInOrderStatisticLayout != null)
      this.activity.proInOrderStatisticLayout.setVisibility(View.VISIBLE);
  }
}
