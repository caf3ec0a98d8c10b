/*
 * Downloads the user's offline database archive on a background thread, replaces the local
 * database with it, and reports the outcome on the UI thread. It first asks the app server to sign
 * an object-storage request, then downloads from storage. If that yields no file, it fetches the
 * archive directly from the server. A downloaded archive leads to unregistering the account,
 * deleting the old database, extracting, logging back in and creating tables. Offline tables are
 * then polled either way. On success the configuration is reloaded; otherwise the server is asked
 * to regenerate the cache and ShowInitFailedRunnable is posted.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.UserTrackTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.util.ServerTimeClient;
import com.zalronix.remotemanager.util.ZipExtractor;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Blocks on synchronous HTTP execute() calls and file I/O, and posts every dialog through
 * runOnUiThread.
 */
class InitDatabaseTask implements Runnable {
    final HomeActivity activity;
    /**
     * Written to preferences under the account-prefixed personalDbVer key, but only once
     * extraction and table creation succeed.
     */
    final long dbVersion;

    InitDatabaseTask(HomeActivity homeActivity, long version) {
        this.activity = homeActivity;
        this.dbVersion = version;
    }

    public void run() {
        // Declared outside the try so the cache-regeneration request at the end can still send it
        // after a failure. It stays null if an exception came before the token was read.
        String token = null;
        // Becomes true only after extraction, login and table creation all finish. It picks
        // between reloading configuration and the failure path.
        boolean initialized = false;
        LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() before download");
        try {
            // The signing time starts as the device clock. It is replaced only when getServerTime
            // returns a positive value, so zero or a negative result keeps the local time.
            Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
            long serverTime = ServerTimeClient.getServerTime();
            if (serverTime > 0) {
                calendar.setTimeInMillis(serverTime);
            }
            String account = AccountManager.getInstance().getAccount();
            token = AccountManager.getInstance().getToken();
            String zipPath = OfflineDbHelper.getUserDir(account) + "/temp_offlinedb.zip";
            LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() account=" + account + ", zipFile=" + zipPath);
            // The object key is derived from the account; for example, account u123 gives
            // enterprise/u123.zip. The headers are signed at the calendar time chosen above.
            JSONObject ossHeaders = new com.obvivia.request.GetObjectRequest("zalronix-offlinedb", "enterprise/" + (account + ".zip")).buildSignedHeaders(calendar.getTime());
            String authorization = ossHeaders.getString("Authorization");
            LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() authorizationRaw=" + authorization);
            // the OSS request is signed by the own server
            HttpUrl signUrl = new HttpUrl.Builder().scheme("https").host("server.example").port(443).addPathSegment("Authenticator").addPathSegment("ossSign").build();
            // The raw Authorization value is sent as a one-element JSON array. Element 0 of the
            // returned signature array later replaces it.
            JSONArray authorizations = new JSONArray();
            authorizations.put(authorization);
            RequestBody signBody = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken()).add("json", authorizations.toString()).add("timestamp", String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis())).build();
            Request signRequest = new Request.Builder().url(signUrl).post(signBody).build();
            LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() sign response=" + null);
            boolean downloaded = false;
            // Any exception from signing or the storage download is logged and swallowed here.
            // This leaves downloaded false, so the direct-server fallback runs.
            try {
                Response response = MainApplication.getHttpClient().newCall(signRequest).execute();
                if (response.isSuccessful()) {
                    JSONObject signResult = new JSONObject(response.body().string());
                    int responseCode = signResult.getInt("responseCode");
                    // A non-OK code other than the clock error falls through with downloaded false
                    // and so also reaches the fallback.
                    if (responseCode != ResponseCode.OK) {
                        if (ResponseCode.INVALID_REAL_TIME == responseCode) {
                            // Returns at once, skipping the fallback, the polling, the zip
                            // deletion and the failure dialog.
                            this.activity.runOnUiThread(new ShowClockErrorRunnable(this));
                            return;
                        }
                    } else {
                        ossHeaders.put("Authorization", signResult.getJSONArray("signature").get(0));
                        LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() begin download from oss");
                        new com.obvivia.request.GetObjectRequest(ossHeaders, zipPath, 60000, 300000).download();
                        File file = new File(zipPath);
                        // Success is judged only by the file existing with more than one byte.
                        // Nothing returned by download() is consulted.
                        downloaded = file.exists() && file.length() > 1;
                        LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() download from oss succeed");
                    }
                } else {
                    response.body().close();
                }
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().log(e);
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() download from oss fail, err=" + e.toString());
            }
            Log.v(this.activity.logTag, "download db from oss done, succeed=" + downloaded);
            // Fallback: the archive is streamed straight from the server, with the token passed as
            // a query parameter.
            if (!downloaded) {
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() try own server directly");
                HttpUrl dbUrl = new HttpUrl.Builder().scheme("https").host("server.example").port(443).addPathSegment("Resource").addPathSegment("getOfflineDB").addQueryParameter("access", AccountManager.getInstance().getToken()).build();
                Request dbRequest = new Request.Builder().url(dbUrl).build();
                Response dbResponse = MainApplication.getHttpClient().newCall(dbRequest).execute();
                if (dbResponse.isSuccessful()) {
                    InputStream byteStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        byteStream = dbResponse.body().byteStream();
                        fileOutputStream = new FileOutputStream(zipPath);
                        byte[] buffer = new byte[19264];
                        // Copies chunk by chunk until read returns -1. Each write uses only the
                        // count actually read.
                        while (true) {
                            int read = byteStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        byteStream.close();
                        fileOutputStream.close();
                        // Set only after both streams close without error. An exception mid-copy
                        // leaves downloaded false even if part of the file was written.
                        downloaded = true;
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().log(e);
                        LoggerManager.getInstance().getErrorLogger().log("HomeActivity::initDatabase() own server fail too, err=" + e.toString());
                    } finally {
                        // Also runs after the explicit closes. closeQuietly ignores null and
                        // IOException, so a second close does no harm.
                        closeQuietly(byteStream);
                        closeQuietly(fileOutputStream);
                    }
                } else {
                    dbResponse.body().close();
                }
            }
            String extractDir = OfflineDbHelper.getUserDir(account) + "/";
            // The old database is deleted before extraction is tried. If extraction then fails,
            // the old copy is already gone and initialized stays false.
            if (downloaded) {
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() unregisterUser first");
                AccountManager.getInstance().unregister();
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() delete old db");
                new File(OfflineDbHelper.getOfflineDbPath(account)).delete();
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() delete old db done");
            }
            LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() before decompress");
            ZipExtractor zipExtractor = new ZipExtractor(zipPath, extractDir);
            // downloaded is checked first, so extract() is never attempted without a fresh
            // archive.
            if (downloaded && zipExtractor.extract()) {
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() decompress succeed");
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() scheduled tasks set");
                // Logs back in with the account and token read at the start, reversing the
                // unregister above.
                AccountManager.getInstance().login(account, token);
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() register user done");
                this.activity.createTables();
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() tables created");
                initialized = true;
                // The key prefix comes from the stored account preference, not the local variable.
                // For example, u123 gives u123personalDbVer, and a missing entry gives
                // nullpersonalDbVer.
                MainApplication.getPrefs().edit().putLong(MainApplication.getPrefs().getString("account", null) + "personalDbVer", this.dbVersion).commit();
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() before submit backup file");
                BaseActivity.uploadBackupToOss(account);
                LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() submit backup file done");
            }
            // Runs whether or not the download worked, passing a set that holds only
            // UserTrackTable.
            LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() poll all offline tables begin");
            HashSet excludedTables = new HashSet();
            excludedTables.add(UserTrackTable.class);
            JsonRecordImporter.pollAllOfflineTables(excludedTables);
            // The recorded sync time is the device clock at this moment, not the server time
            // fetched earlier.
            MainApplication.getPrefs().edit().putLong("offlineDbLastSyncTime", Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis()).commit();
            LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() poll all offline tables done");
            LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() delete zip file");
            // The archive is deleted after both a successful and a failed extraction, but not when
            // an exception jumps to the catch.
            new File(zipPath).delete();
            LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() delete zip file done");
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().log(e);
            LoggerManager.getInstance().getActionLogger().log("HomeActivity::initDatabase() decompress fail, err=" + e.toString());
        }
        // Both branches run on this background thread; only the failure dialog is posted to the UI
        // thread.
        if (initialized) {
            CustomizedConfigurationAccessManager.reload(this.activity.getDatabaseHelper());
            this.activity.updateModuleVisibility();
        } else {
            // ask the server to rebuild the offline cache
            Request cacheRequest = new Request.Builder().url(new HttpUrl.Builder().scheme("https").host("server.example").port(443).addPathSegment("Resource").addPathSegment("generateOfflineCache").addQueryParameter("access", token).build()).build();
            try {
                // The body is closed unread. An IOException is only printed, and the failure
                // dialog is shown either way.
                MainApplication.getHttpClient().newCall(cacheRequest).execute().body().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.activity.runOnUiThread(new ShowInitFailedRunnable(this));
        }
    }

    /**
     * Closes a stream while ignoring null and IOException, so cleanup in finally never replaces
     * the original error.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
