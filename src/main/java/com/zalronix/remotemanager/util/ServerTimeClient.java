package com.zalronix.remotemanager.util;

import android.util.Log;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zalronix.remotemanager.MainApplication;

import java.util.Date;

/**
 * 从时间服务站点获取网络时间。站点由定制配置给出（时间同步服务站点1、2），取其HTTP应答的Date头。
 * Blocking: call it off the main thread.
 */
public class ServerTimeClient {

    private static final String TAG = "ServerTimeClient";

    /**
     * Asks the first time site and, when that gives nothing, the second.
     *
     * @return 网络时间的毫秒数；两个站点都取不到时为0，调用者改用本机时间
     */
    public static long getServerTime() {
        CustomizedConfigurationAccessManager configs = CustomizedConfigurationAccessManager.getInstance();
        long serverTime = requestTime(configs.getTimeProviderServerSite1());
        if (serverTime <= 0) {
            serverTime = requestTime(configs.getTimeProviderServerSite2());
        }
        return serverTime;
    }

    private static long requestTime(String site) {
        if (site == null || site.isEmpty()) {
            return 0;
        }
        try {
            Request request = new Request.Builder()
                    .url(new HttpUrl.Builder().scheme("https").host(site).build())
                    .head()
                    .build();
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            Date date = response.headers().getDate("Date");
            if (date != null) {
                return date.getTime();
            }
        } catch (Exception e) {
            Log.e(TAG, "get time from " + site + " fail, err=" + e.toString());
        }
        return 0;
    }
}
