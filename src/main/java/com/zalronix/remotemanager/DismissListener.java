/*
 * Dialog button handler that only dismisses the dialog; it never reads the activity it holds.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    
    final SettingActivity activity;
    
    DismissListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
