/*
 * Click handler for the settings entry, which the grid always adds last; it starts SettingActivity
 * from the home activity without extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class SettingClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  SettingClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), SettingActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
