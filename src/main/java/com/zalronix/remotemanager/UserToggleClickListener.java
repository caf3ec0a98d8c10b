package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.UserTable;

class UserToggleClickListener implements View.OnClickListener {

    UserToggleClickListener(DynamicFormSelectUserActivity activity) {
        activity3 = activity;
    }

    @Override
    public void onClick(View v) {
        UserTable tag = (UserTable) v.getTag();

        // The lookup's result is removed, not the tag. selectedUsers and selectedItems stay in
        // step.
        UserTable exist = activity3.findSelected(tag);
        if (exist != null) {
            activity3.selectedUsers.remove(exist);
            activity3.selectedItems.remove(exist);
        } else {
            activity3.selectedUsers.add(tag);
            activity3.selectedItems.add(tag);
        }

        // Both adapters are notified so both lists match.
        activity3.adapter.notifyDataSetChanged();
        activity3.selectedAdapter.notifyDataSetChanged();
    }

    final DynamicFormSelectUserActivity activity3;
}
