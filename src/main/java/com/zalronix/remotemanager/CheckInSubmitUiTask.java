/*
 * UI-thread step that finishes preparing the check-in screen: it closes the positioning dialog,
 * fills and configures the photo field from the activity's loaded photos and saved state, then
 * either starts positioning or shows the known location. It reads and clears fields shared with
 * CheckInActivity and touches views, so it has to run on the UI thread.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

class CheckInSubmitUiTask implements Runnable {
    final CheckInActivity activity;
    
    
    CheckInSubmitUiTask(CheckInActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        // 隐藏进度框
        if (activity.positioningDialog != null && activity.positioningDialog.isShowing()) {
            activity.positioningDialog.dismiss();
            // Nulling the field lets later checks treat the dialog as gone.
            activity.positioningDialog = null;
        }
        
        // 初始化照片输入域
        if (activity.photoField != null) {
            for (PhotoTable photo : activity.photos) {
                activity.photoField.addPhoto(photo);
            }
            activity.photoField.setEditMode(true);
            activity.photoField.setUseFacingFrontCamera(false);
            activity.photoField.setOwnerId(activity.fakeCheckInId);
            activity.photoField.setOwnerType(PhotoOwnerTypeEnum.ATTENDANCE_CHECKIN);
            activity.photoField.restoreInstanceState(activity.savedState);
            activity.photoField.setRequestCode(12001);
            // Clearing the saved state after restoring it keeps a later run from reapplying stale
            // state.
            activity.savedState = null;
        }
        
        // 如果当前位置为空，则马上定位
        if (activity.currentLocation == null) {
            activity.startPositioning();
        } else {
            // 否则显示位置
            activity.showLocation();
        }
    }
}
