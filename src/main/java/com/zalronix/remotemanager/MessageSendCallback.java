/*
 * Handles OkHttp's result for posting a new message. A network failure shows an error dialog. An
 * OK response stores the sent message as a NoticeTable row, using the server's id and time plus
 * the activity's title, content, current user and forward source. An expired-token response logs
 * out. Each onResponse ends with SendFinishTask on the UI thread, which reports success only in
 * the OK case.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class MessageSendCallback implements Callback {

    final MessageSendTask task;
    MessageSendCallback(MessageSendTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        task.activity.runOnUiThread(new SendFailureDialogTask(this));
    }

    @Override
    public void onResponse(Response response) {

        boolean succeed = false;
        try{
            if(response.isSuccessful()){

                // body().string() reads and closes the body, so only the non-2xx branch closes it
                // explicitly.
                JSONObject responseObj = new JSONObject(response.body().string());
                int code = responseObj.getInt("responseCode");
                // ndRstOffDb falls back to false when absent, and is handed to logout when the
                // token has expired.
                boolean reset = responseObj.optBoolean("ndRstOffDb", false);
                if(code == ResponseCode.OK){

                    succeed = true;
                    long id = responseObj.getLong("id");
                    long lastMessageTime = responseObj.getLong("lastMT");

                    NoticeTable notice = new NoticeTable();
                    notice.setId(id);
                    notice.setSentTime(lastMessageTime);
                    notice.setCreator(task.activity.getCurrentUser());
                    notice.setTitle(task.activity.titleInput.getText().toString());
                    notice.setContent(task.activity.contentInput.getText().toString());
                    notice.setForwardable(false);

                    // A positive forwardId links the stored message to the locally stored notice
                    // it forwards; a value of 0 or less means the message is not a forward.
                    if(task.activity.forwardId > 0) {
                        notice.setForwardFrom(
                                task.activity.getDatabaseHelper().getTableDao(NoticeTable.class).queryForId(task.activity.forwardId));
                    }

                    task.activity.getDatabaseHelper().getTableDao(NoticeTable.class).create(notice);
                    succeed = true;
                }
                else if(ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == code) {
                    task.activity.runOnUiThread(new SendResultTask(this, reset));
                }
            }
            else {
                LoggerManager.getInstance().getErrorLogger().logMessage("post message failed, http code:" + response.code());
                response.body().close();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logError(e);
        }

        task.activity.runOnUiThread(new SendFinishTask(this, succeed));
    }
}
