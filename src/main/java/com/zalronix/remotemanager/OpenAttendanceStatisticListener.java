/*
 * View click handler that starts AttendanceStatisticActivity with an explicit intent built from
 * the home activity's context. It keeps no state of its own.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class OpenAttendanceStatisticListener implements View.OnClickListener {
    final HomeActivity activity;

    OpenAttendanceStatisticListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity.getContext(), AttendanceStatisticActivity.class));
    }
}
