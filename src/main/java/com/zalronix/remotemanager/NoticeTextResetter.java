/*
 * Runnable that restores the notice label to the bare notice string, dropping any bracketed count;
 * it does nothing while sectionOne or its label is unset.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;

class NoticeTextResetter
  implements Runnable
{
  final HomeActivity activity;

  NoticeTextResetter(HomeActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if ((this.activity.sectionOne != null) && (this.activity.sectionOne.label != null))
      this.activity.sectionOne.label.setText(this.activity.getString(R.string.notice));
  }
}
