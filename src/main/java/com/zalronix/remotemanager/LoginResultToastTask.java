/*
 * On the UI thread, closes the login screen's loading dialog if it is showing, then shows the
 * given message as a short toast.
 */
package com.zalronix.remotemanager;

import android.widget.Toast;

class LoginResultToastTask implements Runnable {

    final LoginSubmitCallback parent;
    final String message;
    LoginResultToastTask(LoginSubmitCallback parent, String msg){
        this.parent = parent;
        message = msg;
    }

    @Override
    public void run() {

        // Setting the field to null after dismissing lets later checks see that no dialog is open.
        if (parent.parent.activity.loadingDialog != null && parent.parent.activity.loadingDialog.isShowing()) {
            parent.parent.activity.loadingDialog.dismiss();
            parent.parent.activity.loadingDialog = null;
        }

        parent.parent.activity.showToast(message, Toast.LENGTH_SHORT);
    }
}
