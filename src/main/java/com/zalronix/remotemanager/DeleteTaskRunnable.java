/*
 * Background worker that revokes the activity's current task. It marks the local record as a
 * disabled, pending DELETE and then posts the delete to the server. It reconciles the local row
 * with the response code and hands a result message to DeleteResultRunnable on the UI thread. A
 * null message signals success; the expired-token case also carries the server's reset flag.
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

class DeleteTaskRunnable implements Runnable {

    final TaskAssignmentActivity activity;

    DeleteTaskRunnable(TaskAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String message = null;
        boolean resetLocalDb = false;
        // The local row is saved before the request so the pending delete is kept if the network
        // call fails; a failure here is only logged and the request still goes out.
        try {
            activity.task.setOperationType(OperationTypeEnum.DELETE);
            activity.task.setDisabled(true);
            activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class).update(activity.task);
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(activity.logTag + " fail set task state to delete, err=" + e.toString());
        }

        HttpUrl.Builder builder = new HttpUrl.Builder().scheme("https").host("server.example").port(443)
                .addPathSegment("TaskAssignment").addPathSegment("delete");
        // The POST form carries the session token and the task id.
        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken())
                .add("id", String.valueOf(activity.task.getId()));

        Request request = new Request.Builder().url(builder.build()).post(formBuilder.build()).build();

        try {
            // execute() blocks until the server answers, so this runnable has to run off the UI
            // thread.
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String jsonStr = response.body().string();
                Log.v(activity.logTag, "response=" + jsonStr);
                JSONObject json = new JSONObject(jsonStr);
                int respCode = json.getInt("responseCode");
                Dao<TaskAssignmentTable, Long> dao = activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class);

                // OK clears the pending operation but leaves the task disabled, so it stays
                // revoked locally.
                if (ResponseCode.OK == respCode) {
                    activity.task.setOperationType(OperationTypeEnum.NONE);
                    dao.update(activity.task);
                } else if (ResponseCode.INVALID_STATE == respCode) {
                    // INVALID_STATE means the server refused the revoke; the local disabled flag
                    // is undone and the message tells the user to sync.
                    activity.task.setOperationType(OperationTypeEnum.NONE);
                    activity.task.setDisabled(false);
                    dao.update(activity.task);
                    message = "已经执行，不能撤销。请通过 设置->同步数据 更新。";
                } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == respCode) {
                    message = "口令过期";
                    // ndRstOffDb falls back to false when the response does not contain it.
                    resetLocalDb = json.optBoolean("ndRstOffDb", false);
                } else {
                    // Any other response code leaves the local row marked DELETE and shows a
                    // generic error.
                    message = "未知异常，请通过 设置->报告错误 提交错误报告";
                }
            } else {
                // Closing the body releases the connection; the task stays marked as a pending
                // DELETE for a later sync.
                response.body().close();
                message = "网络异常，请稍后通过 设置->同步数据 提交。";
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse error, is reported to the user as a network
            // error.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(activity.logTag + " submit delete task fail, err=" + e.toString());
            message = "网络异常，请稍后通过 设置->同步数据 提交。";
        }
        // The result goes back to the UI thread, where the delete dialog is closed and the message
        // shown.
        activity.runOnUiThread(new DeleteResultRunnable(this, message, resetLocalDb));
    }
}
