/*
 * Handles the query button on the organization-user tab. It reads the chosen user ids from the
 * selector and starts a new VisitPlanCalendarModeActivity, passing those ids and the currently
 * selected month as extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class QueryButtonClickListener implements View.OnClickListener {
    final OrganizationUserTabFactory tabFactory;

    QueryButtonClickListener(OrganizationUserTabFactory tabFactory) {
        this.tabFactory = tabFactory;
    }

    @Override
    public void onClick(View view) {
        final ArrayList<Long> ownerIds = tabFactory.organizationUserSelector.getSelectedUsersId();

        // With no users chosen, only a toast is shown and no screen is opened.
        if (ownerIds == null || ownerIds.isEmpty()) {
            tabFactory.activity.showToast("请选择人员", Toast.LENGTH_LONG);
            return;
        }
        // Copied into a primitive array because the Bundle stores the ids with putLongArray under
        // ownersIdArray.
        final long[] ownerIdArray = new long[ownerIds.size()];

        int i = 0;
        for (Long ownerId : ownerIds) {
            ownerIdArray[i++] = ownerId;
        }
        final Intent intent = new Intent(tabFactory.activity.getContext(), VisitPlanCalendarModeActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putLongArray("ownersIdArray", ownerIdArray);
        // The new calendar opens on the month currently shown, taken from selectedMonth.
        bundle.putLong("month", tabFactory.activity.selectedMonth);
        intent.putExtras(bundle);
        tabFactory.activity.startActivity(intent);
    }
}
