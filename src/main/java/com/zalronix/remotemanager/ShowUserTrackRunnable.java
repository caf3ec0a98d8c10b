package com.zalronix.remotemanager;

class ShowUserTrackRunnable
  implements Runnable
{
  final HomeActivity activity;

  ShowUserTrackRunnable(HomeActivity paramHomeActivity)
  {
    this.activity = paramHomeActivity;
  }

  /**
   * Visibility 0 is View.VISIBLE. Nothing happens while the layout is null.
   */
  public void run()
  {
    if (this.activity.userTrackLayout != null)
      this.activity.userTrackLayout.setVisibility(0);
  }
}
