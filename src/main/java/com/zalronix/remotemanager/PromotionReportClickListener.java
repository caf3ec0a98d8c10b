/*
 * Click handler for the promotion activity report grid entry; it starts
 * PromotionActivityReportListActivity from the home activity with an explicit intent and no
 * extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class PromotionReportClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  PromotionReportClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), PromotionActivityReportListActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
