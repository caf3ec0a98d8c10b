/*
 * Runs on the UI thread after CandidateLoader stores its candidates: it clears loadThread and
 * dismisses the loading dialog if it is still showing.
 */
package com.zalronix.remotemanager;

class CandidateLoadDoneRunnable implements Runnable {
    final CandidateLoader parent;

    CandidateLoadDoneRunnable(CandidateLoader parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.loadThread = null;
        if (parent.activity.loadingDialog != null && parent.activity.loadingDialog.isShowing()) {
            parent.activity.loadingDialog.dismiss();
            parent.activity.loadingDialog = null;
        }
    }
}
