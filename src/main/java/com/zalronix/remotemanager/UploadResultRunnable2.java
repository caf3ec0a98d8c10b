/*
 * Final step of a submit with photos: it closes the upload waiting dialog and shows a
 * non-cancelable result message. The message's OK button finishes the activity through
 * UploadResultOkListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

import org.json.JSONArray;

class UploadResultRunnable2 implements Runnable {
    final UploadResultCallback parent;
    final JSONArray result;

    UploadResultRunnable2(UploadResultCallback parent, JSONArray result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // The waiting dialog field is nulled after dismissal so no later handler dismisses it
        // twice.
        if (this.parent.parent.parent.parent.parent.parent.owner.activity.mSubmitDialog != null && this.parent.parent.parent.parent.parent.parent.owner.activity.mSubmitDialog.isShowing()) {
            this.parent.parent.parent.parent.parent.parent.owner.activity.mSubmitDialog.dismiss();
            this.parent.parent.parent.parent.parent.parent.owner.activity.mSubmitDialog = null;
        }
        DialogBuilder builder = new DialogBuilder(this.parent.parent.parent.parent.parent.parent.owner.activity.getContext());
        String message;
        // A null or empty result array selects the success message, and one or more entries
        // selects the partial-failure message that points to the upload-photos setting.
        if (this.result == null || this.result.length() < 1) {
            message = "提交成功";
        } else {
            message = "部分照片提交失败，请稍后通过设置->上传照片提交。";
        }
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton("确定", new UploadResultOkListener(this));
        builder.show();
    }
}
