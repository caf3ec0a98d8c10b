package com.zalronix.remotemanager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the status report through an implicit VIEW intent on an mma scheme URI. The system picks
 * the handling activity.
 */
class StatusReportClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  StatusReportClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  public void onClick(View paramView)
  {
    Uri localUri = Uri.parse("mma://yjstatus");
    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
    this.builder.activity.startActivity(localIntent);
  }
}
