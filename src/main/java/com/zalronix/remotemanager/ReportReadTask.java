/*
 * Tells the server that a notice was read, by POSTing its id and the access token to
 * Message/reportOnRead. MessageItemClickListener runs this task on its own thread. On an OK
 * response, the notice's operation type goes from READ to NONE, and in local mode that change is
 * saved to the database. Any other outcome leaves the operation type at READ.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

class ReportReadTask implements Runnable {

    final MessageItemClickListener parent;
    final NoticeTable notice;
    ReportReadTask(MessageItemClickListener parent, NoticeTable notice) {

        this.parent = parent;
        this.notice = notice;
    }

    @Override
    public void run() {

        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host("api.server.example")
                .port(443)
                .addPathSegment("Message")
                .addPathSegment("reportOnRead");

        FormEncodingBuilder params = new FormEncodingBuilder()
                .add("access", AccountManager.getInstance().getToken())
                .add("messageId", String.valueOf(notice.getId()));

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(params.build())
                .build();

        try {

            // The call blocks until the response arrives, which is why the caller starts this task
            // on a new thread.
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {

                String bodyString = response.body().string();
                JSONObject responseObj = new JSONObject(bodyString);
                boolean done = responseObj.getInt("responseCode") == ResponseCode.OK;
                if(done) {

                    notice.setOperationType(OperationTypeEnum.NONE);
                    // Only in local mode is this object the stored row; in server mode the cleared
                    // operation type stays in memory.
                    if(parent.activity.loadFailed) {
                        parent.activity.getDatabaseHelper().getTableDao(NoticeTable.class).update(notice);
                    }
                }
            } else {
                // A non-2xx response just closes the body, and the notice keeps its READ operation
                // type.
                response.body().close();
            }
        } catch (Exception e) {

            // Network and parse errors are only logged, and nothing is retried here.
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logError(e);
        }
    }
}
