/*
 * Copies each organization id picked in the selector into the query activity's organizationId
 * field.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnIdChangeListener;

class OrgIdChangeListener implements OnIdChangeListener {

    final OrderStatisticQueryActivity activity;

    OrgIdChangeListener(OrderStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIdChanged(long newId) {
        activity.organizationId = newId;
    }
}
