/*
 * Dialog button handler held by the home activity. A click only dismisses the dialog; no
 * preference, view or activity state changes.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class HomeIgnoreDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeIgnoreDialogListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
