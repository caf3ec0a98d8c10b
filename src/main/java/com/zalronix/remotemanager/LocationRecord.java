package com.zalronix.remotemanager;

import java.util.List;

/**
 * Holds a timestamp, a latitude/longitude pair and a list of strings. It has no behaviour.
 */
class LocationRecord {
    long timestamp;
    double latitude;
    double longitude;
    List<String> entries;
}
