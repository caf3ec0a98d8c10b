/*
 * Click handler for the status report entry; it fires a VIEW intent for a fixed custom-scheme URI,
 * so whichever component is registered for that scheme receives it.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class StatusReportClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  StatusReportClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View view)
  {
    Uri uri = Uri.parse("mma://yjstatus");
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    this.builder.activity.startActivity(intent);
  }
}
