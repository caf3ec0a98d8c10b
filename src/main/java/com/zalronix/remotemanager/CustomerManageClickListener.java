package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * Customer management entry. It opens the customer list in its normal, non-visiting mode.
 */
class CustomerManageClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  CustomerManageClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.builder.activity.getContext(), CustomerListForManagingActivity.class);
    this.builder.activity.startActivity(localIntent);
  }
}
