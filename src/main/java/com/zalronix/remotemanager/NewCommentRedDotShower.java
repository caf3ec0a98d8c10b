/*
 * Runnable that places the red dot drawable at the right of the new comment label; passing 0 for
 * the other sides also clears any drawable there.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;

class NewCommentRedDotShower
  implements Runnable
{
  final HomeActivity activity;

  NewCommentRedDotShower(HomeActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if ((this.activity.sectionThree != null) && (this.activity.sectionThree.label != null))
      this.activity.sectionThree.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.reddot, 0);
  }
}
