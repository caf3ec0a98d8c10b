/*
 * Answers role-based access questions over organization trees through one shared instance. init
 * must run before other calls, since realm and cache stay null until then. Organization trees come
 * from the realm as a root node and are cached node by node under "organization_" plus the id;
 * roles are cached under "role_" and subjects under "subject_", and the clear methods evict those
 * keys. Organization and role lookups read the cache first and ask the realm only on a miss.
 * Queries cover the lowest common ancestor of several organizations, all descendants of one, which
 * subjects hold a permission in an organization, and whether one subject does.
 */
package com.zalronix.remotemanager.common.microrbac;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public class MicroSecurityManager {
    /**
     * Created eagerly at class load, so getInstance returns it even before init has supplied a
     * realm.
     */
    private static MicroSecurityManager INSTANCE = new MicroSecurityManager();
    private MicroAuthorizingRealm realm;
    private final static String ORGANIZATION_CACHE_PREFIX = "organization_";
    private final static String SUBJECT_CACHE_PREFIX = "subject_";
    private final static String ROLE_CACHE_PREFIX = "role_";

    private MicroCache cache;

    private MicroSecurityManager() {
    }

    public static MicroSecurityManager getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("MicroSecurityManager must have been initialized.");
        }
        return INSTANCE;
    }

    /**
     * Follows parent links upward recursively and returns the node that has no parent.
     */
    private MicroOrganization getRootOrganization(MicroOrganization org) {
        MicroOrganization parentOrg = org.getParent();
        if (parentOrg != null) {
            return getRootOrganization(parentOrg);
        } else {
            return org;
        }
    }

    /**
     * Synchronized on the class so concurrent init calls do not interleave. Returns -1 and leaves
     * earlier settings unchanged when realm is null, otherwise 0. A null cache is replaced by a
     * new SimpleCache, and each call swaps in the new realm and cache without copying old entries.
     */
    public static int init(MicroAuthorizingRealm realm, MicroCache cache) {
        synchronized (MicroSecurityManager.class) {
            if (realm == null) {
                return -1;
            }
            INSTANCE.realm = realm;
            if (cache == null) {
                INSTANCE.cache = new SimpleCache();
            } else {
                INSTANCE.cache = cache;
            }
            return 0;
        }
    }

    /**
     * Expects every match's ancestor to sit at the same depth of one tree. If the ancestors are
     * not all the same object, each moves up one level and the search repeats; identity comparison
     * works because all matches come from one loaded tree. Example: ancestors B and C, both
     * children of A, differ, so both become A and A is returned. An empty collection returns null.
     */
    private MicroOrganization searchForLeastCommonAncestor(Collection<OrganizationMatch> matches) {
        MicroOrganization ancestor = null;
        boolean sameAncestors = true;
        for (OrganizationMatch match : matches) {
            if (null == ancestor) {
                ancestor = match.ancestor;
            } else {
                if (match.ancestor != ancestor) {
                    sameAncestors = false;
                    break;
                }
            }
        }
        if (!sameAncestors) {
            for (OrganizationMatch match : matches) {
                match.depth--;
                match.ancestor = match.ancestor.getParent();
            }
            ancestor = searchForLeastCommonAncestor(matches);
        }
        return ancestor;
    }

    /**
     * Depth-first search from org. A match starts with target and ancestor both at the found node,
     * and depth counts edges from the start node, which is 0. The first hit in iteration order is
     * returned, or null if there is none.
     */
    private OrganizationMatch searchMicroOrgById(MicroOrganization org, long id, int currentDepth) {
        if (id == org.getId()) {
            OrganizationMatch match = new OrganizationMatch(this);
            match.target = org;
            match.ancestor = org;
            match.depth = currentDepth;
            return match;
        } else {
            if (org.getSubOrganizations() != null && !org.getSubOrganizations().isEmpty()) {
                for (MicroOrganization subOrg : org.getSubOrganizations()) {
                    OrganizationMatch match = searchMicroOrgById(subOrg, id, currentDepth + 1);
                    if (match != null) {
                        return match;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Caches the node and every descendant under their own ids, parent before children, so one
     * realm call fills the cache for the whole tree; null input does nothing.
     */
    private void traverse(MicroOrganization organization) {
        if (organization != null) {
            cache.set(ORGANIZATION_CACHE_PREFIX + organization.getId(), organization);
            Collection<MicroOrganization> subOrganizations = organization.getSubOrganizations();
            if (subOrganizations != null && !subOrganizations.isEmpty()) {
                for (MicroOrganization subOrg : subOrganizations) {
                    traverse(subOrg);
                }
            }
        }
    }

    /**
     * The cached node must be read before it is deleted so its children can be found, and
     * recursion then clears each descendant. If the node is not cached, none of its descendants
     * are cleared, and ancestors are never touched.
     */
    public void clearOrganizationTreeCache(long orgId) {
        MicroOrganization parentOrg = cache.get(ORGANIZATION_CACHE_PREFIX + orgId, MicroOrganization.class);
        cache.delete(ORGANIZATION_CACHE_PREFIX + orgId);
        if (parentOrg != null) {
            if (parentOrg.getSubOrganizations() != null) {
                for (MicroOrganization subOrg : parentOrg.getSubOrganizations()) {
                    clearOrganizationTreeCache(subOrg.getId());
                }
            }
        }
    }

    public void clearRoleCache(long roleId) {
        cache.delete(ROLE_CACHE_PREFIX + roleId);
    }

    public void clearSubjectCache(long subjectId) {
        cache.delete(SUBJECT_CACHE_PREFIX + subjectId);
    }

    MicroAuthorizingRealm getAuthorizingRealm() {
        return realm;
    }

    /**
     * Returns the deepest organization that contains all known ids. It returns null for null or
     * empty input, when no id is known, or when the ids sit in trees with different root ids.
     * Unknown ids are skipped, and each lookup may load a whole tree from the realm.
     */
    public MicroOrganization getLeastCommonAncestors(Collection<Long> orgIds) {
        if (orgIds == null || orgIds.isEmpty()) {
            return null;
        }
        MicroOrganization rootOrg = null;
        for (long orgId : orgIds) {
            MicroOrganization org = getOrganization(orgId);
            if (org == null) {
                continue;
            }
            if (rootOrg == null) {
                rootOrg = getRootOrganization(org);
            } else {
                MicroOrganization anotherOrg = getRootOrganization(org);
                if (rootOrg.getId() != anotherOrg.getId()) {
                    return null;
                }
            }
        }
        if (rootOrg == null) {
            return null;
        }
        // Each id is searched again from the shared root, so all matches point at the same node
        // objects and carry their depth from that root.
        Collection<OrganizationMatch> matches = new HashSet<>();
        for (long orgId : orgIds) {
            OrganizationMatch match = searchMicroOrgById(rootOrg, orgId, 0);
            if (match != null) {
                matches.add(match);
            } else {
                System.out.println("Error: unknown organization " + orgId);
            }
        }
        // If any id is the root itself, at depth 0, the root is the answer and the loop returns at
        // once.
        int minDepth = Integer.MAX_VALUE;
        for (OrganizationMatch match : matches) {
            if (minDepth > match.depth) {
                minDepth = match.depth;
            }
            if (minDepth == 0) {
                return match.target;
            }
        }
        // Deeper matches are lifted to the shallowest depth before the shared climb. Example: in
        // R→A→{B→D, C}, ids D (depth 3) and C (depth 2) give minDepth 2. D lifts to B, B and C
        // differ, both lift to A, and A is returned.
        if (minDepth > 0) {
            for (OrganizationMatch match : matches) {
                while (match.depth > minDepth) {
                    match.depth--;
                    match.ancestor = match.ancestor.getParent();
                }
            }
            return searchForLeastCommonAncestor(matches);
        } else {
            return null;
        }
    }

    /**
     * Returns the ids of all descendants, not the organization itself, gathered by recursion
     * through the cache. It returns null, not an empty set, when the organization cannot be found
     * or has no children. Example: A with children B and C, and D under B, gives {B, C, D}.
     */
    public Collection<Long> getOffspringOrganizations(long organizationId) {
        MicroOrganization parentOrg = cache.get(ORGANIZATION_CACHE_PREFIX + organizationId, MicroOrganization.class);
        if (parentOrg == null) {
            // On a miss the realm supplies the root of the tree that contains this id, and the
            // whole tree is cached, so the second lookup finds the node if the realm knows the id.
            traverse(realm.doGetRootOrganization(organizationId));
            parentOrg = cache.get(ORGANIZATION_CACHE_PREFIX + organizationId, MicroOrganization.class);
        }
        if (parentOrg != null) {
            Collection<MicroOrganization> children = parentOrg.getSubOrganizations();
            if (children != null && !children.isEmpty()) {
                Collection<Long> offspringIds = new HashSet<>();
                for (MicroOrganization childOrg : children) {
                    offspringIds.add(childOrg.getId());
                    Collection<Long> childOffsprings = getOffspringOrganizations(childOrg.getId());
                    if (childOffsprings != null && !childOffsprings.isEmpty()) {
                        offspringIds.addAll(childOffsprings);
                    }
                }
                return offspringIds;
            }
        }
        return null;
    }

    /**
     * Uses the same cache-then-realm lookup and may still return null when the realm has no tree
     * holding the id.
     */
    public MicroOrganization getOrganization(long organizationId) {
        MicroOrganization organization = cache.get(ORGANIZATION_CACHE_PREFIX + organizationId, MicroOrganization.class);
        if (organization == null) {
            traverse(realm.doGetRootOrganization(organizationId));
            organization = cache.get(ORGANIZATION_CACHE_PREFIX + organizationId, MicroOrganization.class);
        }
        return organization;
    }

    /**
     * Collects the subjects that hold the permission in this organization in two passes. The first
     * pass finds roles granting it, or a broader variant, that are assigned directly in the
     * organization. The second finds pass-down roles assigned in each ancestor. Matching
     * permissions to roles is left to the realm, and the result is never null but may be empty.
     */
    public Collection<Long> getPermittedSubjectIdsInOrganization(MicroPermission permission, long organizationId) {

        Collection<Long> subjectIds = new HashSet<>();
        Collection<MicroPermission> permissionsToBeCompared = new HashSet<>();
        permissionsToBeCompared.add(permission);

        // Broader variants also count: an unlimited subject limitation covers a limited one, and
        // pass-down covers equal. Example: for "doc,=,=:read" it also queries "doc,*,=:read",
        // "doc,=,v:read" and "doc,*,v:read".
        if (permission.getResource().getOwnerSubjectLimitation() != MicroResource.OWNER_SUBJECT_LIMITATION_UNLIMITED) {
            permissionsToBeCompared.add(new MicroPermission(new MicroResource(permission.getResource().getName(), MicroResource.OWNER_SUBJECT_LIMITATION_UNLIMITED, permission.getResource().getOwnerOrganizationLimitation()), permission.getAction()));

            if (permission.getResource().getOwnerOrganizationLimitation() != MicroResource.OWNER_ORGANIZATION_LIMITATION_PASS_DOWN) {
                permissionsToBeCompared.add(new MicroPermission(new MicroResource(permission.getResource().getName(), MicroResource.OWNER_SUBJECT_LIMITATION_UNLIMITED, MicroResource.OWNER_ORGANIZATION_LIMITATION_PASS_DOWN), permission.getAction()));
                permissionsToBeCompared.add(new MicroPermission(new MicroResource(permission.getResource().getName(), permission.getResource().getOwnerSubjectLimitation(), MicroResource.OWNER_ORGANIZATION_LIMITATION_PASS_DOWN), permission.getAction()));
            }
        } else {
            if (permission.getResource().getOwnerOrganizationLimitation() != MicroResource.OWNER_ORGANIZATION_LIMITATION_PASS_DOWN) {
                permissionsToBeCompared.add(new MicroPermission(new MicroResource(permission.getResource().getName(), permission.getResource().getOwnerSubjectLimitation(), MicroResource.OWNER_ORGANIZATION_LIMITATION_PASS_DOWN), permission.getAction()));
            }
        }

        Collection<Long> relatedRoleIds = new HashSet<>();
        if (!permissionsToBeCompared.isEmpty()) {
            Collection<Long> roleIds = realm.doGetRoleIdsOwnOneOfPermissions(permissionsToBeCompared);
            if (roleIds != null && !roleIds.isEmpty()) {
                relatedRoleIds.addAll(roleIds);
            }
        }

        if (!relatedRoleIds.isEmpty()) {
            // Only subjects holding a role in exactly this organization are found here; ancestors
            // are handled in the next pass.
            Collection<Long> subjects = realm.doGetSubjectIdsOwnOneOfRolesInOrganization(relatedRoleIds, organizationId);
            if (subjects != null && !subjects.isEmpty()) {
                subjectIds.addAll(subjects);
            }
        }

        // Pass-down permissions held in any ancestor organization also apply here
        permissionsToBeCompared = new HashSet<>();
        // Only pass-down forms can reach down from an ancestor: for "doc,=,=:read" these are
        // "doc,=,v:read" and "doc,*,v:read".
        permissionsToBeCompared.add(new MicroPermission(new MicroResource(permission.getResource().getName(), permission.getResource().getOwnerSubjectLimitation(), MicroResource.OWNER_ORGANIZATION_LIMITATION_PASS_DOWN), permission.getAction()));
        if (permission.getResource().getOwnerSubjectLimitation() != MicroResource.OWNER_SUBJECT_LIMITATION_UNLIMITED) {
            permissionsToBeCompared.add(new MicroPermission(new MicroResource(permission.getResource().getName(), MicroResource.OWNER_SUBJECT_LIMITATION_UNLIMITED, MicroResource.OWNER_ORGANIZATION_LIMITATION_PASS_DOWN), permission.getAction()));
        }

        if (!permissionsToBeCompared.isEmpty()) {
            // The organization must be cached before its parent links can be followed, so a miss
            // loads its tree from the realm.
            MicroOrganization parentOrg = cache.get(ORGANIZATION_CACHE_PREFIX + organizationId, MicroOrganization.class);
            if (parentOrg == null) {
                traverse(realm.doGetRootOrganization(organizationId));
                parentOrg = cache.get(ORGANIZATION_CACHE_PREFIX + organizationId, MicroOrganization.class);
            }
            while (parentOrg != null) {
                // Moving to the parent before querying skips the organization itself, which the
                // first pass covered; the walk ends after the root.
                parentOrg = parentOrg.getParent();
                if (parentOrg == null) {
                    break;
                }
                // The role query has the same arguments at every level, so the realm is asked it
                // once per ancestor.
                Collection<Long> roleIds = realm.doGetRoleIdsOwnOneOfPermissions(permissionsToBeCompared);
                if (roleIds != null && !roleIds.isEmpty()) {
                    Collection<Long> subjects = realm.doGetSubjectIdsOwnOneOfRolesInOrganization(roleIds, parentOrg.getId());
                    if (subjects != null && !subjects.isEmpty()) {
                        subjectIds.addAll(subjects);
                    }
                }
            }
        }
        return subjectIds;
    }

    /**
     * Returns null for null or empty input, otherwise a set of the roles found. Each id is read
     * from the cache or fetched from the realm and then cached, and ids the realm does not know
     * are left out.
     */
    Collection<MicroRole> getRoles(Collection<Long> roleIds) {
        Collection<MicroRole> roles = null;
        if (roleIds != null && !roleIds.isEmpty()) {
            roles = new HashSet<>();
            for (long roleId : roleIds) {
                MicroRole role = cache.get(ROLE_CACHE_PREFIX + roleId, MicroRole.class);
                if (role == null) {
                    role = realm.doGetRole(roleId);
                    if (role != null) {
                        cache.set(ROLE_CACHE_PREFIX + roleId, role);
                        roles.add(role);
                    }
                } else {
                    roles.add(role);
                }
            }
        }
        return roles;
    }

    /**
     * Never returns null: an uncached subject is created from its id alone and cached, without
     * calling the realm here.
     */
    public MicroSubject getSubject(long subjectId) {
        MicroSubject subject = cache.get(SUBJECT_CACHE_PREFIX + subjectId, MicroSubject.class);
        if (subject == null) {
            subject = new MicroSubject(subjectId);
            cache.set(SUBJECT_CACHE_PREFIX + subjectId, subject);
        }
        return subject;
    }

    /**
     * Grants when a role the subject holds in some owner organization has a permission that
     * implies the request, and the target is the owner or lies below it. Pass-down role
     * permissions apply anywhere in the owner's subtree, and the others apply only when the owner
     * is the target. Roles held in organizations below the target do not count.
     */
    boolean isSubjectPermittedInOrganization(MicroSubject subject, MicroPermission permission, long organizationId) {
        Map<Long, Collection<MicroRole>> rolesOfSubject = subject.getRolesInOrganization();
        if (rolesOfSubject != null && !rolesOfSubject.isEmpty()) {
            for (long ownerOrgId : rolesOfSubject.keySet()) {
                boolean containedInSameTree = false;
                // Owner organizations are loaded through the cache, with their tree fetched from
                // the realm on a miss; an owner that cannot be found is skipped.
                MicroOrganization ownerOrg = cache.get(ORGANIZATION_CACHE_PREFIX + ownerOrgId, MicroOrganization.class);
                if (ownerOrg == null) {
                    traverse(realm.doGetRootOrganization(ownerOrgId));
                    ownerOrg = cache.get(ORGANIZATION_CACHE_PREFIX + ownerOrgId, MicroOrganization.class);
                }
                if (ownerOrg != null) {
                    if (ownerOrg.include(organizationId)) {
                        containedInSameTree = true;
                    }
                }
                if (containedInSameTree) {
                    Collection<MicroRole> rolesInSameTree = rolesOfSubject.get(ownerOrgId);
                    if (rolesInSameTree != null) {
                        for (MicroRole role : rolesInSameTree) {
                            if (role != null) {
                                Collection<MicroPermission> rolePermissions = role.getPermissions();
                                if (rolePermissions != null && !rolePermissions.isEmpty()) {
                                    for (MicroPermission rolePermission : rolePermissions) {
                                        // Example: a role in A with "doc,*,v:read" grants
                                        // "doc,=,=:read" in D below A, but with "doc,*,=:read" it
                                        // grants that request only in A itself.
                                        if (rolePermission.getResource().getOwnerOrganizationLimitation() ==
                                                MicroResource.OWNER_ORGANIZATION_LIMITATION_PASS_DOWN) {
                                            if (rolePermission.implies(permission)) {
                                                return true;
                                            }
                                        } else {
                                            if (rolePermission.implies(permission) && ownerOrgId == organizationId) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

}
