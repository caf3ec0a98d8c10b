/*
 * Click handler for the new comment grid entry; it starts NewCommentsActivity from the home
 * activity with an explicit intent and no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class NewCommentClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  NewCommentClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent(this.builder.activity.getContext(), NewCommentsActivity.class);
    this.builder.activity.startActivity(intent);
  }
}
