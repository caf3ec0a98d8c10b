package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

/**
 * Only a denied result acts: it shows the no-permission view and hides the filters. A later
 * permitted result restores nothing.
 */
class StoreFrontFilterVisibilityListener implements OnCheckedChangeListener {
    StoreFrontFilterVisibilityListener(StoreFrontStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionChecked(boolean permitted) {
        if (!permitted) {
            activity.noPermissionView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.llFilters).setVisibility(View.GONE);
        }
    }

    private final StoreFrontStatisticQueryActivity activity;
}
