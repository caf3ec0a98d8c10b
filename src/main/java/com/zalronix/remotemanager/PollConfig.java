package com.zalronix.remotemanager;

public class PollConfig {
    public int limit;
    public int offset;
    public int total;
    public int minValue;
    public int maxValue;
    public int step;
    public int timeout = 99;
}
