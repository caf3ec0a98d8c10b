/*
 * Opens a new customer list filtered to the chosen owners and carries over this screen's visiting
 * mode and coordinates. With no owners selected, it shows a long toast and stops.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class OwnerSelectionListener implements View.OnClickListener {
    final CustomerListForManagingActivity activity;

    OwnerSelectionListener(CustomerListForManagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Long> selectedIds = activity.userSelector.getSelectedUsersId();

        if (null == selectedIds || selectedIds.isEmpty()) {
            activity.showToast("请选择人员", Toast.LENGTH_LONG);
            return;
        }

        // The boxed ids are copied into a primitive array because the Bundle stores a long array
        // here; selected ids 7 and 9 become {7, 9} in the same order.
        long[] ids = new long[selectedIds.size()];
        int i = 0;
        for (Long id : selectedIds) {
            ids[i] = id;
            i++;
        }

        Intent intent = new Intent(activity.getContext(), CustomerListForManagingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLongArray("ownersIdArray", ids);
        bundle.putBoolean("forVisiting", activity.forVisiting);
        bundle.putDouble("currLatitude", activity.latitude);
        bundle.putDouble("currLongitude", activity.longitude);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
