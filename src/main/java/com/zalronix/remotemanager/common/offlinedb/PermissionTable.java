/*
 * Maps one permission entry to the "permissionMeta" table as an id, a description and a disabled
 * flag, each with a getter and setter. Unlike the other mapped classes here, it does not implement
 * BaseNonMetaTable.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "permissionMeta")
public class PermissionTable
{
	/**
	 * The column is NOT NULL in the schema, so a description must be set before the row is
	 * created.
	 */
	@AnnotationFieldCommunicationKey(value = "dscrptn")
	@DatabaseField(columnName = FIELD_NAME_DESCRIPTION, canBeNull = false)
	private String description;
	public static final String FIELD_NAME_DESCRIPTION = "description";
	
	/**
	 * The flag defaults to false on a new instance.
	 */
	@AnnotationFieldCommunicationKey(value = "disabled")
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	private boolean disabled;
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	/**
	 * The primary key is supplied by the caller, not generated.
	 */
	@AnnotationFieldCommunicationKey(value = "id")
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	private long id;
	public static final String FIELD_NAME_ID = "id";
	
	public String getDescription()
	{
		return description;
	}
	
	public boolean getDisabled()
	{
		return disabled;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " { id=" + id
				+ ", description=" + description
				+ ", disabled=" + disabled + " }";
	}
}
