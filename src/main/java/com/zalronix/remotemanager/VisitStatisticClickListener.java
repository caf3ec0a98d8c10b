/*
 * Click handler that holds the home activity directly instead of the grid builder, and starts
 * VisitStatisticQueryActivity with no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class VisitStatisticClickListener
  implements View.OnClickListener
{
  final HomeActivity activity;

  VisitStatisticClickListener(HomeActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.startActivity(new Intent(this.activity.getContext(), VisitStatisticQueryActivity.class));
  }
}
