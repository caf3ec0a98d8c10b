/*
 * On the UI thread after a send response, cancels the sending dialog. On success it shows a toast
 * and finishes the screen; on failure it shows a failure toast and leaves the form open.
 */
package com.zalronix.remotemanager;

import android.widget.Toast;

import com.zalronix.remotemanager.enterpriseedition.R;

class SendFinishTask implements Runnable {

    final MessageSendCallback parent;
    final boolean success;

    SendFinishTask(MessageSendCallback parent, boolean success){
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run(){
        // Unlike dismiss, cancel also triggers the dialog's cancel listener, if one is attached.
        parent.task.dialog.cancel();
        if(success) {

            parent.task.activity.showToast(
                    parent.task.activity.getString(R.string.message_sending_succeed),
                    Toast.LENGTH_LONG);

            parent.task.activity.finish();
        }
        else {

            parent.task.activity.showToast(
                    parent.task.activity.getString(R.string.message_sending_fail),
                    Toast.LENGTH_LONG);
        }
    }
}
