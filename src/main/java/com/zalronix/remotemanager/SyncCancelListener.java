/*
 * Negative button of the sync prompt: it closes the dialog and opens the visit it was built with,
 * without syncing, so an unsynced visit can still be viewed.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.VisitationTable;

class SyncCancelListener implements DialogInterface.OnClickListener {
    final VisitItemClickListener2 parent;
    final VisitationTable table;

    SyncCancelListener(VisitItemClickListener2 parent, VisitationTable table) {
        this.parent = parent;
        this.table = table;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.activity.openVisitDetail(this.table);
    }
}
