package com.zalronix.remotemanager;

/**
 * Receives whether a background job, such as a bug report upload, succeeded.
 */
public interface BooleanResultCallback {
    void onResult(boolean success);
}
