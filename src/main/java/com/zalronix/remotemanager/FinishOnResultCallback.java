/*
 * Finishes the activity on any result; neither succeed nor message is read.
 */
package com.zalronix.remotemanager;

class FinishOnResultCallback implements ResultCallback {

    final DynamicFormActivity activity;

    FinishOnResultCallback(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean succeed, String message) {
        activity.finish();
    }
}
