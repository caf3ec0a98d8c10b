/*
 * Receives the approve-or-deny result and hands the message and the reconfirmed flag to
 * SubmitResultRunnable5 on the UI thread; code is not passed on.
 */
package com.zalronix.remotemanager;

class SubmitResultCallback implements SelectionListener {

    final ApproveExamineRunnable parent;

    SubmitResultCallback(ApproveExamineRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onApproveResult(int code, String message, boolean reconfirmed) {
        parent.activity.runOnUiThread(new SubmitResultRunnable5(this, message, reconfirmed));
    }
}
