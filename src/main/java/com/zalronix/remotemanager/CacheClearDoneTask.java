/*
 * Runs on the UI thread after the cache clear, closing the activity's waiting dialog and clearing
 * the shared field.
 */
package com.zalronix.remotemanager;

import android.widget.Toast;

class CacheClearDoneTask implements Runnable {
    
    final CacheClearTask owner;
    
    CacheClearDoneTask(CacheClearTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // The toast appears only when the dialog is still showing, so a dialog that was already
        // dismissed also suppresses the message.
        if (owner.owner.activity.progressDialog != null && owner.owner.activity.progressDialog.isShowing()) {
            owner.owner.activity.progressDialog.dismiss();
            owner.owner.activity.progressDialog = null;

            owner.owner.activity.showToast("缓存数据已清除", Toast.LENGTH_SHORT);
        }
    }
}
