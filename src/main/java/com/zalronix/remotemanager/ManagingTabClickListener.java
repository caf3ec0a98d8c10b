/*
 * Switches the customer list screen to the subordinates tab. It highlights that tab's title, shows
 * its panel, hides the map and visits panels and always hides the add button.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;

class ManagingTabClickListener implements View.OnClickListener {
    final CustomerListForManagingActivity activity;

    ManagingTabClickListener(CustomerListForManagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mineTabText.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
        activity.subordinatesTabText.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
        activity.myVisitsText.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);

        activity.customerMapView.setVisibility(View.GONE);
        activity.subordinatesTab.setVisibility(View.VISIBLE);
        activity.myVisitsTab.setVisibility(View.GONE);

        activity.addButton.setVisibility(View.GONE);
        // The listener is registered before checkPermission runs so the check has a receiver;
        // PermissionCheckListener2 shows the no-permission notice when access is denied.
        activity.userSelector.setOnPermissionCheckDoneListener(new PermissionCheckListener2(
                ManagingTabClickListener.this));
        ArrayList<Integer> permissionIds = new ArrayList<Integer>();
        // A single permission id, 2, is requested together with the customer resource name and the
        // read action name.
        permissionIds.add(2);
        activity.userSelector.checkPermission(activity, PermissionResourceEnum.CUSTOMER.getName(),
                PermissionActionEnum.READ.getName(),
                permissionIds, true);
    }
}
