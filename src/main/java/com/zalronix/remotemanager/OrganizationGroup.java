package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;

import java.util.List;

final class OrganizationGroup {
    OrganizationTable organization;
    List<ConfigItemEntry> children;

    final HomeActivity activity;

    OrganizationGroup(HomeActivity activity) {
        this.activity = activity;
    }
}
