/*
 * Runs on the UI thread after SaveFormRunnable. It closes the save progress dialog if one is
 * showing, clears the field, and then reports the outcome to the callback, if the caller gave one.
 */
package com.zalronix.remotemanager;

class SaveFinishRunnable implements Runnable {

    final SaveFormRunnable parent;

    SaveFinishRunnable(SaveFormRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.mSaveDialog != null && parent.activity.mSaveDialog.isShowing()) {
            parent.activity.mSaveDialog.dismiss();
            parent.activity.mSaveDialog = null;
        }
        if (parent.callback != null) {
            // Reports success only when the save wrote everything, else its error.
            parent.callback.onResult(parent.error == null, parent.error);
        }
    }
}
