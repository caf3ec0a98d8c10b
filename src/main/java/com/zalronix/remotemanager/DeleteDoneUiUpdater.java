/*
 * Runs on the UI thread after each delete attempt, whether it succeeded or failed. It closes and
 * clears the activity's busy dialog if that dialog is still showing, then tells the list adapter
 * to redraw.
 */
package com.zalronix.remotemanager;

import android.widget.BaseAdapter;

/**
 * Updates the UI when deleting is done.
 */
class DeleteDoneUiUpdater implements Runnable {
    final DeleteTask owner;

    DeleteDoneUiUpdater(DeleteTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The null and isShowing checks make a repeated call harmless.
        if (owner.parent.owner.activity.busyDialog != null && owner.parent.owner.activity.busyDialog.isShowing()) {
            owner.parent.owner.activity.busyDialog.dismiss();
            owner.parent.owner.activity.busyDialog = null;
        }
        ((BaseAdapter)(owner.parent.owner.activity.optionListView.getAdapter())).notifyDataSetChanged();
    }
}
