/*
 * Click handler for the daily report grid entry; it starts DailyReportListActivity from the home
 * activity with an explicit intent and no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class DailyReportClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  DailyReportClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View paramView)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), DailyReportListActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
