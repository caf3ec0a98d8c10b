/*
 * Stores each organization id the selector reports on the query activity;
 * StoreFrontNextClickListener treats a negative value as no organization chosen.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnIdChangeListener;

class StoreFrontOrganizationListener implements OnIdChangeListener {
    StoreFrontOrganizationListener(StoreFrontStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIdChanged(long id) {
        activity.organizationId = id;
    }

    private final StoreFrontStatisticQueryActivity activity;
}
