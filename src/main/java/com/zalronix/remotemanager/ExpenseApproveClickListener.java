package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.view.View;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

/**
 * Approves the shown expense, or denies it when built with a reason (ExpenseDenyClickListener).
 * The expense is posted as JSON to expense/approve or expense/deny on a worker thread, and the row
 * the server answers with replaces the local one.
 */
class ExpenseApproveClickListener implements View.OnClickListener {
    final ExpenseViewActivity activity;
    /**
     * Null approves; any other value denies with this reason.
     */
    final String denyReason;

    ExpenseApproveClickListener(ExpenseViewActivity activity) {
        this(activity, null);
    }

    ExpenseApproveClickListener(ExpenseViewActivity activity, String denyReason) {
        this.activity = activity;
        this.denyReason = denyReason;
    }

    @Override
    public void onClick(View v) {
        // Sent at once; the user cannot cancel the dialog while the worker thread runs.
        activity.pendingDialog = new WaitingDialog(activity.getContext(), "正在提交，请稍候");
        activity.pendingDialog.setCancelable(false);
        activity.pendingDialog.show();

        activity.pendingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                submit();
            }
        });
        activity.pendingThread.start();
    }

    /**
     * Runs on the worker thread. The result is posted only while pendingThread is set.
     */
    final void submit() {
        final boolean approve = null == denyReason;
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host("server.example")
                .port(443)
                .addPathSegment("expense")
                .addPathSegment(approve ? "approve" : "deny");
        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken());
        String body = null;
        String message;
        boolean resetOffline = false;
        int responseCode = ResponseCode.INVALID_ID;
        try {
            JSONObject json = TableJsonMapper.expenseToJson(activity.expense);
            // The reason travels as yDny, the key the expense JSON already uses for it.
            json.putOpt("yDny", denyReason);
            formBuilder = formBuilder.add("json", json.toString());
            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                body = response.body().string();
                JSONObject result = new JSONObject(body);
                responseCode = result.getInt("responseCode");
                if (ResponseCode.OK == responseCode) {
                    // The server's row carries the new state (and the reason on a denial).
                    ExpenseTable expense = TableJsonMapper.parseExpense(result.getJSONObject("data"), activity.getDatabaseHelper());
                    activity.getDatabaseHelper().getTableDao(ExpenseTable.class).createOrUpdate(expense);
                    activity.expense = expense;
                    message = approve ? "审批成功" : "已驳回";
                } else if (ResponseCode.EXPENSE_REVIEWED == responseCode) {
                    message = "该费用已被审批，请同步数据后查看";
                } else if (ResponseCode.PERMISSION_DENIED == responseCode) {
                    message = "抱歉，您没有权限";
                } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                    message = null;
                    resetOffline = result.optBoolean("ndRstOffDb", false);
                } else {
                    message = "未知错误，请通过 设置->报告错误 提交错误报告";
                }
            } else {
                LoggerManager.getInstance().getErrorLogger().logError(activity.logTag +
                        " submitting expense approval failed, http code:" + response.code());
                response.body().close();
                message = "网络异常，请检查网络后再试";
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(activity.logTag + " expense approval response " + body);
            message = "网络异常，请检查网络后再试";
        }

        final int code = responseCode;
        final String shownMessage = message;
        final boolean needResetOfflineDb = resetOffline;
        if (activity.pendingThread != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResult(code, shownMessage, needResetOfflineDb);
                }
            });
        }
    }

    /**
     * Runs on the UI thread: closes the dialog, logs out on 1003, otherwise shows the message. On
     * success the state is shown anew and the approve and deny buttons go away.
     */
    final void showResult(int responseCode, String message, boolean needResetOfflineDb) {
        if (activity.pendingDialog != null && activity.pendingDialog.isShowing()) {
            activity.pendingDialog.dismiss();
            activity.pendingDialog = null;
        }
        activity.pendingThread = null;
        if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
            activity.logout(needResetOfflineDb);
            return;
        }
        if (ResponseCode.OK == responseCode) {
            activity.stateText.setText(activity.expense.getState().getName());
            activity.approveButton.setVisibility(View.GONE);
            activity.denyButton.setVisibility(View.GONE);
            activity.bottomButtonsLayout.setVisibility(View.GONE);
        }
        new DialogBuilder(activity.getContext())
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
