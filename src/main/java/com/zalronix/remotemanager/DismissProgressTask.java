/*
 * UI-thread step posted after a product removal attempt; it closes the activity's delete progress
 * dialog if shown and clears the reference.
 */
package com.zalronix.remotemanager;

class DismissProgressTask implements Runnable {
    final RemoveProductTask task;
    
    
    DismissProgressTask(RemoveProductTask task) {
        this.task = task;
    }
    
    public void run() {
        // 隐藏等待进度表
        if (task.activity.deleteDialog != null && task.activity.deleteDialog.isShowing()) {
            task.activity.deleteDialog.dismiss();
            task.activity.deleteDialog = null;
        }
    }
}
