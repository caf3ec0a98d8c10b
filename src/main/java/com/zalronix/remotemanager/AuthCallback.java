package com.zalronix.remotemanager;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zalronix.remotemanager.common.HostDeviceTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.util.ForegroundService;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class AuthCallback implements Callback {
    final String imei;
    final LoginActivity activity;

    AuthCallback(LoginActivity activity, String imei) {
        this.activity = activity;
        this.imei = imei;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        LoggerManager.getInstance().getErrorLogger().logException(e);

        activity.runOnUiThread(new AuthFailedUiTask(this));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (response.isSuccessful()) {
            String json = response.body().string();

            Log.v(activity.logTag, "got response " + json);

            String token, salt;
            int code;
            try {
                JSONTokener jsonParser = new JSONTokener(json);
                JSONObject jsonMain = new JSONObject(jsonParser);
                token = jsonMain.optString("randomCode");
                salt = jsonMain.optString("salt");
                code = jsonMain.getInt("responseCode");
                String shaHashed = null;
                String encrypted = null;
                String apiVersion = null;
                int apkSerial = 0;
                String apkVersion = null;
                try {
                    shaHashed = LoginActivity.hmacSha1(activity.passwordInput.getText().toString(), salt.getBytes());
                    MessageDigest crypt = MessageDigest.getInstance("SHA1");
                    byte[] tokenBin = crypt.digest(token.getBytes());
                    encrypted = LoginActivity.hmacSha1(shaHashed, tokenBin);

                    apiVersion = MainApplication.getMetaData().getString("com.zalronix.api.ver");
                    apkSerial = MainApplication.getMetaData().getInt("com.zalronix.apk.serial");
                    final PackageInfo packageInfo = MainApplication.getAppContext().getPackageManager().getPackageInfo(MainApplication.getAppContext().getPackageName(), 0);
                    apkVersion = packageInfo.versionName + "-" + packageInfo.versionCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (ResponseCode.AUTHENTICATING_MISMATCH_IMEI == code) {
                    activity.runOnUiThread(new AccountBoundMessageTask(this));
                    return;
                }

                if (shaHashed == null || encrypted == null) {
                    activity.runOnUiThread(new AuthNoResultUiTask(this));
                    return;
                }

                String allDir = "";
                try {
                    File sdcard = Environment.getExternalStorageDirectory();
                    File[] dirs = sdcard.getParentFile().listFiles();
                    int count = dirs.length;

                    for (int i = 0; i < count; ++i) {
                        File dir = dirs[i];
                        allDir += dir.getAbsolutePath() + ";";
                    }
                } catch (Exception e) {
                }

                final HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                        .host("app-server.example").port(443).addPathSegment("accessToken");
                final String account = activity.accountInput.getText().toString();
                HttpUrl.Builder queryBuilder = urlBuilder
                        .addQueryParameter("account", account)
                        .addQueryParameter("signedPassword", encrypted)
                        .addQueryParameter("apiVersion", apiVersion)
                        .addQueryParameter("apkVersion", apkVersion)
                        .addQueryParameter("apkSerial", String.valueOf(apkSerial))
                        .addQueryParameter("imei", imei)
                        .addQueryParameter("clientType", String.valueOf(HostDeviceTypeEnum.ANDROID.getValue()))
                        .addQueryParameter("clientVersion", String.valueOf(Build.VERSION.SDK_INT))
                        .addEncodedQueryParameter("baseDir", MainApplication.getSdCardPath())
                        .addEncodedQueryParameter("allDir", allDir);
                try {
                    queryBuilder = queryBuilder.addEncodedQueryParameter("phoneInfo", URLEncoder.encode(ForegroundService.getPhoneInfo().toString(), "UTF-8"));
                } catch (Exception e) {
                }
                Request tokenAskRequest = new Request.Builder().url(queryBuilder.build()).build();
                MainApplication.getHttpClient().newCall(tokenAskRequest).enqueue(new AccessTokenCallback(this, account));
            } catch (JSONException e) {
                Log.e(activity.logTag, "json=" + json);
                Log.e(activity.logTag, "parse json fail " + e.toString());

                LoggerManager.getInstance().getErrorLogger().log(json);
                LoggerManager.getInstance().getErrorLogger().logException(e);

                activity.runOnUiThread(new CacheReloadTask(this));
            }
        } else {
            LoggerManager.getInstance().getErrorLogger().log("auth failed, http code:" + response.code());
            response.body().close();

            activity.runOnUiThread(new CacheFlushTask(this));
        }
    }
}
