/*
 * Cancels the displayed order on a background thread. It first stores the local order row as
 * CANCELLED with a pending DENY operation, then posts the cancel form to the server. The response
 * code is mapped onto the local order state and a user message, and the order is written back
 * through the ORM DAO in each handled branch. The message goes to CancelOrderResultTask on the UI
 * thread, but only while activity.cancelThread is non-null.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.OrderStateEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

class CancelOrderTask implements Runnable {
    final OrderViewActivity activity;
    /**
     * Read by FinishAndRestartListener through the result task to decide whether the activity is
     * reopened after the result dialog is dismissed.
     */
    final boolean restart;

    CancelOrderTask(OrderViewActivity activity, boolean restartActivity) {
        this.activity = activity;
        this.restart = restartActivity;
    }

    @Override
    public void run() {
        String message = null;
        boolean noDataNeedResetOfflineDb = false;
        // The local write happens before the request, so the cancel is recorded even if the
        // network call fails; a failure here is only logged and the request still goes out.
        try {
            activity.order.setState(OrderStateEnum.CANCELLED);
            activity.order.setOperationType(OperationTypeEnum.DENY);
            Dao<OrderTable, Long> orderTableDao = activity.getDatabaseHelper().getTableDao(OrderTable.class);
            orderTableDao.update(activity.order);
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " set order optype to delete fail");
        }
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https").host("enterprise.server.example").port(443).addPathSegment("customerorder").addPathSegment("cancel");
        // The form sends the account token as "access" and the order id as "id".
        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken()).add("id", String.valueOf(activity.order.getId()));
        Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
        String json = null;
        Log.v(activity.logTag, "response=" + json);
        // Fallback message for unknown response codes and for exceptions; the expired-token branch
        // nulls it, so that path always ends with a null message and a logout.
        String serverError = "未知错误，请通过 设置->报告错误 提交错误报告";
        try {
            // execute() blocks until the response arrives, so this task must not run on the UI
            // thread.
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            // A non-2xx status closes the body without reading it and reports a network error
            // message.
            if (!response.isSuccessful()) {
                message = "网络异常, 请稍后再试";
                response.body().close();
            } else {
                json = response.body().string();
                JSONObject jObject = new JSONObject(json);
                int rc = jObject.getInt("responseCode");
                // An invalid-id reply is treated like success: the order stays CANCELLED and the
                // pending DENY set above is replaced with NONE.
                if (rc == ResponseCode.OK || ResponseCode.ORDER_INVALID_ID == rc) {
                    activity.order.setOperationType(OperationTypeEnum.NONE);
                    activity.order.setState(OrderStateEnum.CANCELLED);
                    activity.getDatabaseHelper().getTableDao(OrderTable.class).update(activity.order);
                    message = "取消成功";
                } else if (ResponseCode.ORDER_CANCELLED == rc) {
                    activity.order.setOperationType(OperationTypeEnum.NONE);
                    activity.order.setState(OrderStateEnum.CANCELLED);
                    activity.getDatabaseHelper().getTableDao(OrderTable.class).update(activity.order);
                    message = "该订单已经被取消, 不能重复取消";
                } else if (ResponseCode.ORDER_APPROVED == rc) {
                    activity.order.setOperationType(OperationTypeEnum.NONE);
                    activity.order.setState(OrderStateEnum.APPROVED);
                    activity.getDatabaseHelper().getTableDao(OrderTable.class).update(activity.order);
                    // 权限不足
                    message = "该订单已经被审核通过, 您没有权限再取消, 请联系审核员在后台取消";
                } else if (ResponseCode.INVALID_REAL_TIME == rc) {
                    // A clock error undoes the local cancel by returning the order to TO_REVIEW
                    // with no pending operation.
                    activity.order.setState(OrderStateEnum.TO_REVIEW);
                    activity.order.setOperationType(OperationTypeEnum.NONE);
                    activity.getDatabaseHelper().getTableDao(OrderTable.class).update(activity.order);
                    message = "您的系统时间有误，\n请校准时间后再试";
                } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == rc) {
                    serverError = null;
                    // ndRstOffDb defaults to false when absent, and it becomes the logout flag in
                    // CancelOrderResultTask.
                    noDataNeedResetOfflineDb = jObject.optBoolean("ndRstOffDb", false);
                } else {
                    message = serverError;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " convert delete order response json fail " + json);
            message = serverError;
        }
        // When cancelThread is null, no result is shown, although the order row has already been
        // written.
        if (this.activity.cancelThread != null) {
            // The third argument is the ndRstOffDb flag, not this task's restart field; the result
            // dialog reads restart through owner instead.
            activity.runOnUiThread(new CancelOrderResultTask(this, message, noDataNeedResetOfflineDb));
        }
    }
}
