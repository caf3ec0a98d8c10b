/*
 * Flips a tapped user between selected and unselected on the user picker, keeping two selection
 * lists and both list adapters in step.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.UserTable;

class UserToggleClickListener implements View.OnClickListener {

    UserToggleClickListener(DynamicFormSelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTable tag = (UserTable) v.getTag();

        // findSelected decides membership, and the entry it returns is what gets removed from both
        // lists, rather than the row's own tag.
        UserTable exist = activity.findSelected(tag);
        if (exist != null) {
            activity.selectedUsers.remove(exist);
            activity.selectedItems.remove(exist);
        } else {
            activity.selectedUsers.add(tag);
            activity.selectedItems.add(tag);
        }

        // Both adapters are refreshed so the full list and the selected list redraw together.
        activity.adapter.notifyDataSetChanged();
        activity.selectedAdapter.notifyDataSetChanged();
    }

    final DynamicFormSelectUserActivity activity;
}
