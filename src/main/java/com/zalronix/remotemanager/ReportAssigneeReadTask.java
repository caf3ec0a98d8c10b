/*
 * Background worker that tells the server when the assignee first opened the task. It posts the
 * task id and the stored assignee read time together with the session token. TaskAssignmentLoader
 * starts it on its own thread after saving the record locally with operation type EXECUTE. This
 * worker clears that pending operation once the server has answered OK or INVALID_STATE. Failures
 * are only logged, so the pending operation remains for a later sync.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

class ReportAssigneeReadTask implements Runnable {

    final TaskAssignmentLoader owner;

    ReportAssigneeReadTask(TaskAssignmentLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpUrl.Builder builder = new HttpUrl.Builder().scheme("https").host("server.example").port(443)
                .addPathSegment("TaskAssignment").addPathSegment("reportAssigneeRead");
        // readTime is the millisecond timestamp the loader just stamped, sent as a decimal string.
        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken())
                .add("id", String.valueOf(owner.activity.task.getId()))
                .add("readTime", String.valueOf(owner.activity.task.getAssigneeReadTime()));

        Request request = new Request.Builder().url(builder.build()).post(formBuilder.build()).build();

        try {
            // The call blocks on the network, which is why the loader runs this on a separate
            // thread.
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String jsonStr = response.body().string();
                Log.v(owner.activity.logTag, "response=" + jsonStr);
                JSONObject json = new JSONObject(jsonStr);
                int respCode = json.getInt("responseCode");
                Dao<TaskAssignmentTable, Long> dao = owner.activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class);

                // INVALID_STATE is handled like OK: either way nothing more needs to be sent, so
                // the pending operation is cleared.
                if ((ResponseCode.OK == respCode) || (ResponseCode.INVALID_STATE == respCode)) {
                    owner.activity.task.setOperationType(OperationTypeEnum.NONE);
                    dao.update(owner.activity.task);
                } else if (ResponseCode.INVALID_ID == respCode) {
                    // INVALID_ID means the server has no such task, so the local copy is disabled
                    // too; other codes leave the row as it is.
                    owner.activity.task.setOperationType(OperationTypeEnum.NONE);
                    owner.activity.task.setDisabled(true);
                    dao.update(owner.activity.task);
                }
            } else {
                // Only the body is released here; the row keeps its pending operation.
                response.body().close();
            }
        } catch (Exception e) {
            // Network, parse and database errors all end here, so the local row is not reconciled.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager
                    .getInstance()
                    .getErrorLogger()
                    .logError(owner.activity.logTag + " submit task assignee read time fail, err=" + e.toString());
        }
    }
}
