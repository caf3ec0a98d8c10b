package com.zalronix.remotemanager.util;

/**
 * Implementations are expected to swallow I/O errors rather than throw them to callers.
 */
public interface Logger {

    void flush();

    void log(String log);

    void logThrowable(Throwable throwable);

    String getLogFilePath();

    /** Same as logThrowable. */
    default void log(Throwable throwable) {
        logThrowable(throwable);
    }

    /** Same as logThrowable. */
    default void logException(Throwable throwable) {
        logThrowable(throwable);
    }

    /** Same as log(String). */
    default void logMessage(String message) {
        log(message);
    }

    /** Same as log(String). */
    default void logError(String message) {
        log(message);
    }

    /** Same as logThrowable. */
    default void logError(Throwable throwable) {
        logThrowable(throwable);
    }

    /** Same as log(String). */
    default void error(String message) {
        log(message);
    }

    /** Same as logThrowable. */
    default void error(Throwable throwable) {
        logThrowable(throwable);
    }
}
