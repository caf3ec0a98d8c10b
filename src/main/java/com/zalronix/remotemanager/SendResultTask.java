/*
 * Dismisses the sending dialog and logs out, passing on the ndRstOffDb flag that
 * MessageSendCallback read into this task's success field.
 */
package com.zalronix.remotemanager;

class SendResultTask implements Runnable {

    final MessageSendCallback parent;
    final boolean success;

    SendResultTask(MessageSendCallback parent, boolean success){
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run(){
        parent.task.dialog.dismiss();
        parent.task.activity.logout(success);
    }
}
