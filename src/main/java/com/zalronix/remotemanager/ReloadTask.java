/*
 * On the UI thread, closes the positioning dialog of the CheckInLocationListener's activity if it
 * is showing, clears that reference, then has the activity show its location again.
 */
package com.zalronix.remotemanager;

class ReloadTask implements Runnable{

    final CheckInLocationListener owner;

    ReloadTask(CheckInLocationListener owner){
        this.owner = owner;
    }

    @Override
    public void run(){
        if (owner.activity.positioningDialog != null && owner.activity.positioningDialog.isShowing()) {
            owner.activity.positioningDialog.dismiss();
            owner.activity.positioningDialog = null;
        }

        owner.activity.showLocation();
    }
}
