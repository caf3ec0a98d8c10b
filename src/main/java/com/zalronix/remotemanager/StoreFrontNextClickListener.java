/*
 * Validates the query screen before moving on. If no organization is chosen (organizationId below
 * zero) or no user is selected, it shows a prompt and stays. Otherwise it stores the selected user
 * ids as a long array on the activity and opens StoreFrontStatisticSelectStoreActivity with them
 * under usersId.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.List;

class StoreFrontNextClickListener implements View.OnClickListener {
    StoreFrontNextClickListener(StoreFrontStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The organization is checked before users, so only one prompt appears at a time.
        if (activity.organizationId < 0) {
            new DialogBuilder(activity.getContext()).setMessage("请先选择组织机构。").setPositiveButton("确定", new OrganizationRequiredDialogListener(this)).show();
            return;
        }

        List<Long> selectedUsersId = activity.userSelector.getSelectedUsersId();
        // A null or empty selection both count as no user selected.
        if (null == selectedUsersId || selectedUsersId.isEmpty()) {
            new DialogBuilder(activity.getContext()).setMessage("请先选择人员。").setPositiveButton("确定", new UserRequiredDialogListener(this)).show();
            return;
        }

        // Copies the list into a primitive array, which putLongArray requires; the array is also
        // kept on the activity.
        activity.selectedUserIds = new long[selectedUsersId.size()];
        int idx = 0;
        for (long userId : selectedUsersId) {
            activity.selectedUserIds[idx] = userId;
            idx++;
        }

        Intent callIntent = new Intent(activity.getContext(), StoreFrontStatisticSelectStoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLongArray("usersId", activity.selectedUserIds);
        callIntent.putExtras(bundle);
        activity.startActivity(callIntent);
    }

    private final StoreFrontStatisticQueryActivity activity;
}
