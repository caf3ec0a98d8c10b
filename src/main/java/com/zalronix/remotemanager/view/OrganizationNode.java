package com.zalronix.remotemanager.view;

import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;

import java.util.ArrayList;

/**
 * One organization in an OrganizationUserSelector tree. level stays -1 until buildTree numbers
 * it; scope is the resource id the organization is permitted under, 0 once permitted under
 * several.
 */
final class OrganizationNode {
    final OrganizationUserSelector selector;
    final OrganizationTable organization;
    final OrganizationNode parent;
    ArrayList<OrganizationNode> children;
    boolean permitted;
    boolean selectable;
    int scope;
    int level = -1;

    OrganizationNode(OrganizationUserSelector selector, OrganizationTable organization, OrganizationNode parent) {
        this.selector = selector;
        this.organization = organization;
        this.parent = parent;
    }
}
