/*
 * Click handler for the visit plan grid entry; it starts VisitPlanCalendarModeActivity from the
 * home activity with an explicit intent and no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class VisitPlanClickListener2
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  VisitPlanClickListener2(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), VisitPlanCalendarModeActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
