/*
 * Maps one comment to the ORMLite table comment. Each comment is attached to another entity named
 * by attachedEntityId together with attachedEntityType, whose defined values are the TYPE
 * constants. Unlike CheckInTable, it does not implement BaseNonMetaTable and has no operation type
 * column.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "comment")
public class CommentTable {
	
	/**
	 * Values for attachedEntityType. The same entity id can mean different records under different
	 * types, so lookups need both columns.
	 */
	public static final int TYPE_WORK_LOG = 1;
	public static final int TYPE_DYNAMIC_FORM = 2;
	
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_ATTACHED_ENTITY_ID = "attachedEntityId";
	public static final String FIELD_NAME_ATTACHED_ENTITY_TYPE = "attachedEntityType";
	public static final String FIELD_NAME_CREATOR_ID = "creatorId";
	public static final String FIELD_NAME_CREATOR_NAME = "creatorName";
	public static final String FIELD_NAME_CONTENT = "content";
	public static final String FIELD_NAME_SENT_TIME = "sentTime";
	public static final String FIELD_NAME_READ = "read";
	
	/**
	 * Primary key assigned by the caller, not generated; a duplicate id collides on insert.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	private long id;
	
	/**
	 * Id of the entity this comment belongs to, read together with attachedEntityType.
	 */
	@DatabaseField(columnName = FIELD_NAME_ATTACHED_ENTITY_ID)
	private long attachedEntityId;
	
	@DatabaseField(columnName = FIELD_NAME_ATTACHED_ENTITY_TYPE)
	private int attachedEntityType;
	
	/**
	 * canBeNull = false matters only for the String columns. The primitive long fields can never
	 * be null, so an unset creatorId or sentTime is stored as 0.
	 */
	@DatabaseField(canBeNull = false, columnName = FIELD_NAME_CREATOR_ID)
	private long creatorId;
	
	/**
	 * A null creatorName or content makes the insert fail on the column's not-null constraint.
	 */
	@DatabaseField(canBeNull = false, columnName = FIELD_NAME_CREATOR_NAME)
	private String creatorName;
	
	@DatabaseField(canBeNull = false, columnName = FIELD_NAME_CONTENT)
	private String content;
	
	@DatabaseField(canBeNull = false, columnName = FIELD_NAME_SENT_TIME)
	private long sentTime;
	
	/**
	 * Primitive boolean, so new rows start unread (false) unless set.
	 */
	@DatabaseField(columnName = FIELD_NAME_READ)
	private boolean read;

	/**
	 * Plain field access with no validation or conversion.
	 */
	public long getAttachedEntityId() {
		return attachedEntityId;
	}

	public int getAttachedEntityType() {
		return attachedEntityType;
	}

	public String getContent() {
		return content;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public long getId() {
		return id;
	}

	public long getSentTime() {
		return sentTime;
	}

	public boolean isRead() {
		return read;
	}

	public void setAttachedEntityId(long attachedEntityId) {
		this.attachedEntityId = attachedEntityId;
	}

	public void setAttachedEntityType(int attachedEntityType) {
		this.attachedEntityType = attachedEntityType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public void setRead(boolean read) {
		this.read = read;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}
}
