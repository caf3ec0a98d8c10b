/*
 * Maps the ORMLite table custAttrTypeSlctOptMeta, where each row is one selectable value that
 * belongs to one CustomerAttributeTypeTable. The attributeType field is the one that
 * CustomerAttributeTypeTable names in its options foreign collection, so each type lists its
 * options through that field. The prerequisiteGroups text is converted into ids by
 * CustomerAttributeTypeTable.parsePrerequisiteGroupsTextToRawId, which returns null when the text
 * is malformed.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * 
 * 
 * 特定客户属性类型的数值选项。
 *
 */
@DatabaseTable(tableName = "custAttrTypeSlctOptMeta")
public class CustomerAttributeTypeSelectionOptionTable {

	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
	/**
	 * The constant is named OPTION_VALUE, but the column it names is called value, matching the
	 * value field.
	 */
	public static final String FIELD_NAME_OPTION_VALUE = "value";
	public static final String FIELD_NAME_DISPLAY_ORDER = "displayOrder";
	public static final String FIELD_NAME_PREREQUISITE_GROUPS = "prerequisiteGroups";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	/**
	 * The primary key is taken from the object rather than generated by the database, so an id
	 * that was never set is written as 0.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * This column is NOT NULL and is loaded by id only, since foreignAutoRefresh is false, so the
	 * type's name and other fields stay unset until the object is refreshed.
	 */
	@DatabaseField(columnName = FIELD_NAME_ATTRIBUTE_TYPE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("attrTyp")
	private CustomerAttributeTypeTable attributeType;
	
	/**
	 * canBeNull false makes this column NOT NULL, so saving an option whose value is null is
	 * rejected by the database.
	 */
	@DatabaseField(columnName = FIELD_NAME_OPTION_VALUE, canBeNull = false)
	@AnnotationFieldCommunicationKey("optVal")
	private String value;
	
	/**
	 * 在相同attribute Type下显示时的排序顺序.
	 */
	@DatabaseField(columnName = FIELD_NAME_DISPLAY_ORDER)
	@AnnotationFieldCommunicationKey("dsplyOrdr")
	private int displayOrder;
	
	/**
	 * 当前选项的“选择前提”组数据。
	 * 多个组之间采用半角分号隔开；
	 *   每组由属性类型id、半角冒号、英文逗号分隔的属性数值选项id组成，
	 *   冒号及其后的选项id可以省略。
	 * 
	 * 举例：
	 * “3454:3435,3436,3437,3434;3455:3438,3439,3440,3441,3442;3456;3457;211:587,588;212:589;213:590,591,592”
	 * 
	 * 格式为：
	 * [属性类型id]:[属性数值id,属性数值id, ...];[属性类型id];...
	 * 
	 * 解析见CustomerAttributeTypeTable.parsePrerequisiteGroupsTextToRawId()。
	 */
	@DatabaseField(columnName = FIELD_NAME_PREREQUISITE_GROUPS)
	@AnnotationFieldCommunicationKey("prrqstGrps")
	private String prerequisiteGroups;
	
	/**
	 * This flag is a plain column that nothing in this class reads, so any filtering on disabled
	 * options has to happen in queries elsewhere.
	 */
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;

	public CustomerAttributeTypeTable getAttributeType() {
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

	public String getPrerequisiteGroups() {
		return prerequisiteGroups;
	}

	public String getValue() {
		return value;
	}

	public void setAttributeType(CustomerAttributeTypeTable attributeType) {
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

	public void setPrerequisiteGroups(String prerequisiteGroups) {
		this.prerequisiteGroups = prerequisiteGroups;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		// Unlike the toString of the other tables, a missing attributeType is printed as 0 instead
		// of "null".
		return new StringBuilder(getClass().getSimpleName())
			.append(" { ")
			.append("id=").append(id).append(", ")
			.append("attributeType=").append(attributeType == null ? 0 : attributeType.getId()).append(", ")
			.append("value=").append(value).append(", ")
			.append("displayOrder=").append(displayOrder).append(", ")
			.append("prerequisiteGroups=").append(prerequisiteGroups).append(", ")
			.append("disabled=").append(disabled).append(" ")
			.append("}")
			.toString();
	}

}
