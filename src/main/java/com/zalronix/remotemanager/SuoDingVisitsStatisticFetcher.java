/*
 * Fetches visit statistics off the UI thread. It posts a form with the access token, organization
 * id, optional comma-joined user ids and the time range. When the request succeeds with an OK
 * responseCode, it parses "rcdLst" into activity.visitStatistics. If loadingThread is still set,
 * it then posts either RefreshStatisticTask to draw the chart or NoDataDialogTask when the list is
 * null or empty.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class SuoDingVisitsStatisticFetcher implements Runnable {
    final SuoDingVisitsStatisticActivity activity;

    SuoDingVisitsStatisticFetcher(
            SuoDingVisitsStatisticActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String body = null;
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https").host("api.service.example")
                .port(443).addPathSegment("Visitation")
                .addPathSegment("querySuoDingVisitsStatistic");

        FormEncodingBuilder params = new FormEncodingBuilder()
                .add("access",
                        AccountManager.getInstance().getToken())
                .add("organizationId",
                        String.valueOf(activity.orgId));

        // userIds is left out when there are no ids. Otherwise ids 3, 7 and 9 are sent as "3,7,9".
        if (activity.usersId != null && activity.usersId.length > 0) {
            StringBuilder users = new StringBuilder();
            for (long id : activity.usersId) {
                if (users.length() > 0)
                    users.append(",");
                users.append(id);
            }
            params = params.add("userIds", users.toString());
        }
        params = params.add("startTimestamp", String.valueOf(activity.startTime))
                .add("endTimestamp", String.valueOf(activity.endTime));

        // The request body is a snapshot, so it is built once all parameters are added
        Request request = new Request.Builder()
                .url(urlBuilder.build()).post(params.build())
                .build();
        try {
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            // A non-OK responseCode leaves visitStatistics as it was, so that earlier value
            // decides which task is posted below.
            if (response.isSuccessful()) {
                body = response.body().string();
                JSONObject json = new JSONObject(body);
                int code = json.getInt("responseCode");
                if (code == ResponseCode.OK) {
                    JSONArray statistics = json.optJSONArray("rcdLst");
                    activity.visitStatistics = activity
                            .parseStatisticsJson(statistics);
                }
            } else {
                // The body is closed on an HTTP failure so that OkHttp can release the connection.
                response.body().close();
                LoggerManager.getInstance().getErrorLogger()
                        .logMessage(activity.logTag
                                + " get statistic fail, http code:"
                                + response.code());
            }
        } catch (Exception err) {
            // body is still null if the failure came before the response was read.
            LoggerManager.getInstance().getErrorLogger().logException(err);
            LoggerManager.getInstance().getErrorLogger()
                    .logMessage(activity.logTag + " get statistic fail, params="
                            + params + ", response=" + body + ", err=" + err.toString());
        }
        // A null loadingThread skips posting any UI work.
        if(this.activity.loadingThread != null){
            if(activity.visitStatistics != null && !activity.visitStatistics.isEmpty()){
                activity.runOnUiThread(new RefreshStatisticTask(this));
            }else{
                activity.runOnUiThread(new NoDataDialogTask(this));
            }
        }
    }
}
