package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class FilterToggleListener2 implements OnCheckedChangeListener
{
  final SuoDingVisitsStatisticQueryActivity activity;

  FilterToggleListener2(SuoDingVisitsStatisticQueryActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Only a denied result acts: it shows the no-permission view and hides the filters. A later
   * permitted result restores nothing.
   */
  public void onPermissionChecked(boolean checked)
  {
    if (!checked)
    {
      this.activity.noPermissionView.setVisibility(View.VISIBLE);
      this.activity.findViewById(R.id.llFilters).setVisibility(View.GONE);
    }
  }
}
