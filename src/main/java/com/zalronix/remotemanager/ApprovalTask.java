/*
 * Runs off the UI thread to send a visit plan approval or denial to the server and to mirror the
 * outcome in the local visit plan table. Before the request, the plan is saved locally with a
 * pending APPROVE or DENY operation. That pending state stays whenever the call fails or returns a
 * code not handled below. Each handled server code rewrites the shared activity.visitPlan and
 * saves it again. The chosen message and a reset flag then go to an ApprovalResultRunnable on the
 * UI thread, where a null message means success.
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

class ApprovalTask implements Runnable {
    final VisitPlanViewActivity activity;
    /**
     * True posts to the approve path and sets APPROVED on success; false posts to the deny path,
     * adds the deny reason and sets DENIED.
     */
    final boolean approve;
    ApprovalTask(VisitPlanViewActivity activity, boolean approve) {
        this.activity = activity;
        this.approve = approve;
    }

    @Override
    public void run() {
        boolean resetOffline = false;
        // resultMessage is assigned on every path below before use; responseText stays null unless
        // a successful body was read, so the generic error log may record null.
        String resultMessage, responseText = null;
        Dao visitPlanDao = null;
        try {
            visitPlanDao = activity.getDatabaseHelper().getTableDao(VisitPlanTable.class);
            // The pending operation is recorded locally before the network call, so it is kept if
            // the request never completes.
            activity.visitPlan.setOperationType(approve ? OperationTypeEnum.APPROVE : OperationTypeEnum.DENY);
            visitPlanDao.update(activity.visitPlan);
        } catch (Exception err) {
        }
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().
                scheme("https").
                host("api.example").
                port(443).
                addPathSegment("VisitPlan").addPathSegment(approve ? "approve" : "deny");
        // The form carries the session token, the current time in epoch milliseconds and the plan
        // id; the server can reject the time with INVALID_REAL_TIME.
        FormEncodingBuilder builder = new FormEncodingBuilder().
                add("access", AccountManager.getInstance().getToken()).
                add("currTime", String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis())).
                add("id", String.valueOf(activity.visitPlan.getId()));
        // Only a denial sends denyReason, which DenyConfirmListener has already stored on the
        // plan.
        if (!approve) {
            builder = builder.add("denyReason", activity.visitPlan.getDenyReason());
        }
        Request request = new Request.Builder().url(urlBuilder.build()).post(builder.build()).build();
        try {
            // execute() blocks this worker thread until the server answers; an I/O error lands in
            // the generic catch and gives the submit-failed message.
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body and closes it.
                responseText = response.body().string();
                JSONObject responseObject = new JSONObject(responseText);
                // getInt throws JSONException when responseCode is missing or not numeric, which
                // yields the network-error message.
                int responseCode = responseObject.getInt("responseCode");
                // Success clears the pending operation and sets the final state; the null message
                // tells the result runnable nothing went wrong.
                if (ResponseCode.OK == responseCode) {
                    activity.visitPlan.setOperationType(OperationTypeEnum.NONE);
                    activity.visitPlan.setState(approve ? VisitPlanStateEnum.APPROVED : VisitPlanStateEnum.DENIED);
                    visitPlanDao.update(activity.visitPlan);
                    resultMessage = null;
                } else if (ResponseCode.VISIT_PLAN_UPDATED == responseCode) {
                    resultMessage = "该计划已被修改，请同步数据后再审批";
                    activity.visitPlan.setOperationType(OperationTypeEnum.NONE);
                    visitPlanDao.update(activity.visitPlan);
                } else if (ResponseCode.VISIT_PLAN_INVALID_ID == responseCode) {
                    resultMessage = "该计划已被删除，不能审批";
                    activity.visitPlan.setOperationType(OperationTypeEnum.NONE);
                    activity.visitPlan.setDisabled(true);
                    visitPlanDao.update(activity.visitPlan);
                } else if (ResponseCode.VISIT_PLAN_APPROVED == responseCode) {
                    resultMessage = "该计划已被批准，不能否决";
                    activity.visitPlan.setOperationType(OperationTypeEnum.NONE);
                    activity.visitPlan.setState(VisitPlanStateEnum.APPROVED);
                    visitPlanDao.update(activity.visitPlan);
                } else if (ResponseCode.VISIT_PLAN_DENIED == responseCode) {
                    resultMessage = "该计划已被否决，不能审批";
                    activity.visitPlan.setOperationType(OperationTypeEnum.NONE);
                    activity.visitPlan.setState(VisitPlanStateEnum.DENIED);
                    visitPlanDao.update(activity.visitPlan);
                } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                    resultMessage = "口令过期";
                    resetOffline = responseObject.optBoolean("ndRstOffDb", false);
                } else if (ResponseCode.INVALID_REAL_TIME == responseCode) {
                    resultMessage = "您的系统时间有误，请校正时间后重新审批";
                    activity.visitPlan.setOperationType(OperationTypeEnum.NONE);
                    activity.visitPlan.setState(VisitPlanStateEnum.TO_REVIEW);
                    visitPlanDao.update(activity.visitPlan);
                } else {
                    resultMessage = "未知错误，请通过 设置->报告错误 提交错误报告";
                }
            } else {
                // An HTTP error status closes the unread body to release the connection and leaves
                // the pending operation saved.
                response.body().close();
                resultMessage = "网络异常，请稍后通过 设置->同步数据 提交";
            }
        } catch (JSONException err) {
            LoggerManager.getInstance().getErrorLogger().log(err);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " parse visitation response fail, err=" + err.toString());
            resultMessage = "网络异常，请稍后通过 设置->同步数据 提交";
        } catch (Exception err) {
            err.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().log(err);
            LoggerManager.getInstance().getErrorLogger().log(responseText);
            resultMessage = "提交失败，请通过 设置->报告错误 提交错误报告";
        }
        // The result is delivered only while the activity's loadThread is still set; if it was
        // cleared meanwhile, nothing is posted.
        if (activity.loadThread != null) {
            activity.runOnUiThread(new ApprovalResultRunnable(this, resultMessage, resetOffline));
        }
    }
}
