/*
 * Submits the loaded report to the server. It copies the comment from the form and stops without a
 * customer. Otherwise it marks the report ADD, saves it and links it to a visitation attribute
 * when one is given. It then converts the report to JSON and posts it with the access token. The
 * server's responseCode decides the report's local state and the message. Each outcome reaches the
 * UI thread as a single task: a message task for validation, a JSON error task, or a result task
 * carrying the message and the logout flag.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

class SaleAmountReportSubmitTask implements Runnable {
    final SaleAmountReportAddActivity activity;
    
    SaleAmountReportSubmitTask(SaleAmountReportAddActivity _activity) {
        activity = _activity;
    }

    @Override
    public void run() {
        String errMsg = null;
        // The comment is copied before the customer check, so the in-memory report keeps it even
        // when submission stops there.
        if (null != activity.commentEdit.getText()) {
            activity.reportData.report.setComment(activity.commentEdit.getText().toString());
        }
        if (null == activity.reportData.report.getCustomer()) {
            errMsg = "请先选择客户";
        }
        
        // Without a customer nothing is saved or sent, and the message task leaves the form open.
        if (null != errMsg) {
            activity.runOnUiThread(new SaleAmountReportSubmitMessageTask(this, errMsg));
        }
        else {
            try {
                // The report is stored as ADD before sending; only an OK or rejecting reply from
                // the server changes it to NONE.
                activity.reportData.report.setOperationType(OperationTypeEnum.ADD);
                Dao<SaleAmountReportTable, Long> dao = activity.getDatabaseHelper().getTableDao(SaleAmountReportTable.class);
                dao.update(activity.reportData.report);
                
                // A positive visitAttrId links this report to a visit by storing the report id as
                // the attribute's text; a missing attribute row is skipped.
                if (activity.visitAttrId > 0) {
                    Dao<VisitationAttributeTable, Long> attrDao = activity.getDatabaseHelper()
                            .getTableDao(VisitationAttributeTable.class);
                    VisitationAttributeTable attr = attrDao.queryForId(activity.visitAttrId);
                    if (null != attr) {
                        attr.setTextValue(String.valueOf(activity.reportData.report.getId()));
                        attrDao.update(attr);
                    }
                }
            }
            catch (Exception e) {
                // Local save failures are only logged, and submission goes on with the in-memory
                // report.
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger()
                        .log(activity.logTag + " fail set sale report state to add, err=" + e.toString());
            }
            
            // send to server
            String jsonString = null;
            
            try {
                JSONObject jsonObj = TableJsonMapper.saleAmountReportToJson(activity.reportData.report, activity.getDatabaseHelper());
                jsonString = jsonObj.toString();
            }
            catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger()
                        .log(activity.logTag + " fail to convert to json, err=" + e.toString());
                
                // Conversion failure stops here: nothing is sent and the local report stays marked
                // ADD.
                activity.runOnUiThread(new SaleAmountReportSubmitJsonErrorTask(this));
                
                return;
            }
            
            boolean needsLogout = false;
            
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                    .scheme("https")
                    .host("server.example")
                    .port(443)
                    .addPathSegment("SaleAmountReport")
                    .addPathSegment("add");
            // The form carries two fields: the current access token and the report JSON.
            FormEncodingBuilder formBuilder = new FormEncodingBuilder()
                .add("access", AccountManager.getInstance().getToken())
                .add("json", jsonString);
            
            final Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(formBuilder.build())
                .build();
            
            String response = null;
            
            Log.v(activity.logTag, "response=" + response);
            
            try {
                // execute blocks until the reply arrives or the call throws.
                final Response httpResponse = MainApplication.getHttpClient().newCall(request).execute();
                if (httpResponse.isSuccessful()) {
                    // Invalid JSON or a missing responseCode throws and ends in the network-error
                    // branch below.
                    response = httpResponse.body().string();
                    JSONObject responseJson = new JSONObject(response);
                    int responseCode = responseJson.getInt("responseCode");
                    Dao<SaleAmountReportTable, Long> dao = activity.getDatabaseHelper().getTableDao(SaleAmountReportTable.class);
                    // OK sets the report to NONE and leaves errMsg null, which the result task
                    // treats as success.
                    if (ResponseCode.OK == responseCode) {
                        activity.reportData.report.setOperationType(OperationTypeEnum.NONE);
                        dao.update(activity.reportData.report);
                    }
                    else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                        // The result task compares against this exact text to choose logout
                        // instead of a dialog.
                        errMsg = "口令过期";
                        // A reply without ndRstOffDb gives false.
                        needsLogout = responseJson.optBoolean("ndRstOffDb", false);
                    }
                    else if (ResponseCode.SALE_AMOUNT_REPORT_INVALID_PRODUCT == responseCode || ResponseCode.SALE_AMOUNT_REPORT_INVALID_CUSTOMER == responseCode) {
                        // the server rejected the report, so it is disabled locally
                        activity.reportData.report.setOperationType(OperationTypeEnum.NONE);
                        activity.reportData.report.setDisabled(true);
                        dao.update(activity.reportData.report);
                        errMsg = "数据异常，请通过 设置->重置数据 后再试";
                    }
                    else {
                        // Any other code leaves the report marked ADD locally.
                        errMsg = "未知异常，请通过 设置->报告错误 提交错误报告";
                    }
                }
                else {
                    // A status outside 200-299 keeps the report marked ADD; the unread body is
                    // closed to release the connection.
                    errMsg = "网络异常，请稍后通过 设置->同步数据 提交。";
                    httpResponse.body().close();
                }
            }
            catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger()
                        .log(activity.logTag + " submit add task fail, err=" + e.toString());
                // Failures in sending, parsing or saving after the reply all end here with the
                // same network message.
                errMsg = "网络异常，请稍后通过 设置->同步数据 提交。";
            }
            
            // The third argument is needsLogout. ResultTask stores it as resetOffline and passes it to
            // logout.
            activity.runOnUiThread(new SaleAmountReportSubmitResultTask(this, errMsg, needsLogout));
        }
    }
}
