/*
 * Receives the permission check result for the subordinates tab. When access is denied, it shows
 * the no-permission notice and hides the filters; a granted result changes nothing here.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class PermissionCheckListener2 implements OnCheckedChangeListener {
    final ManagingTabClickListener owner;

    PermissionCheckListener2(ManagingTabClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionChecked(boolean checked) {
        if (!checked) {
            owner.activity.subordinatesTab.findViewById(R.id.tvNoPermission).setVisibility(View.VISIBLE);
            owner.activity.subordinatesTab.findViewById(R.id.llFilters).setVisibility(View.GONE);
        }
    }
}
