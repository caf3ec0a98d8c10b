/*
 * Click handler that starts CustomerListForManagingActivity with no extras, unlike the visit
 * entry, which opens the same activity with forVisiting set to true.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class CustomerManageClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  CustomerManageClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View paramView)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), CustomerListForManagingActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
