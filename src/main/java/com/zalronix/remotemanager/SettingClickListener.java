package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * Settings entry, always present in the grid. It opens the settings screen with no extras.
 */
class SettingClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  SettingClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.builder.activity.getContext(), SettingActivity.class);
    this.builder.activity.startActivity(localIntent);
  }
}
