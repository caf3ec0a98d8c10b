package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;

/**
 * Opens the query screen for one stand-alone template. The template row is captured when the grid
 * is built.
 */
class DynamicFormTemplateClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;
  final DynamicFormTemplateTable template;

  DynamicFormTemplateClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder, DynamicFormTemplateTable paramDynamicFormTemplateTable)
  {
    this.builder = paramHomeWorkGridBuilder;
    this.template = paramDynamicFormTemplateTable;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.builder.activity.getContext(), DynamicFormQueryActivity.class);
    Bundle localBundle = new Bundle();
    // The query screen receives the template through the "templateId" and "templateName" extras.
    localBundle.putLong("templateId", this.template.getId());
    localBundle.putString("templateName", this.template.getName());
    localIntent.putExtras(localBundle);
    this.builder.activity.startActivity(localIntent);
  }
}
