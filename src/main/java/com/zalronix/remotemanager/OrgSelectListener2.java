/*
 * Records the picked organization id on the query activity. SearchClickListener2 treats a negative
 * id as no organization chosen.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnIdChangeListener;

class OrgSelectListener2
  implements OnIdChangeListener
{
  final SuoDingVisitsStatisticQueryActivity activity;

  OrgSelectListener2(SuoDingVisitsStatisticQueryActivity activity)
  {
    this.activity = activity;
  }

  public void onIdChanged(long id)
  {
    this.activity.organizationId = id;
  }
}
