package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * Grid entry for expenses. It opens the expense list screen with no extras.
 */
class ExpenseListClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  ExpenseListClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.builder.activity.getContext(), ExpenseListActivity.class);
    this.builder.activity.startActivity(localIntent);
  }
}
