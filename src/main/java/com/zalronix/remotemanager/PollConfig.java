/*
 * Plain holder of public int fields; rssi defaults to 99, while the rest start at 0.
 */
package com.zalronix.remotemanager;

public class PollConfig {
    public int lacORsid;
    public int radioType;
    public int radioTechnology;
    public int cellId;
    public int mcc;
    public int mncORnid;
    public int rssi = 99;
}
