/*
 * Maps one photo record to the "photo" table. The record holds a required uuid, the creating user
 * as a foreign reference, a creation time, and three flags named committed, lost and disabled.
 * Each has a plain getter and setter with no checks. PhotoBelongTable rows refer to these rows to
 * attach a photo to its owners.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "photo")
public class PhotoTable implements BaseNonMetaTable
{
	/**
	 * All three flags default to false on a new instance, so each stays off unless its setter is
	 * called before the row is written.
	 */
	@AnnotationFieldCommunicationKey(value = "cmmttd")
	@DatabaseField(columnName = FIELD_NAME_COMMITTED)
	private boolean committed;
	public static final String FIELD_NAME_COMMITTED = "committed";
	
	/**
	 * Unlike OrderTable's createdTime, this column has no NOT NULL constraint, though as a
	 * primitive long it is still written as 0 when unset.
	 */
	@AnnotationFieldCommunicationKey(value = "crTm")
	@DatabaseField(columnName = FIELD_NAME_CREATED_TIME)
	private long createdTime;
	public static final String FIELD_NAME_CREATED_TIME = "createdTime";
	
	/**
	 * Only the user's id is stored. The UserTable on a photo read back holds just that id until it
	 * is refreshed through its DAO.
	 */
	@AnnotationFieldCommunicationKey(value = "creator")
	@DatabaseField(columnName = FIELD_NAME_CREATOR, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	private UserTable creator;
	public static final String FIELD_NAME_CREATOR = "creator";
	
	@AnnotationFieldCommunicationKey(value = "disabled")
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	private boolean disabled;
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@AnnotationFieldCommunicationKey(value = "id")
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	private long id;
	public static final String FIELD_NAME_ID = "id";
	
	@AnnotationFieldCommunicationKey(value = "lost")
	@DatabaseField(columnName = FIELD_NAME_LOST)
	private boolean lost;
	public static final String FIELD_NAME_LOST = "lost";
	
	/**
	 * The column is NOT NULL in the schema, so create fails if uuid was never set.
	 */
	@AnnotationFieldCommunicationKey(value = "uuid")
	@DatabaseField(columnName = FIELD_NAME_UUID, canBeNull = false)
	private String uuid;
	public static final String FIELD_NAME_UUID = "uuid";
	
	public boolean getCommitted()
	{
		return committed;
	}
	
	public long getCreatedTime()
	{
		return createdTime;
	}
	
	public UserTable getCreator()
	{
		return creator;
	}
	
	public boolean getDisabled()
	{
		return disabled;
	}
	
	public long getId()
	{
		return id;
	}
	
	public boolean getLost()
	{
		return lost;
	}
	
	public String getUuid()
	{
		return uuid;
	}
	
	public void setCommitted(boolean committed)
	{
		this.committed = committed;
	}
	
	public void setCreatedTime(long createdTime)
	{
		this.createdTime = createdTime;
	}
	
	public void setCreator(UserTable creator)
	{
		this.creator = creator;
	}
	
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public void setLost(boolean lost)
	{
		this.lost = lost;
	}
	
	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}
	
	/**
	 * Prints the creator by id only and null-checks it, since a photo built with new has no
	 * creator until setCreator is called.
	 */
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " { id=" + id
				+ ", uuid=" + uuid
				+ ", creator=" + (creator == null ? "null" : creator.getId())
				+ ", createdTime=" + createdTime
				+ ", committed=" + committed
				+ ", lost=" + lost
				+ ", disabled=" + disabled
				+ " }";
	}
}
