/*
 * Maps the ORMLite table custAttrTypeMeta, where each row defines one customer attribute type with
 * its name, kind, value kind, display order, input constraint and prerequisite text. Its selection
 * options are reached through the options foreign collection, which ORMLite fills from
 * CustomerAttributeTypeSelectionOptionTable rows whose attributeType refers to this row. The
 * static method parsePrerequisiteGroupsTextToRawId turns the prerequisiteGroups text of either a
 * type or an option into one RawPrerequisiteGroupWithId per group.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.CustomerAttributeTypeEnum;
import com.zalronix.remotemanager.common.CustomerAttributeValueTypeEnum;

import java.util.ArrayList;

/**
 * 
 * 自定义的客户属性类型定义。
 * 
 * 
 */
@DatabaseTable(tableName = "custAttrTypeMeta")
public class CustomerAttributeTypeTable {

	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_NAME = "name";
	public static final String FIELD_NAME_TYPE = "type";
	public static final String FIELD_NAME_VALUE_TYPE = "valueType";
	public static final String FIELD_NAME_DISPLAY_ORDER = "displayOrder";
	public static final String FIELD_NAME_INPUT_CONSTRAINT = "inputConstraint";
	public static final String FIELD_NAME_PREREQUISITE_GROUPS = "prerequisiteGroups";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	@DatabaseField(columnName = FIELD_NAME_NAME, canBeNull = false)
	@AnnotationFieldCommunicationKey("name")
	private String name;
	
	/**
	 * Both enums are stored by constant name, and a stored name that matches no constant is read
	 * back as NONE.
	 */
	@DatabaseField(columnName = FIELD_NAME_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	@AnnotationFieldCommunicationKey("type")
	private CustomerAttributeTypeEnum type;
	
	@DatabaseField(columnName = FIELD_NAME_VALUE_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	@AnnotationFieldCommunicationKey("valType")
	private CustomerAttributeValueTypeEnum valueType;
	
	@DatabaseField(columnName = FIELD_NAME_DISPLAY_ORDER)
	@AnnotationFieldCommunicationKey("dsplyOrdr")
	private int displayOrder;
	
	@DatabaseField(columnName = FIELD_NAME_INPUT_CONSTRAINT)
	@AnnotationFieldCommunicationKey("iptCnstr")
	private String inputConstraint;
	
	/**
	 * 当前属性类型的“选择前提”组数据。
	 *   多个组之间采用半角分号隔开；
	 *   每组由属性类型id、半角冒号、英文逗号分隔的属性数值选项id组成，
	 *   冒号及其后的选项id可以省略。
	 */
	@DatabaseField(columnName = FIELD_NAME_PREREQUISITE_GROUPS)
	@AnnotationFieldCommunicationKey("prrqstGrps")
	private String prerequisiteGroups;
	
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;
	
	/**
	 * foreignFieldName names the attributeType field of the option class, so this collection holds
	 * the options whose attributeType id equals this row's id; the field is public and is also
	 * returned by getOptions.
	 */
	@ForeignCollectionField(foreignFieldName = "attributeType")
	public ForeignCollection<CustomerAttributeTypeSelectionOptionTable> options;
	
	/**
	 * 前提属性类型id与其选项值id的组合。
	 */
	public static final class RawPrerequisiteGroupWithId {
		
		/** 前提属性类型id。 */
		public long attrTypeId;
		
		/** 前提属性类型的参考选项id列表。 */
		public ArrayList<Long> optionValuesIds;
		
	}
	
	/**
	 * 将prerequisiteGroups字段的文本解析为以long和Long列表表示的Id方式。
	 * @param prerequisiteGroupsText “选择前提”组文本
	 * @return long id表示的“选择前提”组信息；格式不合法时返回null。
	 */
	public static ArrayList<RawPrerequisiteGroupWithId> parsePrerequisiteGroupsTextToRawId(
		String prerequisiteGroupsText) {
		
		// Null or empty input returns this empty list rather than null, so a null result always
		// comes from one of the format checks below.
		ArrayList<RawPrerequisiteGroupWithId> rawGroupsList = 
			new ArrayList<RawPrerequisiteGroupWithId>();

		if (prerequisiteGroupsText == null || prerequisiteGroupsText.isEmpty()) {
			return rawGroupsList;
		}

		// [属性类型id]:[属性数值id,属性数值id, ...]
		String[] typeiValueIdsText = prerequisiteGroupsText.split(";");
		if (typeiValueIdsText == null || typeiValueIdsText.length == 0) {
			return rawGroupsList;
		}

		for (String perTypeValueIdsText : typeiValueIdsText) {
			
			if (perTypeValueIdsText == null || perTypeValueIdsText.isEmpty()) {
				continue;
			}
			
			// [属性类型id]:[属性数值id,属性数值id, ...]
			// [属性类型id]
			String[] valueIdsTextOfSingleType = perTypeValueIdsText.split(":");
			if (valueIdsTextOfSingleType == null || (1 != valueIdsTextOfSingleType.length && 2 != valueIdsTextOfSingleType.length)) {
				return null;
			}
			
			RawPrerequisiteGroupWithId currentRawGroup = new RawPrerequisiteGroupWithId();
			// Non-numeric text is not checked first, so Long.parseLong throws
			// NumberFormatException to the caller instead of this method returning null; ids of
			// zero or below do return null.
			currentRawGroup.attrTypeId = Long.parseLong(valueIdsTextOfSingleType[0]);
			if (currentRawGroup.attrTypeId <= 0) {
				return null;
			}
			
			if (valueIdsTextOfSingleType.length == 2) {
				// A part made only of commas, such as ",", splits to an empty array, which leaves
				// optionValuesIds null.
				String[] valueIds = valueIdsTextOfSingleType[1].split(",");
				if (valueIds != null && valueIds.length > 0) {
					
					currentRawGroup.optionValuesIds = new ArrayList<Long>();
					
					for (String singleValueId : valueIds) {
						
						// An empty piece comes from a leading or doubled comma, as in "211:,587"
						// or "211:587,,588"; a trailing comma is dropped by split and is accepted.
						if (singleValueId.isEmpty()) {
							return null;
						}
						
						// Spaces are rejected here, so "211:587, 588" returns null instead of
						// reaching parseLong.
						if (singleValueId.contains(" ")) {
							return null;
						}
						
						long convertedId = Long.parseLong(singleValueId);
						if (convertedId <= 0) {
							return null;
						}
						
						currentRawGroup.optionValuesIds.add(convertedId);
					}
				}
			}
			
			// For example, "211:587,588;3456" yields two groups in input order, {211, [587, 588]}
			// and {3456, null}; a bad group later on discards the groups already collected and
			// returns null.
			rawGroupsList.add(currentRawGroup);
		}

		return rawGroupsList;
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
	
	public String getName() {
		return name;
	}
	
	public ForeignCollection<CustomerAttributeTypeSelectionOptionTable> getOptions() {
		return options;
	}
	
	public String getPrerequisiteGroups() {
		return prerequisiteGroups;
	}
	
	public CustomerAttributeTypeEnum getType() {
		return type;
	}
	
	public CustomerAttributeValueTypeEnum getValueType() {
		return valueType;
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
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPrerequisiteGroups(String prerequisiteGroups) {
		this.prerequisiteGroups = prerequisiteGroups;
	}
	
	public void setType(CustomerAttributeTypeEnum type) {
		this.type = type;
	}
	
	public void setValueType(CustomerAttributeValueTypeEnum valueType) {
		this.valueType = valueType;
	}
	
	@Override
	public String toString() {
		// Prints only this row's own columns, leaving out the options collection, so printing
		// never loads option rows.
		return new StringBuilder(getClass().getSimpleName())
			.append(" { ")
			.append("id=").append(id).append(", ")
			.append("name=").append(name).append(", ")
			.append("type=").append(type).append(", ")
			.append("valueType=").append(valueType).append(", ")
			.append("displayOrder=").append(displayOrder).append(", ")
			.append("inputConstraint=").append(inputConstraint).append(", ")
			.append("prerequisiteGroups=").append(prerequisiteGroups).append(", ")
			.append("disabled=").append(disabled).append(" ")
			.append("}")
			.toString();
	}
}
