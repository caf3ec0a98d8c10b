/*
 * Click handler for the contact list entry; it starts ContactListActivity from the home activity's
 * context with an explicit intent and no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class ContactListClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  ContactListClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View paramView)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), ContactListActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
