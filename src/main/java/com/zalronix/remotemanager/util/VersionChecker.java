/*
 * Runs one version check from start to finish inside run(). It reads the local version name, build
 * code and REST API version, validates them, then fetches the server's current values with a
 * blocking HTTPS GET. It validates the reply and converts each dotted version to a single number
 * so it can compare them, then reports once through onStatus. Each rejected input ends with a
 * single onResult message and a return, any exception is reported the same way from the catch, and
 * a non-2xx reply reports nothing.
 */
package com.zalronix.remotemanager.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.common.HostDeviceTypeEnum;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

/**
 * Compares the installed app and REST API versions with the server's current ones and reports
 * through runner.listener. Each callback is skipped when that listener is null.
 */
class VersionChecker implements Runnable {
    /**
     * Only runner.listener is used, and it is re-read before every callback.
     */
    final BackgroundRunner runner;

    VersionChecker(final BackgroundRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        String currApkVer = null;
        // Stays 0 if the package lookup fails, but that path returns before the value is compared.
        long currApkBildCd = 0;
        String currRestApiVer;

        try {
            PackageInfo pInfo = MainApplication.getAppContext().getPackageManager().getPackageInfo(MainApplication.getAppContext().getPackageName(), 0);
            currApkVer = pInfo.versionName;
            currApkBildCd = pInfo.versionCode;
            // Read inside the try, so a NameNotFoundException leaves this null and leads to the
            // invalid-current-version message.
            currRestApiVer = MainApplication.getMetaData().getString("com.zalronix.api.ver");

        } catch (PackageManager.NameNotFoundException ex) {
            LoggerManager.getInstance().getErrorLogger().logException(ex);
            currRestApiVer = null;
        }

        // Both local strings must be non-empty, because they are split and parsed below.
        if (currApkVer == null || currApkVer.isEmpty() || currRestApiVer == null || currRestApiVer.isEmpty()) {
            if (this.runner.listener != null) {
                this.runner.listener.onResult("invalid current version " + currApkVer + ", " + currRestApiVer);
            }
            return;
        }

        int apkSerial = MainApplication.getMetaData().getInt("com.zalronix.apk.serial");
        // True only when the metadata value is exactly 1; any other value sends "false".
        boolean forAgency = 1 == MainApplication.getMetaData().getInt("com.zalronix.apk.agency");

        // The session token travels as the "access" query parameter, together with the device
        // type, the serial and the agency flag.
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host("app-update.example")
                .port(443)
                .addPathSegment("version")
                .addPathSegment("current")
                .addQueryParameter("access", AccountManager.getInstance().getToken())
                .addQueryParameter("type", HostDeviceTypeEnum.ANDROID.name())
                .addQueryParameter("apkSerial", String.valueOf(apkSerial))
                .addQueryParameter("forAgency", String.valueOf(forAgency));

        Request request = new Request.Builder().url(urlBuilder.build()).build();
        try {
            // execute() is synchronous, so run() blocks its thread until the server answers or the
            // call throws into the catch below.
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            // A non-2xx response fires neither onStatus nor onResult.
            if (response.isSuccessful()) {
                // string() reads the whole body and closes it, which is why only the non-2xx
                // branch closes the body itself.
                String respStr = response.body().string();
                Log.i("AppVersionChecker", "response=" + respStr + "");

                JSONObject jObj = new JSONObject(respStr);
                // With a null fallback, optString gives null for a missing key, which the check
                // below rejects; getString("url") instead throws JSONException when "url" is
                // absent, and the outer catch reports it.
                String apkVer = jObj.optString("version", null);
                String restApiVer = jObj.optString("srvrApiVer", null);
                String apkDownloadUrl = jObj.getString("url");
                // These fall back to "" and 0 when absent, so ddctdUrl and apkBildCd never block
                // the result.
                String ddctdUrl = jObj.optString("ddctdSrvrURL");
                long apkBildCd = jObj.optLong("bildCd");

                if (apkVer == null || apkVer.isEmpty() || restApiVer == null || restApiVer.isEmpty() || apkDownloadUrl == null || apkDownloadUrl.isEmpty()) {
                    if (this.runner.listener != null) {
                        this.runner.listener.onResult("invalid response");
                    }
                    return;
                }

                Log.i("AppVersionChecker", "newest apk ver=" + apkVer + ", rest api ver=" + restApiVer);

                long currentApkVer = 0;
                long currentRestApiVer = 0;
                long newestApkVer = 0;
                long newestRestApiVer = 0;

                String[] newestArray = apkVer.split("\\.");
                String[] currentArray = currApkVer.split("\\.");
                String[] apiVerArray = currRestApiVer.split("\\.");
                String[] feApiVerArray = restApiVer.split("\\.");

                if (3 == currentArray.length && 3 == newestArray.length && 3 == apiVerArray.length && 3 == feApiVerArray.length) {
                    // Packs major.minor.patch into one number: "2.10.3" becomes 2*1000000 +
                    // 10*1000 + 3 = 2010003, so numeric order matches version order while minor
                    // and patch stay below 1000; a non-numeric part throws NumberFormatException
                    // into the catch.
                    currentApkVer = Long.parseLong(currentArray[0]) * 1000 * 1000 + Long.parseLong(currentArray[1]) * 1000 + Long.parseLong(currentArray[2]);
                    newestApkVer = Long.parseLong(newestArray[0]) * 1000 * 1000 + Long.parseLong(newestArray[1]) * 1000 + Long.parseLong(newestArray[2]);
                    currentRestApiVer = Long.parseLong(apiVerArray[0]) * 1000 * 1000 + Long.parseLong(apiVerArray[1]) * 1000 + Long.parseLong(apiVerArray[2]);
                    newestRestApiVer = Long.parseLong(feApiVerArray[0]) * 1000 * 1000 + Long.parseLong(feApiVerArray[1]) * 1000 + Long.parseLong(feApiVerArray[2]);
                } else {
                    if (this.runner.listener != null) {
                        this.runner.listener.onResult("invalid version format");
                    }
                    return;
                }

                if (this.runner.listener != null) {
                    // Arguments in order: a newer APK exists, the local API is at least as new as
                    // the server's (equal counts as up to date), a newer build code exists, then
                    // both URLs. Example: current 1.4.0 against newest 1.5.0 compares 1004000 with
                    // 1005000, so the first flag is true.
                    this.runner.listener.onStatus(
                            newestApkVer > currentApkVer ?
                                true
                                :
                                false,
                            currentRestApiVer >= newestRestApiVer,
                            apkBildCd > currApkBildCd ?
                                true
                                :
                                false,
                            apkDownloadUrl,
                            ddctdUrl
                    );
                }
            } else {
                // Closing the unread body releases the connection; this branch sends no callback.
                response.body().close();
            }
        } catch (Exception ex) {
            // Network errors, a JSON or number parse failure, or a listener callback that throws
            // all end up here and are reported as ex.toString().
            ex.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(ex);

            if (this.runner.listener != null) {
                this.runner.listener.onResult(ex.toString());
            }
        }
    }
}
