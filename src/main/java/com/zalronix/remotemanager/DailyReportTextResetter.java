/*
 * Runnable that restores the daily report entry's label to the bare daily_report string, dropping
 * any count suffix; it does nothing while sectionTwo or its label is unset.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;

class DailyReportTextResetter
  implements Runnable
{
  final HomeActivity activity;

  DailyReportTextResetter(HomeActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if ((this.activity.sectionTwo != null) && (this.activity.sectionTwo.label != null))
      this.activity.sectionTwo.label.setText(this.activity.getString(R.string.daily_report));
  }
}
