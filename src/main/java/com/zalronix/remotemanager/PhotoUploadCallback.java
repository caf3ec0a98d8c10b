/*
 * Receives the result of the photo upload and forwards it to the UI thread as a
 * PhotoUploadResultHandler.
 */
package com.zalronix.remotemanager;

import org.json.JSONArray;

class PhotoUploadCallback implements JsonArrayResultCallback
{
    final PhotoUploadTask uploadTask;
    
    PhotoUploadCallback(PhotoUploadTask _uploadTask)
    {
        uploadTask = _uploadTask;
    }
    
    @Override
    public void onResult(JSONArray photos)
    {
        // The result is posted only while submitThread is set; SubmitPhotosConfirmListener sets it
        // before starting the upload.
        if (null != uploadTask.confirmListener.handler.task.activity.submitThread)
            uploadTask.confirmListener.handler.task.activity.runOnUiThread(new PhotoUploadResultHandler(this, photos));
    }
}
