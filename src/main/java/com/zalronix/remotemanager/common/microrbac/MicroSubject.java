/*
 * Holds one user's roles per organization, resolved once at construction through the singleton
 * security manager's authorizing realm and its role lookup. Queries read that map: roles per
 * organization, roles filtered by an extension tag, and a membership test for one role in one
 * organization. Permission questions go back to the security manager. getPermittedOrganizations
 * walks the subtree under each organization where the user holds roles and collects every
 * organization that passes the permission check.
 */
package com.zalronix.remotemanager.common.microrbac;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MicroSubject implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private long id;
	/**
	 * Organization id to the roles held there. It is null when the realm returns no authorization
	 * info, and it never stores a null or empty role collection.
	 */
	private Map<Long, Collection<MicroRole>> rolesInOrganization;
	
	/**
	 * Leaves id at 0 and the role map null, so every query answers as for a subject with no roles.
	 */
	@SuppressWarnings("unused")
	private MicroSubject() {
	}
	
	MicroSubject(long userId) {
		this.id = userId;
		// Construction needs the singleton security manager to be set up with a realm, because the
		// realm is called here with a subject whose id is already set.
		MicroAuthorizationInfo authorizationInfo = MicroSecurityManager.getInstance().
				getAuthorizingRealm().doGetAuthorizationInfo(this);
		if (authorizationInfo != null) {
			rolesInOrganization = new HashMap<Long, Collection<MicroRole>>();
			Map<Long, Collection<Long>> rolesInOrg =
					authorizationInfo.getRolesInOrganization();
			Set<Long> orgIdSet = rolesInOrg.keySet();
			for (Long orgId : orgIdSet) {
				Collection<Long> roleIds = rolesInOrg.get(orgId);
				// Resolves role ids to role objects. An organization where none resolve is left
				// out, so hasRoleInOrganization returns false there and getPermittedOrganizations
				// does not walk it.
				Collection<MicroRole> roles =
						MicroSecurityManager.getInstance().getRoles(roleIds);
				if (roles != null && !roles.isEmpty()) {
					rolesInOrganization.put(orgId, roles);
				}
			}
		}
	}
	
	/**
	 * Depth-first walk: the node is checked first, then every child recursively, each with its own
	 * permission check. Using a Set removes duplicates when assigned organizations overlap in the
	 * tree.
	 */
	private void loadSubPermittedNodes(MicroOrganization node,
			MicroPermission permission, Set<Long> result) {
		if (isPermittedInOrganization(node.getId(), permission)) {
			result.add(node.getId());
		}
		if (node.getSubOrganizations() != null && !node.getSubOrganizations().isEmpty()) {
			for (MicroOrganization subNode : node.getSubOrganizations()) {
				loadSubPermittedNodes(subNode, permission, result);
			}
		}
	}
	
	public long getId() {
		return id;
	}
	
	/**
	 * Returns null, not an empty set, when nothing is permitted. Example: roles only in org 1,
	 * whose children are 2 and 3, with the permission passing for 1 and 3, gives {1, 3}.
	 */
	public Collection<Long> getPermittedOrganizations(MicroPermission permission) {
		Set<Long> result = new HashSet<Long>();
		if (rolesInOrganization != null && !rolesInOrganization.isEmpty()) {
			Set<Long> orgIds = rolesInOrganization.keySet();
			for (Long orgId : orgIds) {
				MicroOrganization org = MicroSecurityManager.getInstance().getOrganization(orgId);
				loadSubPermittedNodes(org, permission, result);
			}
		}
		return result.isEmpty() ? null : result;
	}
	
	public Map<Long, Collection<MicroRole>> getRolesInOrganization() {
		return rolesInOrganization;
	}
	
	/**
	 * A role matches when its extension contains the argument followed by a colon anywhere in it.
	 * For example, "sales" matches both "sales:view" and "presales:view". Organizations with no
	 * match are absent, and the result is an empty map, never null.
	 */
	public Map<Long, Collection<MicroRole>> getRolesInOrganizationWithExtension(String extension) {
		Map<Long, Collection<MicroRole>> rolesInSpecifiedOrg =
				new HashMap<Long, Collection<MicroRole>>();
		if (rolesInOrganization != null && !rolesInOrganization.isEmpty()) {
			Set<Long> orgIds = rolesInOrganization.keySet();
			for (Long orgId : orgIds) {
				Collection<MicroRole> roles = rolesInOrganization.get(orgId);
				if (roles != null && !roles.isEmpty()) {
					for (MicroRole role : roles) {
						if (role.getExtension() != null && role.getExtension().contains(extension + ":")) {
							Collection<MicroRole> existedRoles = rolesInSpecifiedOrg.get(orgId);
							if (existedRoles == null) {
								existedRoles = new HashSet<MicroRole>();
								rolesInSpecifiedOrg.put(orgId, existedRoles);
							}
							existedRoles.add(role);
						}
					}
				}
			}
		}
		return rolesInSpecifiedOrg;
	}
	
	/**
	 * Linear scan of one organization's roles by id; parent or child organizations are not
	 * consulted.
	 */
	public boolean hasRoleInOrganization(long roleId, long organizationId) {
		if (rolesInOrganization != null) {
			Collection<MicroRole> roles = rolesInOrganization.get(organizationId);
			if (roles != null) {
				for (MicroRole role : roles) {
					if (role.getId() == roleId) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Delegates entirely to the security manager, passing this subject and the organization id.
	 */
	public boolean isPermittedInOrganization(long organizationId, MicroPermission permission) {
		MicroSecurityManager securityManager = MicroSecurityManager.getInstance();
		return securityManager.isSubjectPermittedInOrganization(this, permission, organizationId);
	}
	
}
