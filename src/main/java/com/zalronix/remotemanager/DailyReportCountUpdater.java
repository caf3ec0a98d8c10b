/*
 * Runnable that writes a count after the daily report label; for example, count 4 gives the
 * daily_report string followed by (4).
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;

class DailyReportCountUpdater
  implements Runnable
{
  final HomeActivity activity;
  final long count;

  DailyReportCountUpdater(HomeActivity activity, long count)
  {
    this.activity = activity;
    this.count = count;
  }

  public void run()
  {
    // The grid builder assigns sectionTwo only in its daily report case, and sets the label only
    // when it lays the entry out, so both checks are needed.
    if ((this.activity.sectionTwo != null) && (this.activity.sectionTwo.label != null))
      this.activity.sectionTwo.label.setText(this.activity.getString(R.string.daily_report) + "(" + this.count + ")");
  }
}
