package com.zalronix.remotemanager.common;

/**
 * Fields are set directly; nothing checks that endMillis is after startMillis.
 */
final class TimeSpan {
    long startMillis;
    int count;
    long endMillis;
}
