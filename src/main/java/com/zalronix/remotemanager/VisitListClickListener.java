/*
 * Opens the visit list for the current user over the chosen range, after checking the range. Both
 * times must be positive and start must come before the exclusive end. Otherwise an error dialog
 * explains what is wrong.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class VisitListClickListener implements View.OnClickListener {
    final CustomerListForManagingActivity activity;

    VisitListClickListener(CustomerListForManagingActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Either time at 0 or below counts as not chosen and leads to the prompt at the end.
        if (0 < activity.startTime && 0 < activity.endTime) {
            if(activity.startTime >= activity.endTime){
                new DialogBuilder(activity.getContext())
                        .setMessage("结束时间必须大于开始时间。")
                        .setPositiveButton("确定", new ErrorDismissListener(this))
                        .show();
            }else{
                // Only the current user is passed, as a one-element array, because the extra is a
                // long array.
                long userIds[] = new long[1];

                userIds[0] = activity.currentUser.getId();
                Intent i = new Intent(activity.getContext(), VisitListActivity.class);
                Bundle b = new Bundle();

                b.putLongArray("userIds", userIds);
                b.putLong("startTime", activity.startTime);
                // endTime is passed still exclusive, for example the next midnight for a one-day
                // range.
                b.putLong("endTime", activity.endTime);
                i.putExtras(b);
                activity.startActivity(i);
            }
        } else {
            new DialogBuilder(activity.getContext())
                    .setMessage("请先选择起止时间。")
                    .setPositiveButton("确定", new DismissOnClickListener2(this))
                    .show();
        }
    }
}
