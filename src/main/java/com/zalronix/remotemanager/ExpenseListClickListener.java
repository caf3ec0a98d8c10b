/*
 * Click handler for the expense grid entry; it starts ExpenseListActivity from the home activity
 * with an explicit intent and no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class ExpenseListClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  ExpenseListClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View paramView)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), ExpenseListActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
