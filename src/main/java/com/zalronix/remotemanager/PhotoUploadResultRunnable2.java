/*
 * Reports the end of a photo upload for the visit activity, which it reaches through the
 * forwarder's chain of owners. It closes the waiting dialog if one is showing. It then shows a
 * non-cancelable message whose only button is handled by ExitDialogListener2.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

import org.json.JSONArray;

class PhotoUploadResultRunnable2 implements Runnable {

    PhotoUploadResultRunnable2(UploadResultForwarder forwarder, JSONArray result) {
        holder = forwarder;
        data = result;
    }

    @Override
    public void run() {
        if (holder.owner.holder.owner.submitListener.owner.activity.waitingDialog != null
                && holder.owner.holder.owner.submitListener.owner.activity.waitingDialog.isShowing()) {
            holder.owner.holder.owner.submitListener.owner.activity.waitingDialog.dismiss();
            holder.owner.holder.owner.submitListener.owner.activity.waitingDialog = null;
        }

        new DialogBuilder(holder.owner.holder.owner.submitListener.owner.activity.getContext())
                .setMessage(
                        data == null || data.length() < 1 ?
                                "刷卡成功，时间 ：" + holder.owner.label
                                : "部分照片提交失败，请稍后通过设置->上传照片提交。"
                )
                .setCancelable(false)
                .setPositiveButton("确定", new ExitDialogListener2(PhotoUploadResultRunnable2.this))
                .show();
    }

    final UploadResultForwarder holder;
    final JSONArray data;
}
