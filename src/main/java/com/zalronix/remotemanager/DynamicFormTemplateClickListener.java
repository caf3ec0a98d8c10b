/*
 * Click handler for one stand-alone dynamic form template entry; the grid builder creates one per
 * template, and a click opens DynamicFormQueryActivity for that template.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;

class DynamicFormTemplateClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;
  final DynamicFormTemplateTable template;

  DynamicFormTemplateClickListener(HomeWorkGridBuilder builder, DynamicFormTemplateTable template)
  {
    this.builder = builder;
    this.template = template;
  }

  public void onClick(View paramView)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), DynamicFormQueryActivity.class);
    // The template's id and name travel as extras under templateId and templateName, so any code
    // reading them must use the same keys.
    Bundle bundle = new Bundle();
    bundle.putLong("templateId", this.template.getId());
    bundle.putString("templateName", this.template.getName());
    intent.putExtras(bundle);
    this.builder.activity.startActivity(intent);
  }
}
