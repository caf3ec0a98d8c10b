/*
 * Sends the attendance query for one user and one calendar month. run builds an HTTPS POST
 * carrying the account token, a user id and start and end timestamps in milliseconds. It stores
 * the call in activity.fetchCall and enqueues it with a ResponseCallback, which receives the
 * response.
 */
package com.zalronix.remotemanager;

import android.app.Dialog;

import com.zalronix.remotemanager.util.AccountManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import java.util.Calendar;

class AttendanceQueryRunnable implements Runnable {

    final AttendanceActivity activity;
    final Dialog dialog;

    AttendanceQueryRunnable(AttendanceActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        HttpUrl.Builder builder = new HttpUrl.Builder().scheme("https").host("server.example").port(443)
                .addPathSegment("attendance").addPathSegment("query");
        FormEncodingBuilder formBuilder = new FormEncodingBuilder()
                .add("access", AccountManager.getInstance().getToken());
        Calendar selectedCal = Calendar.getInstance();
        selectedCal.setTimeInMillis(activity.selectedMonth.getTimeInMillis());
        // The set(year, month, day, hour, minute, second) call below leaves milliseconds
        // untouched, so they are cleared here.
        selectedCal.set(Calendar.MILLISECOND, 0);
        selectedCal.set(
                activity.selectedMonth.get(Calendar.YEAR),
                activity.selectedMonth.get(Calendar.MONTH), 1, 0, 0, 0);
        // A viewedUserId of 0 means no other user was chosen, so the current user's id is sent
        // instead.
        formBuilder.add("userIds", String.valueOf(
                0L == activity.viewedUserId ?
                        activity.currentUser.getId() : activity.viewedUserId))
                .add("startTimestamp", String.valueOf(selectedCal.getTimeInMillis()));
        // Example: a selected month of March gives a start of March 1 00:00:00.000 and an end of
        // April 1 00:00:00.000 local time; December rolls over into January of the next year.
        selectedCal.add(Calendar.MONTH, 1);
        formBuilder.add("endTimestamp", String.valueOf(selectedCal.getTimeInMillis()));
        Request request = new Request.Builder()
                .url(builder.build())
                .post(formBuilder.build())
                .build();
        activity.fetchCall = MainApplication.getHttpClient().newCall(request);
        activity.fetchCall.enqueue(new ResponseCallback(this));
    }
}
