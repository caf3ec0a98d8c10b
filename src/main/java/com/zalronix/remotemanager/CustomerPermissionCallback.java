/*
 * Receives the result of the customer read permission check started by CustomerTabClickListener.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class CustomerPermissionCallback implements OnCheckedChangeListener {
    final CustomerTabClickListener parent;
    CustomerPermissionCallback(CustomerTabClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onPermissionChecked(boolean permitted) {
        // When permission is denied, the no-permission text replaces the filter row; when it is
        // granted, nothing here changes the views.
        if (!permitted) {
            parent.activity.subordinatesLayout.findViewById(R.id.tvNoPermission).setVisibility(View.VISIBLE);
            parent.activity.subordinatesLayout.findViewById(R.id.llFilters).setVisibility(View.GONE);
        }
    }
}
