package com.zalronix.remotemanager.common;

/**
 * Per-serial state of DistributedIDGenerator: the millisecond in use, the ids issued in it, and
 * the last id issued.
 */
final class TimeSpan {
    long lastMillis;
    int count;
    long lastId;
}
