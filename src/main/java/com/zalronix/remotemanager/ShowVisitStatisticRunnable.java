/*
 * Runnable that makes the home activity's visit statistic layout visible; like the other show
 * runnables, it only sets VISIBLE and never hides the layout.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ShowVisitStatisticRunnable
  implements Runnable
{
  final HomeActivity activity;

  ShowVisitStatisticRunnable(HomeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Nothing happens while the layout is null.
   */
  public void run()
  {
    if (this.activity.visitStatisticLayout != null)
      this.activity.visitStatisticLayout.setVisibility(View.VISIBLE);
  }
}
