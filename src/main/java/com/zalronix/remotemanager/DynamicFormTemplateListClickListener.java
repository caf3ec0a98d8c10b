package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * Shared entry for templates that are not stand-alone. It opens the full template list screen.
 */
class DynamicFormTemplateListClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  DynamicFormTemplateListClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.builder.activity.getContext(), DynamicFormTemplateListActivity.class);
    this.builder.activity.startActivity(localIntent);
  }
}
