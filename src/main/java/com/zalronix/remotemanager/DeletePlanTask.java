/*
 * Runs on the thread started by ConfirmDeleteListener2 to delete the visit plan on the server and
 * keep the local row in step. The plan is first saved locally as disabled with a pending DELETE
 * operation. Both stay whenever the call fails or returns an unhandled code. The server's code
 * then decides the final local state and the message handed to DeleteResultRunnable2 on the UI
 * thread, where a null message means success.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.VisitPlanStateEnum;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class DeletePlanTask implements Runnable {
    /**
     * Reached as parent.parent.activity: this listener, then DeletePlanClickListener, then the
     * visit plan screen.
     */
    final ConfirmDeleteListener2 parent;

    DeletePlanTask(ConfirmDeleteListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        boolean resetOffline = false;
        String resultMessage;
        Dao visitPlanDao = null;
        try {
            visitPlanDao = parent.parent.activity.getDatabaseHelper().getTableDao(VisitPlanTable.class);
            // Marking before the request means the delete is recorded locally even if the network
            // call never returns.
            parent.parent.activity.visitPlan.setOperationType(OperationTypeEnum.DELETE);
            parent.parent.activity.visitPlan.setDisabled(true);
            visitPlanDao.update(parent.parent.activity.visitPlan);
        } catch (Exception err) {
        }
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().
                scheme("https").
                host("api.example").
                port(443).
                addPathSegment("VisitPlan").addPathSegment("delete");
        // The form holds the same fields as an approval: token, current time in epoch milliseconds
        // and the plan id, with nothing else.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder().
                add("access", AccountManager.getInstance().getToken()).
                add("currTime", String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis())).
                add("id", String.valueOf(parent.parent.activity.visitPlan.getId()));
        Request request = new Request.Builder().url(urlBuilder.build()).post(formEncodingBuilder.build()).build();
        String responseText = null;
        try {
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                responseText = response.body().string();

                // The raw response is written to the action log before parsing, so it is kept even
                // when parsing fails.
                LoggerManager.getInstance().getActionLogger().log(parent.parent.activity.logTag + " delete visit plan response " + responseText);

                JSONObject responseObject = new JSONObject(responseText);
                // A missing or non-numeric responseCode throws JSONException and gives the
                // network-error message.
                int responseCode = responseObject.getInt("responseCode");
                // codes 0 and 3 both count as a completed delete
                if (ResponseCode.OK == responseCode || ResponseCode.INVALID_ID == responseCode) {
                    parent.parent.activity.visitPlan.setOperationType(OperationTypeEnum.NONE);
                    parent.parent.activity.visitPlan.setDisabled(true);
                    visitPlanDao.update(parent.parent.activity.visitPlan);
                    resultMessage = null;
                } else if (ResponseCode.VISIT_PLAN_APPROVED == responseCode) {
                    resultMessage = "该计划已被批准，不能删除。";
                    parent.parent.activity.visitPlan.setOperationType(OperationTypeEnum.NONE);
                    parent.parent.activity.visitPlan.setState(VisitPlanStateEnum.APPROVED);
                    parent.parent.activity.visitPlan.setDisabled(false);
                    visitPlanDao.update(parent.parent.activity.visitPlan);
                } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                    resultMessage = "口令过期";
                    resetOffline = responseObject.optBoolean("ndRstOffDb", false);
                } else if (ResponseCode.INVALID_REAL_TIME == responseCode) {
                    resultMessage = "您的系统时间有误，请校正时间后通过 设置->同步数据 提交";
                } else {
                    resultMessage = "未知错误，请通过 设置->报告错误 提交错误报告";
                }
            } else {
                // An HTTP error status closes the unread body to release the connection.
                response.body().close();
                resultMessage = "网络异常，请稍后通过 设置->同步数据 提交";
            }
        } catch (JSONException err) {
            LoggerManager.getInstance().getErrorLogger().log(err);
            LoggerManager.getInstance().getErrorLogger().log(parent.parent.activity.logTag + " parse visitation response fail, err=" + err.toString());
            resultMessage = "网络异常，请稍后通过 设置->同步数据 提交";
        } catch (Exception err) {
            err.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().log(err);
            LoggerManager.getInstance().getErrorLogger().log(responseText);
            resultMessage = "提交失败，请通过 设置->报告错误 提交错误报告";
        }
        // Nothing is posted if loadThread was cleared while the request ran.
        if (parent.parent.activity.loadThread != null) {
            parent.parent.activity.runOnUiThread(new DeleteResultRunnable2(this, resultMessage, resetOffline));
        }
    }
}
