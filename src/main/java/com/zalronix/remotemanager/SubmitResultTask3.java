/*
 * Shows the order submission result on the UI thread and closes the submit waiting dialog first. A
 * null message means an expired token, so it logs out and passes on whether the offline database
 * needs a reset. Otherwise it shows a non-cancelable dialog with the message whose button finishes
 * the editing activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SubmitResultTask3 implements Runnable{
    final SubmitOrderTask task;
    final String message;
    final boolean needResetOfflineDb;

    SubmitResultTask3(SubmitOrderTask submitTask, String msg, boolean needResetOfflineDb){
        this.task = submitTask;
        this.message = msg;
        this.needResetOfflineDb = needResetOfflineDb;
    }

    @Override
    public void run(){
        if(task.activity.submitDialog != null && task.activity.submitDialog.isShowing()){
            task.activity.submitDialog.dismiss();
            task.activity.submitDialog = null;
        }
        if(message == null){
            task.activity.logout(needResetOfflineDb);
        }
        else {
            // Every outcome with a message, success or error, closes the editing screen once
            // acknowledged.
            new DialogBuilder(task.activity.getContext())
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton("确定", new FinishActivityClickListener(this))
                    .show();
        }
    }
}
