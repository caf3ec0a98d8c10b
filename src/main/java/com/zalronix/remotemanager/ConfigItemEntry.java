package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;

final class ConfigItemEntry {
    public String figure;
    public String label;
    public CustomizedConfigurationItemTable table;

    final HomeActivity activity;

    ConfigItemEntry(HomeActivity activity) {
        this.activity = activity;
    }
}
