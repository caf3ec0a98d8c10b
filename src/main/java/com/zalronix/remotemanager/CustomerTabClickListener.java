/*
 * Switches the customer selection screen to the subordinates tab and starts a permission check
 * that decides whether its filters stay visible.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;

class CustomerTabClickListener implements View.OnClickListener {
    final VisitPlanSelectCustomerActivity activity;
    CustomerTabClickListener(VisitPlanSelectCustomerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.mineTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
        activity.subordinatesTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
        // INVISIBLE keeps the map list's layout space, which ListTabClickListener3 makes visible
        // again.
        activity.customerListMap.setVisibility(View.INVISIBLE);
        activity.subordinatesLayout.setVisibility(View.VISIBLE);
        // The listener is registered before checkPermission is called, so its result reaches
        // CustomerPermissionCallback.
        activity.userSelector.setOnPermissionCheckDoneListener(new CustomerPermissionCallback(this));
        ArrayList<Integer> permissions = new ArrayList<>();
        permissions.add(2);
        activity.userSelector.checkPermission(activity, PermissionResourceEnum.CUSTOMER.getName(), PermissionActionEnum.READ.getName(), permissions, true);
    }
}
