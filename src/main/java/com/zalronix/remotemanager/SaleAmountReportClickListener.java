/*
 * Click handler for the sale amount report grid entry; it starts SaleAmountReportListActivity from
 * the home activity with an explicit intent and no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class SaleAmountReportClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  SaleAmountReportClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), SaleAmountReportListActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
