package com.zalronix.remotemanager.util;

/**
 * Implementations are expected to swallow I/O errors rather than throw them to callers.
 */
public interface Logger {

    void flush();

    void log(String log);

    void logThrowable(Throwable throwable);

    String getLogFilePath();
}
