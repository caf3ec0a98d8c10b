package com.zalronix.remotemanager;

import android.content.Intent;
import android.widget.EditText;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import okio.Buffer;

import org.robolectric.Robolectric;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;

/**
 * Shared test fixture: logs in through LoginActivity as a user would, starts the HomeActivity the
 * app opens and waits until its first sync has filled the offline database
 * (AccountManager.getInstance().getDbHelper() then reaches it).
 */
final class Session {
    private Session() {
    }

    /**
     * Logs in with the account and password (seed: zhangsan/zs123456 salesman, lisi/ls123456
     * manager) against the running stand-in and returns the home screen after its first sync.
     * The caller resets the stand-in (StandIn.reset()) when it wants the seed data.
     */
    static HomeActivity logIn(String account, String password) throws Exception {
        StandIn.start();
        Drive.grantAppPermissions();
        List<Interceptor> guards = MainApplication.getHttpClient().networkInterceptors();
        if (guards.isEmpty()) {
            // The access token, in the query or in the body, goes over https only.
            guards.add(chain -> {
                Request request = chain.request();
                Buffer body = new Buffer();
                if (!request.isHttps() && request.body() != null) {
                    request.body().writeTo(body);
                }
                String sent = body.readUtf8();
                if (!request.isHttps() && (request.httpUrl().queryParameter("access") != null
                        || sent.contains("access=") || sent.contains("name=\"access\""))) {
                    throw new IOException("access token over plain http: " + request.urlString());
                }
                return chain.proceed(request);
            });
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAcct)).setText(account);
        ((EditText) login.findViewById(R.id.etLoginPwd)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        Intent intent = Drive.nextStartedActivity(30000);
        if (!HomeActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("login opened " + intent.getComponent().getClassName());
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Drive.until(() -> home.loadingDialog == null
                && MainApplication.getPrefs().contains("offlineDbLastSyncTime")
                && AccountManager.getInstance().getCurrentUser() != null, 120000);
        return home;
    }
}
