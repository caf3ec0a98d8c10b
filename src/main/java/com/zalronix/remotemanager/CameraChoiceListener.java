/*
 * Saves the camera chosen in the switch dialog and closes it.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CameraChoiceListener implements DialogInterface.OnClickListener {
    
    final CameraSwitchClickListener owner;
    
    CameraChoiceListener(CameraSwitchClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The first item stores true and any other index stores false; CameraSwitchClickListener
        // reads the same key to preselect an item.
        MainApplication.getPrefs().edit().putBoolean("defaultCamera", which == 0).commit();
        
        dialog.dismiss();
    }
}
