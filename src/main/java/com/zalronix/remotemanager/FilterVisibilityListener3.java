package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

/**
 * Reacts only to a denied result, which shows the no-permission view and hides the filters.
 */
class FilterVisibilityListener3 implements OnCheckedChangeListener {

    final OrderStatisticQueryActivity activity;

    FilterVisibilityListener3(OrderStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionChecked(boolean checked) {
        // A permitted result does nothing, so once hidden the filters stay hidden here.
        if (!checked) {
            activity.noPermissionView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.llFilters).setVisibility(View.GONE);
        }
    }
}
