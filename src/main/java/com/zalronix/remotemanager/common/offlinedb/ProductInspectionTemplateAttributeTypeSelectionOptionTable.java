/*
 * Maps one row of the productInspcTmpltAttrTypeMetaSlctOptMeta table: one selectable option of a
 * template attribute type, with its text value, a display order and two free-form string fields
 * for prerequisite groups and an input constraint. ProductInspectionAttributeTable points at these
 * rows through its optionValue field. The class declares no constructor, so Java supplies the
 * no-argument one ORMLite needs. Unlike the inspection tables it has no copy constructor, no
 * operationType and does not implement BaseNonMetaTable.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "productInspcTmpltAttrTypeMetaSlctOptMeta")
public class ProductInspectionTemplateAttributeTypeSelectionOptionTable {
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
	/**
	 * This column is named value, not optionValue as in ProductInspectionAttributeTable, so
	 * queries on this table must use this constant rather than that one.
	 */
	public static final String FIELD_NAME_OPTION_VALUE = "value";
	public static final String FIELD_NAME_DISPLAY_ORDER = "displayOrder";
	public static final String FIELD_NAME_PREREQUISITE_GROUPS = "prerequisiteGroups";
	public static final String FIELD_NAME_INPUT_CONSTRAINT = "inputConstraint";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * Only the attribute type's id is stored and loaded, and the column is NOT NULL.
	 */
	@DatabaseField(columnName = FIELD_NAME_ATTRIBUTE_TYPE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("attrTyp")
	private ProductInspectionTemplateAttributeTypeTable attributeType;
	
	/**
	 * NOT NULL: creating an option with value left null fails.
	 */
	@DatabaseField(columnName = FIELD_NAME_OPTION_VALUE, canBeNull = false)
	@AnnotationFieldCommunicationKey("optVal")
	private String value;
	
	/**
	 * An unset order stays 0, so options never given an order all share that position.
	 */
	@DatabaseField(columnName = FIELD_NAME_DISPLAY_ORDER)
	@AnnotationFieldCommunicationKey("dsplyOrdr")
	private int displayOrder;
	
	/**
	 * Kept as raw strings, like inputConstraint below; this class neither parses nor checks them.
	 */
	@DatabaseField(columnName = FIELD_NAME_PREREQUISITE_GROUPS)
	@AnnotationFieldCommunicationKey("prrqstGrps")
	private String prerequisiteGroups;
	
	@DatabaseField(columnName = FIELD_NAME_INPUT_CONSTRAINT)
	@AnnotationFieldCommunicationKey("iptCnstr")
	private String inputConstraint;
	
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;

	public ProductInspectionTemplateAttributeTypeTable getAttributeType() {
		return attributeType;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public long getId() {
		return id;
	}

	public String getInputConstraint() {
		return inputConstraint;
	}

	public String getPrerequisiteGroups() {
		return prerequisiteGroups;
	}

	public String getValue() {
		return value;
	}

	public void setAttributeType(ProductInspectionTemplateAttributeTypeTable attributeType) {
		this.attributeType = attributeType;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setInputConstraint(String inputConstraint) {
		this.inputConstraint = inputConstraint;
	}

	public void setPrerequisiteGroups(String prerequisiteGroups) {
		this.prerequisiteGroups = prerequisiteGroups;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// A missing attribute type prints as 0 rather than null, the same text an attribute type
		// with id 0 would give.
		return getClass().getSimpleName() + " { id=" + this.id
				+ ", attributeType=" + (null == this.attributeType ? 0 : this.attributeType.getId())
				+ ", value=" + this.value
				+ ", displayOrder=" + this.displayOrder
				+ ", prerequisiteGroups=" + this.prerequisiteGroups
				+ ", inputConstraint=" + this.inputConstraint
				+ ", disabled=" + this.disabled + " }";
	}
}
