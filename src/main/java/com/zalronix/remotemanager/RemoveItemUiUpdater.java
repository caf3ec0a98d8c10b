/*
 * Runs on the UI thread after a successful delete. It removes the inspection from the activity's
 * list and redraws the adapter. List.remove finds the record by equals.
 */
package com.zalronix.remotemanager;

import android.widget.BaseAdapter;

/**
 * Removes the deleted inspection from the list.
 */
class RemoveItemUiUpdater implements Runnable {
    final DeleteTask owner;

    RemoveItemUiUpdater(DeleteTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.parent.owner.activity.productInspections.remove(owner.parent.table);
        ((BaseAdapter)(owner.parent.owner.activity.optionListView.getAdapter())).notifyDataSetChanged();
    }
}
