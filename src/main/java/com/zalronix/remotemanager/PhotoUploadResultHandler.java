/*
 * Runs on the UI thread once the photos have been uploaded. It closes the waiting dialog opened by
 * SubmitPhotosConfirmListener and then reports the outcome in a dialog that cannot be cancelled
 * and leads to the report detail screen.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

import org.json.JSONArray;

class PhotoUploadResultHandler implements Runnable
{
    final PhotoUploadCallback callback;
    final JSONArray failedPhotos;
    
    PhotoUploadResultHandler(PhotoUploadCallback _callback, JSONArray _failedPhotos)
    {
        callback = _callback;
        failedPhotos = _failedPhotos;
    }
    
    @Override
    public void run()
    {
        if (null != callback.uploadTask.confirmListener.handler.task.activity.submitDialog
            && callback.uploadTask.confirmListener.handler.task.activity.submitDialog.isShowing())
        {
            callback.uploadTask.confirmListener.handler.task.activity.submitDialog.dismiss();
            callback.uploadTask.confirmListener.handler.task.activity.submitDialog = null;
        }
        
        // Any non-empty array gives the partial-failure message, for example a length of 1 or
        // more; a null or empty array gives the success message.
        new DialogBuilder(callback.uploadTask.confirmListener.handler.task.activity.getContext())
        .setMessage(((null != failedPhotos && failedPhotos.length() >= 1) ? "部分照片提交失败，请稍后通过设置->上传照片提交。" : "照片提交成功"))
        .setCancelable(false)
        .setPositiveButton("确定", new OpenReportDetailAfterUploadListener(this))
        .show();
    }
}
