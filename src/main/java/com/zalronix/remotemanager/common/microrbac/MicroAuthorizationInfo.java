/*
 * Records which role ids a subject holds in each organization, keyed by organization id. Each
 * organization's roles sit in a hash set, so adding the same role twice keeps one entry.
 * getRolesInOrganization returns the map itself rather than a copy.
 */
package com.zalronix.remotemanager.common.microrbac;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MicroAuthorizationInfo {
    private Map<Long, Collection<Long>> rolesInOrganization = new HashMap<>();

    public void addRoleToOrganization(long organizationId, long roleId) {
        Collection<Long> roles = rolesInOrganization.get(organizationId);
        if (roles == null) {
            roles = new HashSet<>();
            rolesInOrganization.put(organizationId, roles);
        }
        roles.add(roleId);
    }

    public Map<Long, Collection<Long>> getRolesInOrganization() {
        return rolesInOrganization;
    }
}
