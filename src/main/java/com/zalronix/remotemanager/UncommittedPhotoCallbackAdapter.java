/*
 * Receives the photo upload result array and posts it to the UI thread as a
 * PhotoUploadResultRunnable on the search task's activity.
 */
package com.zalronix.remotemanager;

import org.json.JSONArray;

class UncommittedPhotoCallbackAdapter implements JsonArrayResultCallback {
    
    final UncommittedPhotoSearchTask owner;
    
    UncommittedPhotoCallbackAdapter(UncommittedPhotoSearchTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(JSONArray result) {
        owner.activity.runOnUiThread(new PhotoUploadResultRunnable(this, result));
    }
}
