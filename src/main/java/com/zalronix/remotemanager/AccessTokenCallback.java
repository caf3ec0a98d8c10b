package com.zalronix.remotemanager;

import android.accounts.AccountsException;
import android.content.Intent;
import android.util.Log;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.DaemonAlarmService;
import com.zalronix.remotemanager.util.DataSyncManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class AccessTokenCallback implements Callback {
    final String account;
    final AuthCallback callback;

    AccessTokenCallback(AuthCallback parent, String account) {
        callback = parent;
        this.account = account;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        LoggerManager.getInstance().getErrorLogger().logException(e);

        callback.activity.runOnUiThread(new TokenRequestFailedTask(this));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (response.isSuccessful()) {
            String json = response.body().string();
            try {
                Log.v(callback.activity.logTag, "got response");

                JSONTokener jsonParser = new JSONTokener(json);
                JSONObject jsonMain = new JSONObject(jsonParser);
                String realToken = jsonMain.optString("accessToken");
                Log.v(callback.activity.logTag, "token received");
                int code = jsonMain.getInt("responseCode");
                String errMsg = null;
                switch (code) {
                    case ResponseCode.OK:
                        if (callback.activity.loadingDialog != null && callback.activity.loadingDialog.isShowing()) {
                            callback.activity.loadingDialog.dismiss();
                            callback.activity.loadingDialog = null;
                        }

                        try {
                            AccountManager.getInstance().login(callback.activity.accountInput.getText().toString(), realToken);
                            MainApplication.getPrefs().edit().putString("accountLast", account).commit();
                            MainApplication.getPrefs().edit().putString("tokenLast", realToken).commit();
                            DaemonAlarmService.clearDeadAccountFlag();
                            callback.activity.startActivity(new Intent(callback.activity.getContext(), HomeActivity.class));
                            callback.activity.finish();
                        } catch (AccountsException e) {
                            e.printStackTrace();
                            LoggerManager.getInstance().getErrorLogger().logException(e);

                            try {
                                DataSyncManager.clearUserData(OfflineDbHelper.getUserDir(callback.activity.accountInput.getText().toString()));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                LoggerManager.getInstance().getErrorLogger().logException(e1);
                            }
                            callback.activity.runOnUiThread(new LoginFailedRetryTask(this));
                        }
                        break;
                    case ResponseCode.AUTHENTICATING_UNMATCHED_API_VERSION:
                        callback.activity.runOnUiThread(new AppUpdateRequiredTask(this));
                        new Thread(new ForceRestartTask(this)).start();
                        break;
                    default:
                        switch (code) {
                            case ResponseCode.AUTHENTICATING_INVALID_USER:
                                errMsg = "\u8be5\u8d26\u53f7\u4e0d\u5b58\u5728";
                                break;
                            case ResponseCode.AUTHENTICATING_WRONG_PASSWORD:
                                errMsg = "\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u8f93\u5165\u662f\u5426\u6b63\u786e";
                                break;
                            case ResponseCode.AUTHENTICATING_MISMATCH_IMEI:
                                errMsg = "\u5e10\u53f7\u5df2\u7ed1\u5b9a\u5176\u4ed6\u624b\u673a\uff0c\u8bf7\u8054\u7cfb\u516c\u53f8\u7ba1\u7406\u5458\u7533\u8bf7\u89e3\u7ed1";
                                break;
                        }
                        callback.activity.runOnUiThread(new ReportTask(this, errMsg));
                        break;
                }
            } catch (JSONException e) {
                Log.e(callback.activity.logTag, "json=" + json);
                Log.e(callback.activity.logTag, "parse json fail " + e.toString());

                LoggerManager.getInstance().getErrorLogger().log(json);
                LoggerManager.getInstance().getErrorLogger().logException(e);

                callback.activity.runOnUiThread(new ResetTask(this));
            }
        } else {
            LoggerManager.getInstance().getErrorLogger().log("get access failed, http code:" + response.code());
            response.body().close();

            callback.activity.runOnUiThread(new ClearTask(this));
        }
    }
}
