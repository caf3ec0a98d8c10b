package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;

import java.util.List;

final class OrganizationNode {
    OrganizationTable organization;
    List<OrganizationNode> children;

    final HomeActivity activity;

    OrganizationNode(HomeActivity activity) {
        this.activity = activity;
    }
}
