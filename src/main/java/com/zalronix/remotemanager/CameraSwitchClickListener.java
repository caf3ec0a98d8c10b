/*
 * Opens a single-choice dialog for the default camera, preselecting the item that matches the
 * stored preference; CameraChoiceListener saves the new choice.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class CameraSwitchClickListener implements View.OnClickListener {
    
    final SettingActivity activity;
    
    CameraSwitchClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        String[] menuList = { "系统拍照程序", "内置拍照程序"};
        
        // A missing preference defaults to true, which maps to index 0; a stored false maps to
        // index 1.
        boolean checkedItem = MainApplication.getPrefs().getBoolean("defaultCamera", true);
        
        new DialogBuilder(activity.getContext()).setTitle(R.string.switch_camera)
            .setSingleChoiceItems(menuList, !checkedItem ? 1 : 0, 
                    new CameraChoiceListener(this))
            .show();
    }
}
