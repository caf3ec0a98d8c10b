package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * New comment entry. It opens the new comments screen with no extras.
 */
class NewCommentClickListener
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;

  NewCommentClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.builder.activity.getContext(), NewCommentsActivity.class);
    this.builder.activity.startActivity(localIntent);
  }
}
