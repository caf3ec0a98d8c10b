package com.zalronix.remotemanager;

import android.util.Log;

import org.json.JSONObject;

/**
 * Writes a JSON payload to the verbose log and shows it in the attendance statistic's log view.
 */
class JsonLogRunnable implements Runnable {

    final OrderRequestCallback handler;
    final JSONObject json;

    JsonLogRunnable(OrderRequestCallback handler, JSONObject json) {
        this.handler = handler;
        this.json = json;
    }

    @Override
    public void run() {
        // Tagged with AttendanceStatisticActivity.TAG; the whole object is turned into a string
        // first.
        Log.v(AttendanceStatisticActivity.TAG, "json: " + json.toString());
        handler.task.activity.logView.setText(json.toString());
    }
}
