/*
 * Holds one user preference as a row of usrPreference: the owning user as a foreign id, a typed
 * category, and the preference itself as a free-form string. The type enum is stored by name, and
 * unknown names read back as NONE, so rows with types this code doesn't define still load. The
 * preference string is stored as given; this class does not parse it.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.UserPreferenceTypeEnum;

@DatabaseTable(tableName = "usrPreference")
public class UserPreferenceTable implements BaseNonMetaTable {

	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_USER = "user";
	public static final String FIELD_NAME_TYPE = "type";
	public static final String FIELD_NAME_PREFERENCE = "preference";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey(value = "id")
	private long id;
	/**
	 * No communication key and no column-name constant; unknown stored names read back as NONE.
	 */
	@DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;
	/**
	 * Required and stored as the user id only; the UserTable returned after a query holds just
	 * that id.
	 */
	@DatabaseField(columnName = FIELD_NAME_USER, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "usr")
	private UserTable user;
	/**
	 * Same NONE fallback as operationType, applied to UserPreferenceTypeEnum.
	 */
	@DatabaseField(columnName = FIELD_NAME_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	@AnnotationFieldCommunicationKey(value = "type")
	private UserPreferenceTypeEnum type;
	@DatabaseField(columnName = FIELD_NAME_PREFERENCE)
	@AnnotationFieldCommunicationKey(value = "prefns")
	private String preference;
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey(value = "disabled")
	private boolean disabled;
	
	public boolean getDisabled() {
		return disabled;
	}
	public long getId() {
		return id;
	}
	public OperationTypeEnum getOperationType() {
		return operationType;
	}
	public String getPreference() {
		return preference;
	}
	public UserPreferenceTypeEnum getType() {
		return type;
	}
	public UserTable getUser() {
		return user;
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
	public void setPreference(String preference) {
		this.preference = preference;
	}
	public void setType(UserPreferenceTypeEnum type) {
		this.type = type;
	}
	public void setUser(UserTable user) {
		this.user = user;
	}
	@Override
	public String toString() {
		// Uses name() for type, which gives the declared constant name even if the enum overrides
		// toString. The null guard is needed because name() on null would throw, while
		// operationType is concatenated directly, which prints null without error.
		return this.getClass().getSimpleName() + " { " + 
				"id=" + id +
				", operationType=" + operationType + 
				", user=" + (user != null ? user.getId() : "null") +
				", type=" + (type != null ? type.name() : "null") +
				", preference=" + preference +
				", disabled=" + disabled +
				" }";
	}

}
