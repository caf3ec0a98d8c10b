/*
 * Deletes the activity's report. It first marks the row locally as a pending DELETE and disabled,
 * then posts the delete to the server and hands the outcome to ReportDeleteResultRunnable on the
 * UI thread. The outcome is passed as errorMsg, where null means success, plus a flag that tells
 * the UI whether logout should clear the offline databases. execute() blocks, so run() has to be
 * called off the UI thread.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

class ReportDeleteTask implements Runnable {
    final PromotionActivityReportActivity activity;

    ReportDeleteTask(PromotionActivityReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The local update comes first, and a failure here is only logged, so the server request
        // is still sent.
        try {
            activity.report.setOperationType(OperationTypeEnum.DELETE);
            activity.report.setDisabled(true);
            Dao<PromotionActivityReportTable, Long> daoReport = activity.getDatabaseHelper().getTableDao(PromotionActivityReportTable.class);

            daoReport.update(activity.report);
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " fail set report state to delete, err=" + e.toString());
        }

        boolean needCleanOfflineDatabases = false;
        String errorMsg = null;

        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https").host("server.example").port(443)
                .addPathSegment("PromotionActivityReport").addPathSegment("delete");
        // The form sends the current account token as access and the report id as id.
        FormEncodingBuilder formBuilder = new FormEncodingBuilder()
                .add("access", AccountManager.getInstance().getToken())
                .add("id", String.valueOf(activity.report.getId()));


        Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
        try {
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String json = response.body().string();
                Log.v(activity.logTag, "response=" + json);
                JSONObject jsonObject = new JSONObject(json);
                int rspCode = jsonObject.getInt("responseCode");
                Dao<PromotionActivityReportTable, Long> daoReport = activity.getDatabaseHelper().getTableDao(PromotionActivityReportTable.class);
                // On OK the operation type goes back to NONE while disabled stays true.
                if (rspCode == ResponseCode.OK) {
                    activity.report.setOperationType(OperationTypeEnum.NONE);
                    daoReport.update(activity.report);
                } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == rspCode) {
                    errorMsg = "口令过期";
                    needCleanOfflineDatabases = jsonObject.optBoolean("ndRstOffDb", false);
                } else {
                    errorMsg = "未知异常，请通过 设置->报告错误 提交错误报告";
                }
            } else {
                // A non-2xx reply closes the body unread, and the row keeps the DELETE operation
                // type set above.
                response.body().close();
                errorMsg = "网络异常，请稍后通过 设置->同步数据 提交。";
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " submit delete report fail, err=" + e.toString());
            errorMsg = "网络异常，请稍后通过 设置->同步数据 提交。";
        }

        activity.runOnUiThread(new ReportDeleteResultRunnable(this, errorMsg, needCleanOfflineDatabases));
    }
}
