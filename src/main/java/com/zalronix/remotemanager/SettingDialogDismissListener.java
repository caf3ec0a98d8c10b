/*
 * Dialog button handler that only dismisses its dialog; the stored activity is never read.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SettingDialogDismissListener implements DialogInterface.OnClickListener {
    
    final SettingActivity activity;
    
    SettingDialogDismissListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
