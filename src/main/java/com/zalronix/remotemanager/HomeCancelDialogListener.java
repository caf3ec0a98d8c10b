/*
 * Dialog button handler for the home activity. Its click only dismisses the dialog and changes no
 * activity or app state.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class HomeCancelDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeCancelDialogListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
