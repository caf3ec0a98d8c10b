/*
 * Handles the confirm button of the load-failure prompt: it closes the dialog, then finishes the
 * history-visit activity, reached through the dialog runnable's loader.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class HistoryVisitsLoadFailedClickListener implements DialogInterface.OnClickListener {
    HistoryVisitsLoadFailedClickListener(HistoryVisitsLoadFailedDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.activity.finish();
    }

    private final HistoryVisitsLoadFailedDialog owner;
}
