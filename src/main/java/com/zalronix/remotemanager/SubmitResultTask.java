/*
 * Shows the outcome of the error report on the UI thread. It closes the activity's progress dialog
 * if that dialog is still showing, then toasts success or failure.
 */
package com.zalronix.remotemanager;

import android.widget.Toast;

class SubmitResultTask implements Runnable {
    
    final SubmitCallbackAdapter owner;
    
    final boolean result;
    
    SubmitResultTask(SubmitCallbackAdapter owner, boolean result) {
        this.owner = owner;
        this.result = result;
    }
    
    @Override
    public void run() {
        // Unlike the cache-clear completion, the toast appears whether or not the dialog was still
        // open.
        if (owner.owner.activity.progressDialog != null && owner.owner.activity.progressDialog.isShowing()) {
            owner.owner.activity.progressDialog.dismiss();
            owner.owner.activity.progressDialog = null;
        }
        
        // A false result shows the "check network" failure toast.
        if (result) {
            owner.owner.activity.showToast("提交成功", Toast.LENGTH_SHORT);
        } else {
            owner.owner.activity.showToast("提交失败，请检查网络后再试", Toast.LENGTH_SHORT);
        }
    }
}
