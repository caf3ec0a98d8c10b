/*
 * Maps rows of the customizedConfigItemMeta table through ORMLite. Each row belongs to one
 * OrganizationTable and names a CustomizedConfigurationItemTypeEnum type. It holds three value
 * slots (a boolean, a double and a text string) plus a disabled flag. The class declares no
 * constructor, so ORMLite uses the implicit no-argument one. Every field carries an
 * AnnotationFieldCommunicationKey string.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;

@DatabaseTable(tableName = "customizedConfigItemMeta")
public class CustomizedConfigurationItemTable {
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_ORGANIZATION = "organization";
	public static final String FIELD_NAME_TYPE = "type";
	public static final String FIELD_NAME_BOOL_VALUE = "boolValue";
	public static final String FIELD_NAME_DOUBLE_VALUE = "doubleValue";
	public static final String FIELD_NAME_TEXT_VALUE = "textValue";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(
		columnName = FIELD_NAME_ID,
		id = true
	)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * Only the organization's id is stored, and the column is NOT NULL. With foreignAutoRefresh
	 * off, loaded rows get an OrganizationTable that has just its id filled.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_ORGANIZATION,
		canBeNull = false,
		foreignAutoRefresh = false,
		foreign = true
	)
	@AnnotationFieldCommunicationKey("orgId")
	private OrganizationTable organization;
	
	/**
	 * The constant's name is stored. Stored names that match no constant load as NONE, while a
	 * type never set stays null.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_TYPE,
		dataType = DataType.ENUM_STRING,
		unknownEnumName = "NONE"
	)
	@AnnotationFieldCommunicationKey("cfgItmTyp")
	private CustomizedConfigurationItemTypeEnum type;
	
	/**
	 * All three value columns are stored on every save. Slots that were never set keep the Java
	 * defaults false, 0.0 and null.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_BOOL_VALUE
	)
	@AnnotationFieldCommunicationKey("cfgItmBlVl")
	private boolean boolValue;
	
	/**
	 * This field is declared public, as is textValue, so callers can read or write it directly as
	 * well as through its accessors.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_DOUBLE_VALUE
	)
	@AnnotationFieldCommunicationKey("cfgItmDblVl")
	public double doubleValue;
	
	@DatabaseField(
		columnName = FIELD_NAME_TEXT_VALUE
	)
	@AnnotationFieldCommunicationKey("cfgItmTxtVl")
	public String textValue;
	
	@DatabaseField(
		columnName = FIELD_NAME_DISABLED
	)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;
	
	public boolean getBoolValue() {
		return boolValue;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public double getDoubleValue() {
		return doubleValue;
	}

	public long getId() {
		return id;
	}

	public OrganizationTable getOrganization() {
		return organization;
	}

	public String getTextValue() {
		return textValue;
	}

	public CustomizedConfigurationItemTypeEnum getType() {
		return type;
	}

	public void setBoolValue(boolean boolValue) {
		this.boolValue = boolValue;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setDoubleValue(double doubleValue) {
		this.doubleValue = doubleValue;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOrganization(OrganizationTable organization) {
		this.organization = organization;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public void setType(CustomizedConfigurationItemTypeEnum type) {
		this.type = type;
	}

	/**
	 * Prints the organization by id, or the text "null" when unset. A fresh object given only id 2
	 * prints "CustomizedConfigurationItemTable { id=2, organization=null, type=null,
	 * boolValue=false, doubleValue=0.0, textValue=null, disabled=false }".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(
			getClass().getSimpleName()
		);
		
		sb.append(" { ");
		sb.append("id=").append(id);
		sb.append(", organization=").append(organization == null ? "null" :
			organization.getId());
		sb.append(", type=").append(type);
		sb.append(", boolValue=").append(boolValue);
		sb.append(", doubleValue=").append(doubleValue);
		sb.append(", textValue=").append(textValue);
		sb.append(", disabled=").append(disabled);
		sb.append(" }");
		
		return sb.toString();
	}
}
