/*
 * Turns the records of a Section into parallel arrays and opens AttendanceMapActivity with them
 * when a dialog button is clicked. Index i in times and photos matches the coordinate pair at 2i
 * and 2i+1 in locations. The user id is sent alongside under the "userid" key.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

class AttendanceMapClickListener implements DialogInterface.OnClickListener {

    final AttendanceActivity activity;
    final Section result;
    final long userId;

    AttendanceMapClickListener(AttendanceActivity activityArg, Section resultArg, long userIdArg) {
        activity = activityArg;
        result = resultArg;
        userId = userIdArg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Coordinates are interleaved: record i stores latitude at 2i and longitude at 2i+1. For
        // example, three records fill six doubles.
        double[] locations = new double[result.items.size() * 2];
        long[] times = new long[result.items.size()];
        // photos[i] stays null when record i has no entries; otherwise it holds only the first
        // entry, cast to String.
        String[] photos = new String[result.items.size()];
        for (int i = 0; i < result.items.size(); i++) {
            locations[2 * i] = result.items.get(i).latitude;
            locations[2 * i + 1] = result.items.get(i).longitude;
            times[i] = result.items.get(i).timestamp;
            List entries = result.items.get(i).entries;
            if (entries != null && entries.size() > 0) {
                photos[i] = (String)entries.get(0);
            }
        }
        Intent intent = new Intent(activity.getContext(), AttendanceMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("userid", userId);
        bundle.putDoubleArray("locations", locations);
        bundle.putLongArray("times", times);
        bundle.putStringArray("photos", photos);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // The dialog is dismissed only after the activity launch is requested, and the same
        // happens whichever button was pressed.
        dialog.dismiss();
    }
}
