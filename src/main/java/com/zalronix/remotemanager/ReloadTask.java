package com.zalronix.remotemanager;

/**
 * Closes any shown loading dialog before asking the activity to reload.
 */
class ReloadTask implements Runnable{

    final CheckInLocationListener owner;

    ReloadTask(CheckInLocationListener owner){
        this.owner = owner;
    }

    @Override
    public void run(){
        if (owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
            // Cleared so later checks see no dialog.
            owner.activity.loadingDialog = null;
        }

        owner.activity.reload();
    }
}
