/*
 * Button handler for a home-activity dialog. Clicking it only dismisses that dialog; nothing else
 * in the activity is touched.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class HomeCloseDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeCloseDialogListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
