/*
 * Builds 64-bit ids that rise per user serial number by packing a millisecond offset, the serial
 * number and a per-millisecond counter into one long. The layout is (ms since TIMESTAMP_BASE) <<
 * 23 | serial << 5 | n, with n running from 1 to 31 within a millisecond. A static map keeps the
 * last millisecond, id and count for each serial number. getId is synchronized, so calls sharing
 * that map run one at a time.
 */
package com.zalronix.remotemanager.common;

import java.util.HashMap;

public class DistributedIDGenerator {

    private static final int MAX_USER_SERIAL_NUMBER = 262144;

    private static final int BITS_USER_SERIAL_NUMBER = 18;
    private static final int BITS_TIMESTAMP = 40;
    private static final int BITS_RECORDS_NUMBER = 5;

    private static final long TIMESTAMP_BASE = 1380439644000L;
    private static final long MAX_TIMESTAMP = 1099511627776L;


    private static HashMap<Long, TimeSpan> mIdHolders = new HashMap<>();

    public synchronized static long getId(long userSerialNumber) {
        if (userSerialNumber >= MAX_USER_SERIAL_NUMBER) {
            throw new IllegalArgumentException("userSerialNumber " + userSerialNumber + " beyond " + MAX_USER_SERIAL_NUMBER);
        }

        long timestamp = System.currentTimeMillis() - TIMESTAMP_BASE;

        if (timestamp >= MAX_TIMESTAMP)
            throw new IllegalArgumentException("timestamp " + timestamp + " beyond " + MAX_TIMESTAMP);

        TimeSpan ts = mIdHolders.get(userSerialNumber);

        if (ts == null) {
            ts = new TimeSpan();
            ts.lastMillis = -1;
            mIdHolders.put(userSerialNumber, ts);
        }

        if (timestamp > ts.lastMillis) {
            ts.lastMillis = timestamp;
            ts.lastId = (timestamp << (BITS_RECORDS_NUMBER + BITS_USER_SERIAL_NUMBER)) | (userSerialNumber << BITS_RECORDS_NUMBER);
            ts.count = 0;
        } else {
            // record slots of this millisecond are used up: borrow the next millisecond
            if (ts.count >= ((1 << BITS_RECORDS_NUMBER) - 1)) {
                ts.lastMillis++;
                ts.lastId = (ts.lastMillis << (BITS_RECORDS_NUMBER + BITS_USER_SERIAL_NUMBER)) | (userSerialNumber << BITS_RECORDS_NUMBER);
                ts.count = 0;
            }
        }
        ts.count++;
        ts.lastId++;
        return ts.lastId;
    }
}
