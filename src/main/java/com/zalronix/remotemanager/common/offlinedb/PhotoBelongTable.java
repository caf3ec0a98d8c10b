/*
 * Maps a link between a photo and its owner to the "photoBelng" table. The owner is held as a
 * plain ownerId plus an ownerType enum rather than as a foreign key, so one table can point at
 * owners of different kinds. The photo itself is a foreign reference to a PhotoTable row, stored
 * by its id.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;

@DatabaseTable(tableName = "photoBelng")
public class PhotoBelongTable implements BaseNonMetaTable
{
	@AnnotationFieldCommunicationKey(value = "disabled")
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	private boolean disabled;
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@AnnotationFieldCommunicationKey(value = "id")
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	private long id;
	public static final String FIELD_NAME_ID = "id";
	
	/**
	 * Not a foreign key, so the database does not check that an owner with this id exists. The id
	 * only has meaning together with ownerType, since the same number can name owners of different
	 * types.
	 */
	@AnnotationFieldCommunicationKey(value = "ownerId")
	@DatabaseField(columnName = FIELD_NAME_OWNER_ID, canBeNull = false)
	private long ownerId;
	public static final String FIELD_NAME_OWNER_ID = "ownerId";
	
	/**
	 * Stored by constant name, and a stored name missing from PhotoOwnerTypeEnum reads back as
	 * NONE.
	 */
	@AnnotationFieldCommunicationKey(value = "ownerType")
	@DatabaseField(columnName = FIELD_NAME_OWNER_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private PhotoOwnerTypeEnum ownerType;
	public static final String FIELD_NAME_OWNER_TYPE = "ownerType";
	
	/**
	 * Only the photo's id is stored. With foreignAutoRefresh off, a loaded link holds a PhotoTable
	 * with just that id filled, which is why toString prints only photo.getId().
	 */
	@AnnotationFieldCommunicationKey(value = "photo")
	@DatabaseField(columnName = FIELD_NAME_PHOTO, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	private PhotoTable photo;
	public static final String FIELD_NAME_PHOTO = "photo";
	
	public boolean getDisabled()
	{
		return disabled;
	}
	
	public long getId()
	{
		return id;
	}
	
	public long getOwnerId()
	{
		return ownerId;
	}
	
	public PhotoOwnerTypeEnum getOwnerType()
	{
		return ownerType;
	}
	
	public PhotoTable getPhoto()
	{
		return photo;
	}
	
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public void setOwnerId(long ownerId)
	{
		this.ownerId = ownerId;
	}
	
	public void setOwnerType(PhotoOwnerTypeEnum ownerType)
	{
		this.ownerType = ownerType;
	}
	
	public void setPhoto(PhotoTable photo)
	{
		this.photo = photo;
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " { id=" + id
				+ ", photo=" + (photo == null ? "null" : photo.getId())
				+ ", ownerId=" + ownerId
				+ ", ownerType=" + ownerType
				+ ", disabled=" + disabled
				+ " }";
	}
}
