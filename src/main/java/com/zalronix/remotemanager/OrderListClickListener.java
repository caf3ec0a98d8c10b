package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * Grid entry for order management. It opens the order list screen with no extras.
 */
class OrderListClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  OrderListClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.builder.activity.getContext(), OrderListActivity.class);
    this.builder.activity.startActivity(localIntent);
  }
}
