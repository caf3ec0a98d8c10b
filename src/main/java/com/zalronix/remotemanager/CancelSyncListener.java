/*
 * Handles cancelling the error-upload dialog by interrupting the worker thread and dropping the
 * activity's reference to it.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelSyncListener implements DialogInterface.OnCancelListener {
    
    final SettingActivity activity;
    
    CancelSyncListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // If the thread reference is already null, the exception is swallowed and the dialog is
        // still dismissed.
        try {
            activity.uploadErrorThread.interrupt();
            activity.uploadErrorThread = null;
        }catch (Exception e){
            // ignore
        }
        
        dialog.dismiss();
    }
}
