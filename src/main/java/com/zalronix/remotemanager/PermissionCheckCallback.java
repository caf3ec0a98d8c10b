/*
 * Receives the result of the organization-user selector's permission check. On denial it shows the
 * no-permission text and hides the filter area of the tab's inflated view; a granted result
 * changes nothing.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class PermissionCheckCallback implements OnCheckedChangeListener {
    final OrganizationUserTabFactory tabFactory;
    final View view;

    PermissionCheckCallback(OrganizationUserTabFactory tabFactory, View view) {
        this.tabFactory = tabFactory;
        this.view = view;
    }

    @Override
    public void onPermissionChecked(boolean checked) {
        if (!checked) {
            view.findViewById(R.id.tvNoPermission).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llFilters).setVisibility(View.GONE);
        }
    }
}
