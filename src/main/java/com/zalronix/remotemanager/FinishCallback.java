/*
 * Ends the activity once a save reports back, ignoring both the success flag and the message.
 */
package com.zalronix.remotemanager;

class FinishCallback implements ResultCallback {

    final SaveThenExitDismissListener parent;

    FinishCallback(SaveThenExitDismissListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean succeed, String message) {
        parent.activity.finish();
    }
}
