/*
 * Pairs an offline customer record with a squared distance value.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;

public class CustomerHolder {
    public CustomerTable customer;
    double distanceSquared;
}
