/*
 * Positive button of the sync prompt: it closes the prompt, shows a non-cancellable waiting
 * dialog, and starts SyncVisitsTask on a new thread.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.view.WaitingDialog;

class SyncConfirmListener implements DialogInterface.OnClickListener {
    final VisitItemClickListener2 parent;

    SyncConfirmListener(VisitItemClickListener2 parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.activity.loadingDialog = new WaitingDialog(this.parent.activity.getContext(), "正在同步数据，请稍候");
        this.parent.activity.loadingDialog.show();
        this.parent.activity.loadingDialog.setCancelable(false);
        // The thread is stored in loadThread before it starts; SyncVisitsTask compares itself
        // against this field to tell whether it is still the current load.
        this.parent.activity.loadThread = new Thread(new SyncVisitsTask(this));
        this.parent.activity.loadThread.start();
    }
}
