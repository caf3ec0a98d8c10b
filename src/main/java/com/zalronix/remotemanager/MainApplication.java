/*
 * Sets up process-wide singletons on startup and exposes them through static getters. The OkHttp
 * client is configured once at class load, with long timeouts and a DNS fallback network.
 * Preferences are opened multi-process, and a Picasso instance keeps its disk cache under the SD
 * card path when that path is known. The SD card path is resolved lazily and cached, and stays
 * null until the device has been up for 8 minutes or forceSdCardFallback is called.
 * getCellInfoList reads the serving and neighbouring cells from TelephonyManager. Push SDKs are
 * registered, and the stored account bound as an alias, only in the main process.
 */
package com.zalronix.remotemanager;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.igexin.sdk.PushManager;
import com.zalronix.remotemanager.common.PhoneRadioTechnologyEnum;
import com.zalronix.remotemanager.common.PhoneRadioTypeEnum;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.GetuiIntentService;
import com.zalronix.remotemanager.util.GetuiPushService;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.internal.Internal;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds process-wide shared state: preferences, the HTTP client, the Picasso image loader, manifest
 * meta-data and the SD card path.
 */
public class MainApplication extends Application {
    public static final Object prefsLock = new Object();
    private static SharedPreferences prefs;
    private static String sdCardPath;
    private static boolean sdCardOverride;
    /**
     * Created at class load, so it exists before onCreate; the static block below configures it
     * before any getter can hand it out.
     */
    private static OkHttpClient httpClient = new OkHttpClient();
    private static Context appContext;
    private static com.squareup.picasso.Picasso picasso;
    private static Bundle metaData;

    static {
        // Installs DnsFallbackNetwork as the client's Network through OkHttp's internal hook.
        // Timeouts are 60 s to connect, 180 s per read and 120 s per write.
        Internal.instance.setNetwork(httpClient, new DnsFallbackNetwork());
        httpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
        httpClient.setReadTimeout(180L, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(120L, TimeUnit.SECONDS);
    }

    /**
     * This getter and getAppContext, getPicasso and getMetaData return null until onCreate has
     * assigned their fields.
     */
    public static SharedPreferences getPrefs() {
        return prefs;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static com.squareup.picasso.Picasso getPicasso() {
        return picasso;
    }

    /**
     * Lets getSdCardPath resolve before the 8-minute uptime threshold; it does not clear a path
     * that is already cached.
     */
    public static void forceSdCardFallback() {
        sdCardOverride = true;
    }

    public static String getSdCardPath() {
        // Resolves only while nothing is cached and either uptime exceeds 480000 ms (8 minutes) or
        // the override is set; at 300000 ms of uptime with no override it returns null. The result
        // is the chosen directory plus "/" plus the package name. A failure, such as appContext
        // still being null, leaves the path null so a later call retries.
        if (sdCardPath == null && (SystemClock.elapsedRealtime() > 480000 || sdCardOverride)) {
            Log.i("MainApplication", "get external sd card at " + System.currentTimeMillis());
            try {
                sdCardPath = findSdCardDirectory() + "/"
                        + appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).packageName;
            } catch (Exception e) {
            }
        }

        return sdCardPath;
    }

    public static Bundle getMetaData() {
        return metaData;
    }

    public static boolean hasGpsFeature() {
        return getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * Packs serving and neighbour cell data into PollConfig fields. mncORnid holds the MNC for GSM
     * or the network id for CDMA, lacORsid the LAC or system id, and rssi the neighbour RSSI. On
     * any error it returns whatever was collected so far.
     */
    public static List<PollConfig> getCellInfoList() {
        List<PollConfig> resultList = new ArrayList<PollConfig>();
        PollConfig config = new PollConfig();
        try {
            TelephonyManager manager = (TelephonyManager) getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty operator string returns an empty list before any parsing.
            if (manager.getNetworkOperator() == null || manager.getNetworkOperator().length() == 0) {
                return resultList;
            }
            // Logging is skipped while getSdCardPath() is still null.
            if (getSdCardPath() != null) {
                LoggerManager.getInstance().getActionLogger().log("getCellInfo()" +
                        " operator=" + manager.getNetworkOperator());
            }
            // The operator string is MCC then MNC, so "12345" gives mcc 123 and mnc 45. Only two
            // MNC digits are read, so "123456" also gives 45. A string shorter than 5 characters
            // throws, and the method returns an empty list.
            int mcc = Integer.parseInt(manager.getNetworkOperator().substring(0, 3));
            int mnc = Integer.parseInt(manager.getNetworkOperator().substring(3, 5));
            // Network types not listed below keep the NONE value.
            int networkType = PhoneRadioTechnologyEnum.NONE.getValue();
            switch (manager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkType = PhoneRadioTechnologyEnum.GPRS.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkType = PhoneRadioTechnologyEnum.EDGE.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = PhoneRadioTechnologyEnum.CDMA.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkType = PhoneRadioTechnologyEnum.OnexRTT.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType = PhoneRadioTechnologyEnum.UMTS.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkType = PhoneRadioTechnologyEnum.EVDO_0.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkType = PhoneRadioTechnologyEnum.EVDO_A.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkType = PhoneRadioTechnologyEnum.HSDPA.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType = PhoneRadioTechnologyEnum.HSUPA.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkType = PhoneRadioTechnologyEnum.HSPA.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = PhoneRadioTechnologyEnum.IDEN.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkType = PhoneRadioTechnologyEnum.EVDO_B.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = PhoneRadioTechnologyEnum.LTE.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = PhoneRadioTechnologyEnum.EHRPD.getValue();
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = PhoneRadioTechnologyEnum.HSPAP.getValue();
                    break;
                default:
                    break;
            }

            // GSM adds the serving cell first, then one entry per neighbour that also carries its
            // RSSI. Neighbours are read only when the serving cell location is known.
            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation loc = (GsmCellLocation) manager.getCellLocation();
                if (loc != null) {
                    if (getSdCardPath() != null) {
                        LoggerManager.getInstance().getActionLogger().log("getCellInfo()" +
                                " gsm cell loc=" + loc.toString());
                    }
                    config.cellId = loc.getCid();
                    config.mcc = mcc;
                    config.mncORnid = mnc;
                    config.lacORsid = loc.getLac();
                    config.radioType = PhoneRadioTypeEnum.GSM.getValue();
                    config.radioTechnology = networkType;
                    resultList.add(config);
                    List<NeighboringCellInfo> infoList = manager.getNeighboringCellInfo();
                    if (infoList != null && !infoList.isEmpty()) {
                        for (NeighboringCellInfo info : infoList) {
                            if (getSdCardPath() != null) {
                                LoggerManager.getInstance().getActionLogger().log(
                                        "getCellInfo() gsm cell loc=" + info.toString());
                            }
                            PollConfig subConfig = new PollConfig();
                            subConfig.cellId = info.getCid();
                            subConfig.mcc = mcc;
                            subConfig.mncORnid = mnc;
                            subConfig.lacORsid = info.getLac();
                            subConfig.radioType = PhoneRadioTypeEnum.GSM.getValue();
                            subConfig.radioTechnology = networkType;
                            subConfig.rssi = info.getRssi();
                            resultList.add(subConfig);
                        }
                    }
                }
            } else if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // CDMA adds only the serving cell, with no neighbours; any other phone type leaves
                // the list empty.
                CdmaCellLocation loc = (CdmaCellLocation) manager.getCellLocation();
                if (loc != null) {
                    config.cellId = loc.getBaseStationId();
                    config.mcc = mcc;
                    config.mncORnid = loc.getNetworkId();
                    config.lacORsid = loc.getSystemId();
                    config.radioType = PhoneRadioTypeEnum.CDMA.getValue();
                    config.radioTechnology = networkType;
                    resultList.add(config);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return resultList;
    }

    /**
     * True only when a running process has this pid and is named exactly the package name. Extra
     * processes, which Android names with a ":suffix", therefore return false.
     */
    private boolean isMainProcess() {
        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        Log.i("MainApplication", "mainProcessName: " + mainProcessName);
        Log.i("MainApplication", "myPid: " + myPid);
        boolean isMainProcess = false;
        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                isMainProcess = true;
                break;
            }
        }
        return isMainProcess;
    }

    /**
     * Returns the primary external storage path unless a sibling directory passes a write-and-read
     * probe. Candidates are directories whose lower-cased path contains "sd" and that differ from
     * the primary directory. The first probe that completes ends the loop whether or not the text
     * matched, while a probe that throws moves on to the next candidate. Any other failure, such
     * as a null listing, keeps the primary path.
     */
    private static String findSdCardDirectory() {
        File rootDir = Environment.getExternalStorageDirectory();
        try {
            File[] files = rootDir.getParentFile().listFiles();
            for (File file : files) {
                try {
                    if (file.isDirectory() && file.getPath().toLowerCase().contains("sd")
                            && file.compareTo(rootDir) != 0) {
                        try {
                            File testFile = new File(file.getAbsolutePath() + "/com.zalronix.test.txt");
                            testFile.createNewFile();
                            FileOutputStream fos = new FileOutputStream(testFile, true);
                            String dummyText = "hello world 0x5CC5";
                            fos.write(dummyText.getBytes());
                            fos.close();
                            FileInputStream fis = new FileInputStream(testFile);
                            byte[] buf = new byte[1024];
                            int numRead = fis.read(buf);
                            // Accepts the directory only if the exact text written comes back,
                            // showing it can be both written and read.
                            if (numRead > 0 && dummyText.equals(new String(buf, 0, numRead))) {
                                rootDir = file;
                            }
                            fis.close();
                            testFile.delete();
                            break;
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    break;
                }
            }
        } catch (Exception e) {
        }

        return rootDir.getAbsolutePath();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("MainApplication", "onCreate()");
        // On API 24 and above, replaces the VM policy with one built from a new builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // Must be set before getSdCardPath, which reads appContext when it resolves the path.
        appContext = getApplicationContext();

        String sdPath = getSdCardPath();
        // Puts the Picasso disk cache under the SD path if that is already resolved, otherwise
        // under the internal cache dir. The internal dir is used whenever the device has been up
        // less than 8 minutes and no override was set.
        File cacheFile = sdPath != null ? new File(sdPath + "/accessory/cache")
                : new File(appContext.getCacheDir(), "accessory/cache");
        picasso = new com.squareup.picasso.Picasso.Builder(appContext)
                .downloader(new com.squareup.picasso.OkHttpDownloader(cacheFile)).build();

        // Opened with MODE_MULTI_PROCESS so the app's other processes read the same preferences
        // file.
        prefs = this.getSharedPreferences(
                "sp_remote_manager_micro_edition", Context.MODE_MULTI_PROCESS);
        Log.v("MainApplication", "onCreate() account=" + prefs.getString(
                "account", null));
        // metaData stays null if the lookup fails.
        try {
            metaData = this.getPackageManager().getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception ignore) {
        }
        // onCreate runs in every process of the app, so this check keeps push registration to the
        // main process only.
        if (this.isMainProcess()) {

            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            XGPushConfig.enableDebug(this, true);
            XGPushManager.registerPush(this.getApplicationContext());
            PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);

            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
            String account = AccountManager.getInstance().getAccount();
            // Aliases are bound for MiPush, JPush and Getui only when a non-empty account is
            // stored; the XG push registration gets no alias here.
            if (account != null && !account.isEmpty()) {
                Log.i("MainApplication", "setAlias for MiPush: " + account);
                MiPushClient.setAlias(getApplicationContext(), account, null);
                Log.i("MainApplication", "setAlias for JPush: " + account);
                JPushInterface.setAlias(this, 0, account);
                Log.i("MainApplication", "bindAlias for Getui: " + account);
                PushManager.getInstance().bindAlias(MainApplication.getAppContext(), account);
            }
        }
    }
}
