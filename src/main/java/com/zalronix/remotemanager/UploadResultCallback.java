package com.zalronix.remotemanager;

import org.json.JSONArray;

class UploadResultCallback implements JsonArrayResultCallback {
    final SubmitUploadRunnable parent;

    UploadResultCallback(SubmitUploadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(JSONArray result) {
        // Upload results are dropped once mSubmitThread is null. Otherwise they are handed to the
        // UI thread for display.
        if (this.parent.parent.parent.parent.parent.owner.activity.mSubmitThread != null) {
            UploadResultRunnable2 runnable = new UploadResultRunnable2(this, result);
            this.parent.parent.parent.parent.parent.owner.activity.runOnUiThread(runnable);
        }
    }
}
