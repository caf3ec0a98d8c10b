/*
 * Click handler that holds the home activity directly rather than the grid builder, and starts
 * OrderStatisticQueryActivity without extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class OrderStatisticClickListener
  implements View.OnClickListener
{
  final HomeActivity activity;

  OrderStatisticClickListener(HomeActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.startActivity(new Intent(this.activity.getContext(), OrderStatisticQueryActivity.class));
  }
}
