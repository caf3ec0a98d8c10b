/*
 * Appends timestamped action messages to actions.log in the log directory on external storage, and
 * echoes each one to logcat. open must run first: it trims the file and creates the append stream,
 * and until it succeeds, log and write reach only logcat. log puts the shared app version and the
 * local time before each line. logThrowable sends a stack trace through log, so every path ends in
 * write.
 */
package com.zalronix.remotemanager.util;

import android.content.Context;
import android.util.Log;

import com.zalronix.remotemanager.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

final class ActionLogger implements Logger {

    /**
     * Append-mode stream that is null before open or after a failed open; write then drops bytes
     * without any error.
     */
    private FileOutputStream logStream;

    private String logFilePath;

    @Override
    public void flush() {
        if (null != logStream) {
            try {
                logStream.flush();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 打开记录操作信息的文件流
     */
    public synchronized void open(Context context) {
        try {
            // Any earlier stream is closed first, so a repeated open leaves only one handle on the
            // file.
            if (logStream != null) {
                logStream.close();
                logStream = null;
            }

            logFilePath = MainApplication.getSdCardPath() + "/" + LoggerManager.logDirName + "/actions.log";

            File f = new File(logFilePath);
            // Only the newest 524288 bytes are kept: for example, a 614400-byte file loses its
            // first 90112 bytes.
            if (f.length() >= 512 * 1024) { // 最多保留512K日志
                LoggerManager.truncateFile(f, f.length() - 512 * 1024);
            }

            logStream = new FileOutputStream(logFilePath, true);

            Log.v("ActionLogger", "file for log ready");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ActionLogger", "init fail, err=" + e.toString());
        }
    }

    @Override
    public void log(String log) {
        if(null == log) {
            log = "null";
        }

        Log.v(this.getClass().getSimpleName(), log);

        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1, and no field is zero-padded, so minute 5
        // prints as 5 rather than 05.
        String time = c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE)
                + "/" + c.get(Calendar.HOUR_OF_DAY) + "/" + c.get(Calendar.MINUTE) + "/" + c.get(Calendar.SECOND);

        // getBytes uses the platform default charset.
        write((LoggerManager.appVersion + " " + time + " " + log + "\n").getBytes());
    }

    @Override
    public void logThrowable(Throwable throwable) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        throwable.printStackTrace(new PrintStream(baos));
        log(baos.toString());
    }

    public void write(byte[] buf) {
        // Echoed to logcat even when no file stream is open.
        Log.v("ActionLogger", new String(buf));

        try {
            if (null != logStream) {
                logStream.write(buf);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public String getLogFilePath() {
        return logFilePath;
    }
}
