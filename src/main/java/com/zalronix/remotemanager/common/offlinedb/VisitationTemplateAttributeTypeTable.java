/*
 * Maps one row of vstTmpltAttrTypeMeta: an attribute type with a name, a type and a value type
 * stored as enum names, an input constraint, display order, a disabled flag, prerequisite-groups
 * text and optional links to a product inspection template and an exhibition template. Its
 * selection options live in a separate table and are reached through the options foreign
 * collection, which ORMLite fills from the option rows whose attributeType column holds this id.
 * The static parser turns prerequisite-groups text into RawPrerequisiteGroupWithId entries that
 * hold numeric ids only. Nothing here checks those ids against stored rows.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeValueTypeEnum;

import java.util.ArrayList;

@DatabaseTable(tableName = "vstTmpltAttrTypeMeta")
public class VisitationTemplateAttributeTypeTable
{
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	public static final String FIELD_NAME_DISPLAY_ORDER = "displayOrder";
	
	public static final String FIELD_NAME_EXHIBITION_TEMPLATE = "exhibitionTemplate";
	
	public static final String FIELD_NAME_ID = "id";
	
	public static final String FIELD_NAME_INPUT_CONSTRAINT = "inputConstraint";
	
	public static final String FIELD_NAME_NAME = "name";
	
	public static final String FIELD_NAME_PREREQUISITE_GROUPS = "prerequisiteGroups";
	
	public static final String FIELD_NAME_PRODUCT_INSPECTION_TEMPLATE = "productInspectionTemplate";
	
	public static final String FIELD_NAME_TYPE = "type";
	
	public static final String FIELD_NAME_VALUE_TYPE = "valueType";
	
	/**
	 * Parsed form of one prerequisite group. After a successful parse, attrTypeId is always
	 * positive. optionValuesIds stays null when the group has no part after the colon, or when
	 * that part holds only commas.
	 */
	public static final class RawPrerequisiteGroupWithId
	{
		public long attrTypeId;
		public ArrayList<Long> optionValuesIds;
	}
	
	/**
	 * Filled by ORMLite with the option rows that point at this attribute type. foreignFieldName
	 * must name the option table's attributeType field.
	 */
	@ForeignCollectionField(
		foreignFieldName = VisitationTemplateAttributeTypeSelectionOptionTable.FIELD_NAME_ATTRIBUTE_TYPE)
	public ForeignCollection<VisitationTemplateAttributeTypeSelectionOptionTable> options;
	
	@DatabaseField(
		columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey(
			"disabled")
	private boolean disabled;
	
	@DatabaseField(
		columnName = FIELD_NAME_DISPLAY_ORDER)
	@AnnotationFieldCommunicationKey(
			"dsplyOrdr")
	private int displayOrder;
	
	/**
	 * Optional link, stored as the template's id. Like productInspectionTemplate it is not
	 * auto-refreshed, so only its id is set after a load.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_EXHIBITION_TEMPLATE, 
		foreign = true,
		foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(
			"exhbnTmplt")
	private ExhibitionTemplateTable exhibitionTemplate;
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey(
			"id")
	private long id;
	
	@DatabaseField(
		columnName = FIELD_NAME_INPUT_CONSTRAINT)
	@AnnotationFieldCommunicationKey(
			"iptCnstr")
	private String inputConstraint;
	
	@DatabaseField(
		columnName = FIELD_NAME_NAME, 
		canBeNull = false)
	@AnnotationFieldCommunicationKey(
			"name")
	private String name;
	
	@DatabaseField(
		columnName = FIELD_NAME_PREREQUISITE_GROUPS)
	@AnnotationFieldCommunicationKey(
			"prrqstGrps")
	private String prerequisiteGroups;
	
	@DatabaseField(
		columnName = FIELD_NAME_PRODUCT_INSPECTION_TEMPLATE, 
		foreign = true,
		foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(
			"prdctInspctnTmplt")
	private ProductInspectionTemplateTable productInspectionTemplate;
	
	/**
	 * Stored as the enum constant's name. A stored name that the enum no longer has is read back
	 * as NONE instead of failing.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_TYPE,
		dataType = DataType.ENUM_STRING,
		unknownEnumName = "NONE")
	@AnnotationFieldCommunicationKey(
			"type")
	private VisitationTemplateAttributeTypeEnum type;
	
	@DatabaseField(
		columnName = FIELD_NAME_VALUE_TYPE,
		dataType = DataType.ENUM_STRING,
		unknownEnumName = "NONE")
	@AnnotationFieldCommunicationKey(
			"valType")
	private VisitationTemplateAttributeValueTypeEnum valueType;
	
	// Parses "attrTypeId[:optionId,optionId...];..." into groups; returns null on malformed input.
	public static ArrayList<RawPrerequisiteGroupWithId> parsePrerequisiteGroupsTextToRawId(String prerequisiteGroupsText)
	{
		// Null or empty input yields an empty list, not null, so callers can tell "no
		// prerequisites" apart from a parse failure.
		ArrayList<RawPrerequisiteGroupWithId> parseResult = new ArrayList<RawPrerequisiteGroupWithId>();
		if (null == prerequisiteGroupsText || prerequisiteGroupsText.isEmpty())
		{
			return parseResult;
		}
		
		final String GROUP_DELIMITER = ";";
		final String GROUP_CONDITION_DELIMITER = ":";
		final String CONDITION_TARGET_DELIMITER = ",";
		final int GROUP_CONDITION_LENGTH = 2;
		
		// String.split drops trailing empty strings, so ";" gives a zero-length array and "5;"
		// gives just ["5"]. Empty groups from leading or doubled separators, as in ";;5", are
		// skipped below.
		String[] groups = prerequisiteGroupsText.split(GROUP_DELIMITER);
		if (null == groups || 0 == groups.length)
		{
			return parseResult;
		}
		
		for (String group : groups)
		{
			if (null == group || group.isEmpty())
			{
				continue;
			}
			
			// A group is either "id" or "id:targets". A second colon, as in "5:7:8", makes three
			// parts and fails the whole parse. Split drops trailing empty parts, so "5:" counts as
			// the one-part form.
			String[] groupConditions = group.split(GROUP_CONDITION_DELIMITER);
			if (null == groupConditions || 
				(1 != groupConditions.length && 
				GROUP_CONDITION_LENGTH != groupConditions.length))
			{
				return null;
			}
			
			RawPrerequisiteGroupWithId aGroupPrerequisite = new RawPrerequisiteGroupWithId();
			// Non-numeric or padded text, such as the "" from ":7" or " 5", makes Long.parseLong
			// throw NumberFormatException, which propagates to the caller.
			aGroupPrerequisite.attrTypeId = Long.parseLong(groupConditions[0]);
			// Ids must be positive. A 0 or a negative id rejects the whole text.
			if (0 >= aGroupPrerequisite.attrTypeId)
			{
				return null;
			}
			
			if (GROUP_CONDITION_LENGTH == groupConditions.length)
			{
				// Example: "5:7,8" gives attrTypeId 5 and optionValuesIds [7, 8]. "5:7," gives
				// just [7] because split drops the trailing empty entry. "5:," yields an empty
				// array and leaves optionValuesIds null.
				String[] conditionTargets = groupConditions[1].split(CONDITION_TARGET_DELIMITER);
				if (null != conditionTargets && 0 < conditionTargets.length)
				{
					aGroupPrerequisite.optionValuesIds = new ArrayList<Long>();
					for (String conditionTarget : conditionTargets)
					{
						// An inner empty entry, as in "7,,8", fails the parse, and so does any
						// space. The space check rejects text like " 7" before parseLong would
						// throw on it.
						if (conditionTarget.isEmpty() || 
							conditionTarget.contains(" "))
						{
							return null;
						}
						long theTarget = Long.parseLong(conditionTarget);
						if (0 >= theTarget)
						{
							return null;
						}
						aGroupPrerequisite.optionValuesIds.add(theTarget);
					}
				}
			}
			
			// Groups are returned in text order. Duplicate attribute type ids are kept as separate
			// entries.
			parseResult.add(aGroupPrerequisite);
		}
		
		return parseResult;
	}
	
	public boolean getDisabled()
	{
		return this.disabled;
	}
	
	public int getDisplayOrder()
	{
		return this.displayOrder;
	}
	
	public ExhibitionTemplateTable getExhibitionTemplate()
	{
		return this.exhibitionTemplate;
	}
	
	public long getId()
	{
		return this.id;
	}
	
	public String getInputConstraint()
	{
		return this.inputConstraint;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public ForeignCollection<VisitationTemplateAttributeTypeSelectionOptionTable> getOptions()
	{
		return this.options;
	}
	
	public String getPrerequisiteGroups()
	{
		return this.prerequisiteGroups;
	}
	
	public ProductInspectionTemplateTable getProductInspectionTemplate()
	{
		return this.productInspectionTemplate;
	}
	
	public VisitationTemplateAttributeTypeEnum getType()
	{
		return this.type;
	}
	
	public VisitationTemplateAttributeValueTypeEnum getValueType()
	{
		return this.valueType;
	}
	
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	
	public void setDisplayOrder(int displayOrder)
	{
		this.displayOrder = displayOrder;
	}
	
	public void setExhibitionTemplate(ExhibitionTemplateTable exhibitionTemplate)
	{
		this.exhibitionTemplate = exhibitionTemplate;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public void setInputConstraint(String inputConstraint)
	{
		this.inputConstraint = inputConstraint;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setPrerequisiteGroups(String prerequisiteGroups)
	{
		this.prerequisiteGroups = prerequisiteGroups;
	}
	
	public void setProductInspectionTemplate(ProductInspectionTemplateTable productInspectionTemplate)
	{
		this.productInspectionTemplate = productInspectionTemplate;
	}
	
	public void setType(VisitationTemplateAttributeTypeEnum type)
	{
		this.type = type;
	}
	
	public void setValueType(VisitationTemplateAttributeValueTypeEnum valueType)
	{
		this.valueType = valueType;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// Linked templates print as their id, or as "null" when unset. With auto-refresh off, the
		// id is the one field of a loaded link that is set.
		builder.append(this.getClass().getSimpleName())
			.append(" { ")
			.append("id=")
			.append(this.id)
			.append(", name=")
			.append(this.name)
			.append(", type=")
			.append(this.type)
			.append(", valueType=")
			.append(this.valueType)
			.append(", displayOrder=")
			.append(this.displayOrder)
			.append(", inputConstraint=")
			.append(this.inputConstraint)
			.append(", productInspectionTemplate=")
			.append(this.productInspectionTemplate == null ? "null" : this.productInspectionTemplate.getId())
			.append(", exhibitionTemplate=")
			.append(this.exhibitionTemplate == null ? "null" : this.exhibitionTemplate.getId())
			.append(", prerequisiteGroups=")
			.append(this.prerequisiteGroups)
			.append(", disabled=")
			.append(this.disabled)
			.append(" }");
		return builder.toString();
	}
}
