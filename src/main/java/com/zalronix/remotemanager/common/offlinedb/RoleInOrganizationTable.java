/*
 * Maps one row of roleInOrganizationMeta, recording that a user holds a role within an
 * organization. Unlike the other tables here, the three links are plain long ids rather than
 * ORMLite foreign fields. No related object is built or refreshed, and looking up the user, role
 * or organization is left to the caller.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * Keyed by id, which callers assign because it is not generated.
 */
@DatabaseTable(tableName = "roleInOrganizationMeta")
public class RoleInOrganizationTable {

    public static final String FIELD_NAME_DISABLED = "disabled";

    public static final String FIELD_NAME_ID = "id";

    public static final String FIELD_NAME_ORGANIZATION_ID = "organizationId";

    public static final String FIELD_NAME_ROLE_ID = "roleId";

    public static final String FIELD_NAME_USER_ID = "userId";

    /**
     * 用户在组织中的角色表的禁用标识。
     */
    @DatabaseField(columnName = RoleInOrganizationTable.FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey(value = "disabled")
    private boolean disabled;

    /**
     * 用户在组织中的角色表的标识。
     */
    @DatabaseField(columnName = RoleInOrganizationTable.FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey(value = "id")
    private long id;

    /**
     * 用户在组织中的角色表的组织标识。
     */
    @DatabaseField(canBeNull = false, columnName = RoleInOrganizationTable.FIELD_NAME_ORGANIZATION_ID)
    @AnnotationFieldCommunicationKey(value = "orgId")
    private long organizationId;

    /**
     * 用户在组织中的角色表的角色标识。
     */
    @DatabaseField(canBeNull = false, columnName = RoleInOrganizationTable.FIELD_NAME_ROLE_ID)
    @AnnotationFieldCommunicationKey(value = "roleId")
    private long roleId;

    /**
     * 用户在组织中的角色表的用户标识。
     */
    @DatabaseField(canBeNull = false, columnName = RoleInOrganizationTable.FIELD_NAME_USER_ID)
    @AnnotationFieldCommunicationKey(value = "usrId")
    private long userId;

    public boolean getDisabled() {

        return this.disabled;
    }

    public long getId() {

        return this.id;
    }

    /**
     * canBeNull = false on the three id fields adds NOT NULL to their columns. Being primitives,
     * they hold 0 when never set, and the database still accepts that 0.
     */
    public long getOrganizationId() {

        return this.organizationId;
    }

    public long getRoleId() {

        return this.roleId;
    }

    public long getUserId() {

        return this.userId;
    }

    public void setDisabled(final boolean disabled) {

        this.disabled = disabled;
    }

    public void setId(final long id) {

        this.id = id;
    }

    public void setOrganizationId(final long organizationId) {

        this.organizationId = organizationId;
    }

    public void setRoleId(final long roleId) {

        this.roleId = roleId;
    }

    public void setUserId(final long userId) {

        this.userId = userId;
    }

    /**
     * Shows the user, role and organization as raw ids, the same values stored in the row.
     */
    @Override
    public String toString() {

        return this.getClass().getSimpleName() + " { id=" + this.id + ", userId=" + this.userId + ", roleId=" + this.roleId
                + ", organizationId=" + this.organizationId + ", disabled=" + this.disabled + " }";
    }
}
