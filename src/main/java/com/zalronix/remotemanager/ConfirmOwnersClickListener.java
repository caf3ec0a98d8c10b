/*
 * Turns the owners chosen in the user selector into a long array and reopens the customer
 * selection screen for them, carrying over the plan id and the bypass plan id.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class ConfirmOwnersClickListener implements View.OnClickListener {
    final VisitPlanSelectCustomerActivity activity;
    ConfirmOwnersClickListener(VisitPlanSelectCustomerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        ArrayList<Long> ownerIdList = activity.userSelector.getSelectedUsersId();
        // A null or empty selection only shows a toast and opens nothing.
        if (ownerIdList == null || ownerIdList.isEmpty()) {
            activity.showToast("请选择人员", Toast.LENGTH_LONG);
        } else {
            long[] ownersIdArray = new long[ownerIdList.size()];
            int ownerIndex = 0;
            // Copies in list order, unboxing each Long; for example, [7, 9] becomes {7, 9}.
            for (Long ownerId : ownerIdList) {
                ownersIdArray[ownerIndex] = ownerId;
                ownerIndex++;
            }
            Intent intent = new Intent(activity.getContext(), VisitPlanSelectCustomerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLongArray("ownersIdArray", ownersIdArray);
            bundle.putLong("visitPlanId", activity.visitPlanId);
            bundle.putLong("mIntentParamBypassVisitPlanId", activity.bypassVisitPlanId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
