/*
 * Click handler for the single shared dynamic form entry, which the grid adds only when
 * non-stand-alone templates exist; it opens DynamicFormTemplateListActivity without extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class DynamicFormTemplateListClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  DynamicFormTemplateListClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View paramView)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), DynamicFormTemplateListActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
