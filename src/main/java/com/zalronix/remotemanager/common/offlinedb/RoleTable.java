/*
 * Maps one role row of the roleMeta table, holding its name, a permissions string and an optional
 * extension string, with plain accessors. The permissions and extension text are stored as given;
 * nothing here parses or checks them.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * Keyed by id, which callers set because it is not generated.
 */
@DatabaseTable(tableName = "roleMeta")
public class RoleTable {

    public static final String FIELD_NAME_DISABLED = "disabled";

    public static final String FIELD_NAME_EXTENSION = "extension";

    public static final String FIELD_NAME_ID = "id";

    public static final String FIELD_NAME_NAME = "name";

    public static final String FIELD_NAME_PERMISSIONS = "permissions";

    /**
     * 角色表的禁用标识。
     */
    @DatabaseField(columnName = RoleTable.FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey(value = "disabled")
    private boolean disabled;

    /**
     * 角色表的扩展信息。
     */
    @DatabaseField(columnName = RoleTable.FIELD_NAME_EXTENSION)
    @AnnotationFieldCommunicationKey(value = "extension")
    private String extension;

    /**
     * 角色表的标识。
     */
    @DatabaseField(columnName = RoleTable.FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey(value = "id")
    private long id;

    /**
     * 角色表的角色名称。
     */
    @DatabaseField(canBeNull = false, columnName = RoleTable.FIELD_NAME_NAME)
    @AnnotationFieldCommunicationKey(value = "name")
    private String name;

    /**
     * 角色表的权限集。
     */
    @DatabaseField(canBeNull = false, columnName = RoleTable.FIELD_NAME_PERMISSIONS)
    @AnnotationFieldCommunicationKey(value = "permissions")
    private String permissions;

    public boolean getDisabled() {

        return this.disabled;
    }

    public String getExtension() {

        return this.extension;
    }

    public long getId() {

        return this.id;
    }

    public String getName() {

        return this.name;
    }

    /**
     * name and permissions are declared canBeNull = false, so a role cannot be created with either
     * left null. extension has no such rule and may be null.
     */
    public String getPermissions() {

        return this.permissions;
    }

    public void setDisabled(final boolean disabled) {

        this.disabled = disabled;
    }

    public void setExtension(final String extension) {

        this.extension = extension;
    }

    public void setId(final long id) {

        this.id = id;
    }

    public void setName(final String name) {

        this.name = name;
    }

    public void setPermissions(final String permissions) {

        this.permissions = permissions;
    }

    /**
     * Prints the whole permissions and extension text, so the output grows with them.
     */
    @Override
    public String toString() {

        return this.getClass().getSimpleName() + " { id=" + this.id + ", name=" + this.name + ", permissions=" + this.permissions
                + ", extension=" + this.extension + ", disabled=" + this.disabled + " }";
    }

}
