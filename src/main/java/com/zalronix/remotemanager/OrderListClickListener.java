/*
 * Click handler for the order management grid entry; it starts OrderListActivity from the home
 * activity with an explicit intent and no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class OrderListClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  OrderListClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), OrderListActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
