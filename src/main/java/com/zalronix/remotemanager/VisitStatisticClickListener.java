package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * Opens the visit statistic query screen. It holds the home activity directly, not the grid
 * builder.
 */
class VisitStatisticClickListener
  implements View.OnClickListener
{
  final HomeActivity activity;

  VisitStatisticClickListener(HomeActivity paramHomeActivity)
  {
    this.activity = paramHomeActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.startActivity(new Intent(this.activity.getContext(), VisitStatisticQueryActivity.class));
  }
}
