/*
 * Home-activity dialog button handler. Its onClick dismisses the dialog and performs no further
 * action on the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class HomeHideDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeHideDialogListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
