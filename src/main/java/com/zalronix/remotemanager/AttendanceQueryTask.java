/*
 * Sends today's attendance query to the server as a form POST. The form carries the account token,
 * a one-day time window starting at local midnight and, when the activity has a user list, their
 * IDs joined by commas. The call is stored in the activity's httpCall and queued asynchronously on
 * the shared HTTP client. An OrderRequestCallback built from this task handles the reply.
 */
package com.zalronix.remotemanager;

import android.app.Dialog;
import android.util.Log;

import com.zalronix.remotemanager.util.AccountManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import java.util.Calendar;

class AttendanceQueryTask implements Runnable{
    final AttendanceStatisticActivity activity;
    final Dialog dialog;


    AttendanceQueryTask(AttendanceStatisticActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        //POST URL
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host("api.server.example")
                .port(443)
                .addPathSegment("attendance")
                .addPathSegment("query");

        //build request params
        FormEncodingBuilder formBuilder = new FormEncodingBuilder()
                .add("access", AccountManager.getInstance().getToken());
        // Truncates the current time to midnight today in the device's default time zone; this is
        // the start of the window.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTimeStamp = calendar.getTimeInMillis();
        // The window ends 86,400,000 ms (24 × 60 × 60 × 1000) after midnight.
        long endTimeStamp = startTimeStamp+86400000;

        Log.v(activity.TAG, startTimeStamp+", "+endTimeStamp);

        //attach user IDs
        if(activity.users != null && activity.users.size() > 0){
            // Joins the user ids with commas, adding a comma only before the second and later ids,
            // so ids 3 and 7 give "3,7".
            StringBuilder builder = new StringBuilder();
            for(AttendanceItem user: activity.users){
                long userId = user.id;
                if(builder.length() > 0)
                    builder.append(",");
                builder.append(userId);
            }
            // The joined ids are also kept in searchKeyword. With a null or empty user list
            // neither happens: the userIds field is left out and searchKeyword keeps its previous
            // value.
            activity.searchKeyword = builder.toString();
            formBuilder = formBuilder.add("userIds", activity.searchKeyword);
        }
        formBuilder = formBuilder.add("startTimestamp", String.valueOf(startTimeStamp))
                .add("endTimestamp", String.valueOf(endTimeStamp));

        Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
        String headers = request.headers().toString();
        String body = request.body().toString();
        request.urlString();
        request.httpUrl().url().toString();

        Log.v(activity.TAG, "request: "+headers+"-- "+body);

        // enqueue returns at once, so run() ends before any reply arrives; the result reaches
        // OrderRequestCallback on the HTTP client's own thread.
        activity.httpCall = MainApplication.getHttpClient().newCall(request);
        activity.httpCall.enqueue(new OrderRequestCallback(this));
    }
}
