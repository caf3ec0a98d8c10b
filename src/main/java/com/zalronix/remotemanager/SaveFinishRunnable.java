package com.zalronix.remotemanager;

class SaveFinishRunnable implements Runnable {

    final SaveFormRunnable parent;

    SaveFinishRunnable(SaveFormRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Clearing the reference means a second run finds no dialog to dismiss.
        if (parent.activity.saveDialog != null && parent.activity.saveDialog.isShowing()) {
            parent.activity.saveDialog.dismiss();
            parent.activity.saveDialog = null;
        }
        if (parent.callback != null) {
            // Always reports success with no message, whatever the save did.
            parent.callback.onResult(true, null);
        }
    }
}
