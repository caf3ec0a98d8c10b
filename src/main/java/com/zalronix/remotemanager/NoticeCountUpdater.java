/*
 * Runnable that sets the notice label to the notice string with the count in brackets; for
 * example, count 12 appends (12). It skips while sectionOne or its label is unset.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;

class NoticeCountUpdater
  implements Runnable
{
  final HomeActivity activity;
  final long count;

  NoticeCountUpdater(HomeActivity activity, long count)
  {
    this.activity = activity;
    this.count = count;
  }

  public void run()
  {
    if ((this.activity.sectionOne != null) && (this.activity.sectionOne.label != null))
      this.activity.sectionOne.label.setText(this.activity.getString(R.string.notice) + "(" + this.count + ")");
  }
}
