package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * Grid entry for promotion activity reports. It opens the report list screen with no extras.
 */
class PromotionReportClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  PromotionReportClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.builder.activity.getContext(), PromotionActivityReportListActivity.class);
    this.builder.activity.startActivity(localIntent);
  }
}
