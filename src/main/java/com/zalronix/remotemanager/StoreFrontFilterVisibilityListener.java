package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

/**
 * Only a hidden state acts: it shows the no-permission view and hides the filters. A later true
 * restores nothing.
 */
class StoreFrontFilterVisibilityListener implements OnCheckedChangeListener {
    StoreFrontFilterVisibilityListener(StoreFrontStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isVisible) {
        if (!isVisible) {
            activity.noPermissionView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.llFilters).setVisibility(View.GONE);
        }
    }

    private final StoreFrontStatisticQueryActivity activity;
}
