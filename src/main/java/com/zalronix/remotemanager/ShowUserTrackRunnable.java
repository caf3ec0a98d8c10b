/*
 * Runnable that makes the home activity's user track layout visible; it only ever sets VISIBLE and
 * never hides the layout.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ShowUserTrackRunnable
  implements Runnable
{
  final HomeActivity activity;

  ShowUserTrackRunnable(HomeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Nothing happens while the layout is null.
   */
  public void run()
  {
    if (this.activity.userTrackLayout != null)
      this.activity.userTrackLayout.setVisibility(View.VISIBLE);
  }
}
