/*
 * Maps one row of the ORMLite table "dynmcFrmTmpltAttrTypeMeta" that describes an attribute type
 * of a dynamic form template: its name, type and value-type enums, display order, input
 * constraint, an optional nested sub-form template, a prerequisite-groups string and a
 * logical-delete flag. Its selection options are not stored here; ORMLite fills the options
 * collection from option rows whose attributeType column points back at this row. The prerequisite
 * string is kept raw, and the static parser turns it into RawPrerequisiteGroupWithId entries on
 * demand.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeValueTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态 FORM 模板的属性类型 META 表
 * */
@DatabaseTable(tableName = "dynmcFrmTmpltAttrTypeMeta")
public class DynamicFormTemplateAttributeTypeTable {
	
	/**
	 * These constants are the columnName values in the annotations below, so changing a value
	 * renames the column and breaks existing databases and queries built on the old name.
	 */
	public final static String FIELD_NAME_DISABLED = "disabled";
	public final static String FIELD_NAME_DISPLAY_ORDER = "displayOrder";
	public final static String FIELD_NAME_ID = "id";
	public final static String FIELD_NAME_INPUT_CONSTRAINT = "inputConstraint";
	public final static String FIELD_NAME_NAME = "name";
	public final static String FIELD_NAME_PREREQUISITE_GROUPS = "prerequisiteGroups";	// 前置必要属性组
	public final static String FIELD_NAME_SUB_FORM_TEMPLATE = "subFormTemplateId";				// 子 FORM 模板
	public final static String FIELD_NAME_TYPE = "type";
	public final static String FIELD_NAME_VALUE_TYPE = "valueType";
	
	/**
	 * 简单的解析后的原始的前置必要属性组。
	 * 在解析属性型中的前置必要属性组信息的时候使用。
	 * 若属性值ID列表为 null 或者空的话，那么当前的属性组就是对输入值的组设置
	 * */
	public static final class RawPrerequisiteGroupWithId {
		/** 前置属性型 ID */
		public long attrTypeId;
		/** 前置属性值 ID */
		public List<Long> optionValuesIds;
	}
	
	/**
	 * 解析属性型中的前置必要属性组字符串为对应的属性型 ID。
	 * 每个组为 "组属性型 ID1"、"组属性型 ID2:组属性值1,组属性值2" 这种格式。组与组之间采用 ; 分割，
	 * 	组中的属性型 ID 与属性值 ID 列表间采用 : 分割，属性值 ID 之间采用 , 分割。
	 * @param preTxt 用户配置的属性型中的前置必要属性组字符串
	 * @return 解析后的原始前置必要属性组列表；格式不合法时返回 null
	 * */
	public static ArrayList<RawPrerequisiteGroupWithId> parsePrerequisiteGroupsTextToRawId(String preTxt) {
		// 先将字符串按照前置属性组分为一个一个的组
		ArrayList<RawPrerequisiteGroupWithId> pre = new ArrayList<RawPrerequisiteGroupWithId>();
		// An absent or empty string yields an empty list rather than null, so callers can tell "no
		// prerequisites" (empty) from malformed text (null).
		if (null == preTxt || preTxt.isEmpty()) {
			return pre;
		}
		
		// String.split drops trailing empty pieces, so "5;6;" gives two groups and ";;" gives a
		// zero-length array, which returns an empty list below.
		String[] preGroups = preTxt.split(";");
		if (null == preGroups || preGroups.length == 0) {
			return pre;
		}
		
		// 遍历每个前置属性组
		for (String aPre : preGroups) {
			// 为了防止加入无内容的垃圾数据，先跳过没有内容的属性组
			if (null == aPre || aPre.isEmpty()) {
				// Empty pieces from doubled separators, as in "5;;6", are skipped rather than
				// rejected.
				continue;
			}
			
			// 将单个属性组内的属性型与属性值分离出来
			String[] parts = aPre.split(":");
			// 每个组最多有两个字段，一个属性型 ID，另一个属性值 ID 列表（用逗号分隔）
			if (null == parts || (parts.length != 1 && parts.length != 2)) {
				// "5:1:2" has three parts and fails here. "5:" splits to just ["5"] because the
				// trailing empty piece is dropped, so it is read as a group with no value list.
				return null;
			}
			
			// 自己的一个原始前置属性组
			RawPrerequisiteGroupWithId rawPre = new RawPrerequisiteGroupWithId();
			// 先读取第一个字段，即属性型 ID
			rawPre.attrTypeId = Long.parseLong(parts[0]);
			// Long.parseLong above throws NumberFormatException on text such as ":5" or " 5", and
			// that exception propagates out. A parsed zero or negative ID instead makes the whole
			// parse return null, discarding groups already collected.
			if (rawPre.attrTypeId <= 0) {
				return null;
			}
			
			// 只有一个字段时没有属性值 ID 列表
			if (2 == parts.length) {
				// 读取第二个字段，即属性值 ID 列表
				String[] valueIds = parts[1].split(",");
				
				// For "5:," the value text "," splits to a zero-length array, so optionValuesIds
				// stays null and the group counts as an input-value group.
				if (null != valueIds && valueIds.length > 0) {
					// 准备属性值 ID 列表
					rawPre.optionValuesIds = new ArrayList<Long>();
					
					// 逐个读取每个属性值
					for (String aValueId : valueIds) {
						// 不支持空白，直接判错
						if (aValueId.isEmpty() || aValueId.contains(" ")) {
							// "5:23,,24" produces an empty entry and " 23" contains a space;
							// either case rejects the whole string.
							return null;
						}
						// 解析当前属性 ID
						long avi = Long.parseLong(aValueId);
						// Option value IDs must be positive, like the attribute type ID.
						if (avi <= 0) {
							return null;
						}
						// 解析成功，加入列表
						rawPre.optionValuesIds.add(avi);
					}
				}
			}	// 第二字段的判断结束
			
			// 单个属性型的前置属性组读取结束，加入到最终列表中
			pre.add(rawPre);
		}
		
		// For example, "5:23,24,25;6" returns two entries: {attrTypeId=5,
		// optionValuesIds=[23,24,25]} and {attrTypeId=6, optionValuesIds=null}.
		return pre;
	}
	
	/**
	 * With id = true and no generatedId, ORMLite does not generate the key, so the caller must set
	 * it before creating the row.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * ORMLite fills this from option rows whose attributeType foreign field references this row.
	 * It is not eager by default, so the rows are read when the collection is iterated.
	 */
	@ForeignCollectionField(foreignFieldName = "attributeType")
	public ForeignCollection<DynamicFormTemplateAttributeTypeSelectionOptionTable> options;

	@DatabaseField(canBeNull = false, columnName = FIELD_NAME_NAME)
	@AnnotationFieldCommunicationKey("name")
	private String name;

	/**
	 * Stored as the enum constant's name. A stored name that no longer matches a constant is read
	 * back as the constant named NONE instead of failing.
	 */
	@DatabaseField(columnName = FIELD_NAME_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	@AnnotationFieldCommunicationKey("type")
	private DynamicFormTemplateAttributeTypeEnum type;

	@DatabaseField(columnName = FIELD_NAME_VALUE_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	@AnnotationFieldCommunicationKey("valType")
	private DynamicFormTemplateAttributeValueTypeEnum valueType;

	@DatabaseField(columnName = FIELD_NAME_DISPLAY_ORDER)
	@AnnotationFieldCommunicationKey("dsplyOrdr")
	private int displayOrder;
	
	@DatabaseField(columnName = FIELD_NAME_INPUT_CONSTRAINT)
	@AnnotationFieldCommunicationKey("iptCnstr")
	private String inputConstraint;
	
	/**
	 * 嵌套的子 FORM 的模板
	 * */
	@DatabaseField(columnName = FIELD_NAME_SUB_FORM_TEMPLATE, canBeNull = true, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("tmplt")
	private DynamicFormTemplateTable subFormTemplateId;
	
	/**
	 * Setting this field does not check its format. Read it through
	 * parsePrerequisiteGroupsTextToRawId, which returns null for malformed text.
	 */
	@DatabaseField(columnName = FIELD_NAME_PREREQUISITE_GROUPS)
	@AnnotationFieldCommunicationKey("prrqstGrps")
	/** 
	 * 前置必要属性组字符串，示例如 "5:23,24,25;6"：组与组之间用 ; 分割，
	 * 	组内属性型 ID 与属性值 ID 列表用 : 分割，属性值 ID 之间用 , 分割。
	 * */
	private String prerequisiteGroups;

	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;	// 是否已被逻辑删除
	
	/**
	 * 获取属性型是否已经被逻辑删除
	 * */
	public boolean getDisabled() {
		return disabled;
	}
	
	/**
	 * 获取属性型的界面展示顺序
	 * */
	public int getDisplayOrder() {
		return displayOrder;
	}
	
	/**
	 * 获取属性型 ID
	 * */
	public long getId() {
		return id;
	}
	
	/**
	 * 获取输入约束
	 * */
	public String getInputConstraint() {
		return inputConstraint;
	}
	
	/**
	 * 获取属性型的名称
	 * */
	public String getName() {
		return name;
	}
	
	/**
	 * 获取属性型的可选值列表
	 * */
	public ForeignCollection<DynamicFormTemplateAttributeTypeSelectionOptionTable> getOptions() {
		return options;
	}
	
	/**
	 * 获取属性的前置必要属性组字符串
	 * */
	public String getPrerequisiteGroups() {
		return prerequisiteGroups;
	}
	
	/**
	 * 获取属性型中包含的子 FORM 模板
	 * */
	public DynamicFormTemplateTable getSubFormTemplate() {
		// Because foreignAutoRefresh is false, an object loaded from the database has only the
		// referenced template's ID filled in until it is refreshed.
		return subFormTemplateId;
	}
	
	/**
	 * 获取属性型的具体枚举类型
	 * */
	public DynamicFormTemplateAttributeTypeEnum getType() {
		return type;
	}
	
	/**
	 * 获取属性型的值类型
	 * */
	public DynamicFormTemplateAttributeValueTypeEnum getValueType() {
		return valueType;
	}

	/**
	 * 设置属性型是否已经被逻辑删除
	 * */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	/**
	 * 设置属性型的界面展示顺序
	 * */
	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * 设置属性型 ID
	 * */
	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * 设置输入约束
	 * */
	public void setInputConstraint(String inputConstraint) {
		this.inputConstraint = inputConstraint;
	}
	
	/**
	 * 设置属性型的名称
	 * */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 设置属性型的前置必要属性组字符串。
	 * @param preTxt 格式如： "5:23,24,25;6" 这样的字符串
	 * */
	public void setPrerequisiteGroups(String preTxt) {
		// No format check is done here. Malformed text is stored as given and only shows up when
		// it is parsed.
		prerequisiteGroups = preTxt;
	}
	
	/**
	 * 设置属性型中包含的子 FORM 模板
	 * */
	public void setSubFormTemplate(DynamicFormTemplateTable aTemplate) {
		subFormTemplateId = aTemplate;
	}

	/**
	 * 设置属性型的具体枚举类型
	 * */
	public void setType(DynamicFormTemplateAttributeTypeEnum type) {
		this.type = type;
	}

	/**
	 * 设置属性型的值类型
	 * */
	public void setValueType(DynamicFormTemplateAttributeValueTypeEnum valueType) {
		this.valueType = valueType;
	}

	@Override
	public String toString() {
		// The sub-form template is printed by ID only, so a template that was never refreshed
		// prints without touching its other fields.
		return this.getClass().getSimpleName()
				+ " { "
				+ "id=" + id + ", "
				+ "name=" + name + ", "
				+ "type=" + type + ", " 
				+ "valueType=" + valueType + ", "
				+ "displayOrder=" + displayOrder + ", "
				+ "inputConstraint=" + inputConstraint + ", "
				+ "subFormTemplate=" + (null == subFormTemplateId ? "null" : subFormTemplateId.getId()) + ", "
				+ "prerequisiteGroups=" + prerequisiteGroups + ", "
				+ "disabled=" + disabled
				+ " }";
	}
	
}
