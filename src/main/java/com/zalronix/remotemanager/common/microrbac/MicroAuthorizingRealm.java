/*
 * Lists the lookups a data source supplies: a subject's roles per organization, single roles,
 * roles holding any of several permissions, the root of a tree, and subjects holding given roles
 * in one organization.
 */
package com.zalronix.remotemanager.common.microrbac;

import java.util.Collection;

public interface MicroAuthorizingRealm {
    MicroAuthorizationInfo doGetAuthorizationInfo(MicroSubject subject);

    MicroRole doGetRole(long roleId);

    Collection<Long> doGetRoleIdsOwnOneOfPermissions(Collection<MicroPermission> permissions);

    MicroOrganization doGetRootOrganization(long orgId);

    Collection<Long> doGetSubjectIdsOwnOneOfRolesInOrganization(Collection<Long> roleIds, Long organizationId);
}
