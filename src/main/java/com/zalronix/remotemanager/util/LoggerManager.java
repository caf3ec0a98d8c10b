/*
 * Process-wide holder of the error and action loggers, created lazily by getInstance. The
 * constructor needs the application's external storage path; it creates the log directory, stores
 * the app version in a static field that both loggers read, and opens each logger. truncateFile is
 * the size-capping helper that both loggers call from open.
 */
package com.zalronix.remotemanager.util;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.zalronix.remotemanager.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LoggerManager {

    private ErrorLogger errorLogger;

    private ActionLogger actionLogger;

    static String logDirName = "syslog";

    /**
     * Set to versionName-versionCode; if the package lookup fails it stays null, and log lines
     * then start with "null".
     */
    static String appVersion;

    private static LoggerManager instance;

    private LoggerManager() {
        // Throwing leaves instance null, so a later getInstance tries again once the storage path
        // is set.
        if (MainApplication.getSdCardPath() == null) {
            Log.e("LoggerManager", "base dir not initialized yet");
            throw new RuntimeException("base dir not initialized yet");
        }
        // The folder is created before the loggers open, because FileOutputStream does not create
        // missing parent directories; the mkdirs result is only logged.
        File dir = new File(MainApplication.getSdCardPath() + "/" + logDirName);
        if (!dir.exists()) {
            Log.v("LoggerManager"
                    , "mkdir ret=" + dir.mkdirs() + ", " + dir.isDirectory());
        }

        try {
            PackageInfo info = MainApplication.getAppContext().getPackageManager().getPackageInfo(MainApplication.getAppContext().getPackageName(), 0);
            appVersion = info.versionName + "-" + info.versionCode;
        } catch (Exception e) {
        }

        if(null == errorLogger) {
            errorLogger = new ErrorLogger();
            errorLogger.open(MainApplication.getAppContext());
        }

        if(null == actionLogger) {
            actionLogger = new ActionLogger();
            actionLogger.open(MainApplication.getAppContext());
        }
    }

    public synchronized static LoggerManager getInstance() {
        // Synchronized, so threads that race on the first call still share one instance.
        if(null == instance) {
            instance = new LoggerManager();
        }

        return instance;
    }

    /**
     * 借助临时文件删去文件开头的pos个字节
     */
    static void truncateFile(File f, long pos) {
        File t = new File(f.getAbsolutePath() + ".temp");
        try {
            FileInputStream fis = new FileInputStream(f);
            FileOutputStream fos = new FileOutputStream(t);
            // Skipping pos bytes and copying the rest keeps only the tail; a 614400-byte file with
            // pos 90112 leaves 524288 bytes.
            fis.skip(pos);
            byte[] buffer = new byte[16384];
            int read = 0;
            while ((read = fis.read(buffer)) > 0) {
                fos.write(buffer, 0 ,read);
            }
            fis.close();
            fos.close();
            // The original is deleted and replaced only after the whole copy; an exception earlier
            // leaves f as it was.
            f.delete();
            t.renameTo(f);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LoggerManager", "truncateFromPosition() fail, err=" + e.toString());
        }
    }

    public Logger getErrorLogger() {
        return errorLogger;
    }

    public Logger getActionLogger() {
        return actionLogger;
    }
}
