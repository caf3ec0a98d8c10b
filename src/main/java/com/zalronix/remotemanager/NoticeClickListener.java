/*
 * Click handler for the notice grid entry; it calls openMessages on the home activity through the
 * builder.
 */
package com.zalronix.remotemanager;

import android.view.View;

class NoticeClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  NoticeClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View v)
  {
    this.builder.activity.openMessages();
  }
}
