/*
 * Maps rows of the dailyReport table through ORMLite and implements BaseNonMetaTable. Each report
 * has a NOT NULL creator reference to UserTable and a NOT NULL title and content. It also holds
 * create and read times as longs, a disabled flag and an OperationTypeEnum that carries no
 * communication key. The communication keys differ from the column names: the creator goes out as
 * "senderId", the title as "sbj" and the content as "cnt". With no explicit constructor, ORMLite
 * uses the implicit no-argument one.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;

@DatabaseTable(tableName = "dailyReport")
public class DailyReportTable implements BaseNonMetaTable {
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_CREATOR = "creator";
	public static final String FIELD_NAME_CREATE_TIME = "createTime";
	public static final String FIELD_NAME_TITLE = "title";
	public static final String FIELD_NAME_CONTENT = "content";
	public static final String FIELD_NAME_READ_TIME = "readTime";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(
		columnName = FIELD_NAME_ID,
		id = true
	)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * Stored by enum name, and a stored name that matches no constant loads as NONE. It has no
	 * communication key, unlike every other column in this class.
	 */
	@DatabaseField(
		columnName = "operationType",
		dataType = DataType.ENUM_STRING,
		unknownEnumName = "NONE"
	)
	private OperationTypeEnum operationType;
	
	/**
	 * Only the creator's id is stored. With auto-refresh off, loaded reports carry a UserTable
	 * holding just that id. The column is NOT NULL, so a report without a creator cannot be
	 * inserted.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_CREATOR,
		canBeNull = false,
		foreign = true,
		foreignAutoRefresh = false
	)
	@AnnotationFieldCommunicationKey("senderId")
	private UserTable creator;
	
	@DatabaseField(
		columnName = FIELD_NAME_CREATE_TIME
	)
	@AnnotationFieldCommunicationKey("crTm")
	private long createTime;
	
	/**
	 * Both title and content are NOT NULL, so each must be set, even if empty, before inserting.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_TITLE,
		canBeNull = false
	)
	@AnnotationFieldCommunicationKey("sbj")
	private String title;
	
	@DatabaseField(
		columnName = FIELD_NAME_CONTENT,
		canBeNull = false
	)
	@AnnotationFieldCommunicationKey("cnt")
	private String content;
	
	/**
	 * This is a primitive long, so a report never given a read time reads 0.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_READ_TIME
	)
	@AnnotationFieldCommunicationKey("rdTm")
	private long readTime;
	
	@DatabaseField(
		columnName = FIELD_NAME_DISABLED
	)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;
	
	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public UserTable getCreator() {
		return creator;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public long getId() {
		return id;
	}

	public OperationTypeEnum getOperationType() {
		return operationType;
	}

	public long getReadTime() {
		return readTime;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCreator(UserTable creator) {
		this.creator = creator;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOperationType(OperationTypeEnum operationType) {
		this.operationType = operationType;
	}
	
	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Shows the creator as its id, or the text "null" when unset, and prints content under the
	 * label message. A report with id 4 by user 9 prints "DailyReportTable { id=4,
	 * operationType=..., creator=9, ..., message=..., ... }".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(
			getClass().getSimpleName()	
		);
		
		sb.append(" { ");
		sb.append("id=").append(id);
		sb.append(", operationType=").append(operationType);
		sb.append(", creator=").append(creator == null ? "null" :
			creator.getId());
		sb.append(", createTime=").append(createTime);
		sb.append(", title=").append(title);
		sb.append(", message=").append(content);
		sb.append(", readTime=").append(readTime);
		sb.append(", disabled=").append(disabled);
		sb.append(" }");
		
		return sb.toString();
	}
}
