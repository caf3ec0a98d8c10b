/*
 * Click handler that checks the user selection and the picked month before opening the attendance
 * screen. It reads the selected ids from the owner's user selector and the month timestamp from
 * the owner's activity, and shows a short toast and stops if either is missing.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

class AttendanceClickListener implements View.OnClickListener {
    final AttendanceTabContentFactory owner;

    AttendanceClickListener(AttendanceTabContentFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ArrayList<Long> selectedIds = owner.userSelector.getSelectedUsersId();

        if (null == selectedIds || selectedIds.isEmpty()) {
            owner.activity.showToast("请选择人员", Toast.LENGTH_SHORT);
        }
        else if (0 == owner.activity.pickedMonthMillis) {
            owner.activity.showToast("请选择月份", Toast.LENGTH_SHORT);
        }
        else {
            Intent intent = new Intent(owner.activity.getContext(), AttendanceActivity.class);
            // Only the first selected id is passed on, even when several users are selected.
            intent.putExtra(AttendanceActivity.userExtraKey, selectedIds.get(0));
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(owner.activity.pickedMonthMillis);
            intent.putExtra(AttendanceActivity.monthExtraKey, calendar.getTimeInMillis());
            owner.activity.startActivity(intent);
        }
    }
}
