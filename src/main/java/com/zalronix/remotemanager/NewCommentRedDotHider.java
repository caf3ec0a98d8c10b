/*
 * Runnable that clears every compound drawable from the new comment label, removing the red dot;
 * it skips while sectionThree or its label is unset.
 */
package com.zalronix.remotemanager;

class NewCommentRedDotHider
  implements Runnable
{
  final HomeActivity activity;

  NewCommentRedDotHider(HomeActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if ((this.activity.sectionThree != null) && (this.activity.sectionThree.label != null))
      this.activity.sectionThree.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
  }
}
