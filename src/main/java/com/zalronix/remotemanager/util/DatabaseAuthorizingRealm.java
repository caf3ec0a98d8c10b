package com.zalronix.remotemanager.util;

import android.util.Log;

import com.zalronix.remotemanager.common.microrbac.MicroAuthorizationInfo;
import com.zalronix.remotemanager.common.microrbac.MicroAuthorizingRealm;
import com.zalronix.remotemanager.common.microrbac.MicroOrganization;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroRole;
import com.zalronix.remotemanager.common.microrbac.MicroSubject;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.RoleInOrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.RoleTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 从当前账号的离线数据库读取组织、角色和角色分配的权限数据源。Disabled rows count as absent. A
 * role's permissions column holds its permissions separated by ';', each in MicroPermission's text
 * form, e.g. "customer,*,v:read;order,=,=:add".
 */
public class DatabaseAuthorizingRealm implements MicroAuthorizingRealm {

    private static final String TAG = "DatabaseAuthorizingRealm";

    private static final String PERMISSION_DIVIDER = ";";

    private OfflineDbHelper getDbHelper() {
        return AccountManager.getInstance().getDbHelper();
    }

    @Override
    public MicroAuthorizationInfo doGetAuthorizationInfo(MicroSubject subject) {
        MicroAuthorizationInfo info = new MicroAuthorizationInfo();
        try {
            List<RoleInOrganizationTable> rows = getDbHelper().getCachedDao(RoleInOrganizationTable.class)
                    .queryBuilder().where()
                    .eq(RoleInOrganizationTable.FIELD_NAME_USER_ID, subject.getId())
                    .and().eq(RoleInOrganizationTable.FIELD_NAME_DISABLED, false)
                    .query();
            for (RoleInOrganizationTable row : rows) {
                info.addRoleToOrganization(row.getOrganizationId(), row.getRoleId());
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }
        return info;
    }

    @Override
    public MicroRole doGetRole(long roleId) {
        try {
            RoleTable row = getDbHelper().getCachedDao(RoleTable.class).queryForId(roleId);
            if (row == null || row.getDisabled()) {
                return null;
            }
            MicroRole role = new MicroRole(row.getId());
            role.setExtension(row.getExtension());
            for (MicroPermission permission : parsePermissions(row.getPermissions())) {
                role.addPermission(permission);
            }
            return role;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            return null;
        }
    }

    @Override
    public Collection<Long> doGetRoleIdsOwnOneOfPermissions(Collection<MicroPermission> permissions) {
        Collection<Long> roleIds = new HashSet<>();
        // permissions are compared by their text form, which is the same for equal fields
        HashSet<String> wanted = new HashSet<>();
        for (MicroPermission permission : permissions) {
            wanted.add(permission.toString());
        }
        try {
            List<RoleTable> roles = getDbHelper().getCachedDao(RoleTable.class)
                    .queryForEq(RoleTable.FIELD_NAME_DISABLED, false);
            for (RoleTable role : roles) {
                for (MicroPermission permission : parsePermissions(role.getPermissions())) {
                    if (wanted.contains(permission.toString())) {
                        roleIds.add(role.getId());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }
        return roleIds;
    }

    /**
     * Builds the whole tree that holds the organization and returns its root; null when the
     * organization is unknown.
     */
    @Override
    public MicroOrganization doGetRootOrganization(long orgId) {
        try {
            List<OrganizationTable> organizations = getDbHelper().getCachedDao(OrganizationTable.class)
                    .queryForEq(OrganizationTable.FIELD_NAME_DISABLED, false);
            Map<Long, Long> parentIds = new HashMap<>();
            Map<Long, List<Long>> childIds = new HashMap<>();
            for (OrganizationTable organization : organizations) {
                parentIds.put(organization.getId(), organization.getParent() == null ? null : organization.getParent().getId());
            }
            if (!parentIds.containsKey(orgId)) {
                return null;
            }
            for (Map.Entry<Long, Long> entry : parentIds.entrySet()) {
                if (entry.getValue() != null && parentIds.containsKey(entry.getValue())) {
                    List<Long> children = childIds.get(entry.getValue());
                    if (children == null) {
                        children = new ArrayList<>();
                        childIds.put(entry.getValue(), children);
                    }
                    children.add(entry.getKey());
                }
            }
            // climb to the top; a parent that is missing or disabled ends the climb
            long rootId = orgId;
            HashSet<Long> visited = new HashSet<>();
            while (visited.add(rootId) && parentIds.get(rootId) != null && parentIds.containsKey(parentIds.get(rootId))) {
                rootId = parentIds.get(rootId);
            }
            MicroOrganization root = new MicroOrganization(rootId, null);
            addChildren(root, childIds);
            return root;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            return null;
        }
    }

    private void addChildren(MicroOrganization node, Map<Long, List<Long>> childIds) {
        List<Long> children = childIds.get(node.getId());
        if (children != null) {
            for (long childId : children) {
                MicroOrganization child = new MicroOrganization(childId, node);
                node.addSubOrganization(child);
                addChildren(child, childIds);
            }
        }
    }

    @Override
    public Collection<Long> doGetSubjectIdsOwnOneOfRolesInOrganization(Collection<Long> roleIds, Long organizationId) {
        Collection<Long> subjectIds = new HashSet<>();
        try {
            List<RoleInOrganizationTable> rows = getDbHelper().getCachedDao(RoleInOrganizationTable.class)
                    .queryBuilder().where()
                    .in(RoleInOrganizationTable.FIELD_NAME_ROLE_ID, roleIds)
                    .and().eq(RoleInOrganizationTable.FIELD_NAME_ORGANIZATION_ID, organizationId)
                    .and().eq(RoleInOrganizationTable.FIELD_NAME_DISABLED, false)
                    .query();
            for (RoleInOrganizationTable row : rows) {
                subjectIds.add(row.getUserId());
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }
        return subjectIds;
    }

    /**
     * Empty and malformed parts are logged and left out.
     */
    private static List<MicroPermission> parsePermissions(String text) {
        List<MicroPermission> permissions = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(PERMISSION_DIVIDER)) {
                part = part.trim();
                if (!part.isEmpty()) {
                    try {
                        permissions.add(new MicroPermission(part));
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "bad permission " + part + ", err=" + e.toString());
                    }
                }
            }
        }
        return permissions;
    }
}
