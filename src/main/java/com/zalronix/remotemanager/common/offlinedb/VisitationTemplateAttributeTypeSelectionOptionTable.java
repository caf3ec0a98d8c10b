/*
 * Maps one row of the vstTmpltAttrTypeSlctOptMeta table through ORMLite: a selectable option value
 * that belongs to one attribute type, with its display order, a disabled flag and an optional
 * prerequisite-groups text. Each persisted field also carries a short key through
 * AnnotationFieldCommunicationKey, separate from its column name. The attribute type link is
 * stored as that row's id, and foreignAutoRefresh is false. A loaded option therefore holds an
 * attribute type object with only its id set until it is refreshed.
 * VisitationTemplateAttributeTypeTable reads these rows back as its options collection through the
 * attributeType column.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "vstTmpltAttrTypeSlctOptMeta")
public class VisitationTemplateAttributeTypeSelectionOptionTable
{
	/**
	 * Column names are kept as constants so queries and the parent's ForeignCollectionField can
	 * refer to columns without repeating literals. FIELD_NAME_ATTRIBUTE_TYPE must match the
	 * foreignFieldName used there.
	 */
	public static final String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
	
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	public static final String FIELD_NAME_DISPLAY_ORDER = "displayOrder";
	
	public static final String FIELD_NAME_ID = "id";
	
	public static final String FIELD_NAME_OPTION_VALUE = "value";
	
	public static final String FIELD_NAME_PREREQUISITE_GROUPS = "prerequisiteGroups";

	/**
	 * Required link, stored as the owning attribute type's id in a NOT NULL column.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_ATTRIBUTE_TYPE, 
		canBeNull = false, 
		foreign = true,
		foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(
			"attrTyp")
	private VisitationTemplateAttributeTypeTable attributeType;
	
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
	 * Primary key, set by the caller, because id = true is used without generatedId.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey(
			"id")
	private long id;
	
	@DatabaseField(
		columnName = FIELD_NAME_PREREQUISITE_GROUPS)
	@AnnotationFieldCommunicationKey(
			"prrqstGrps")
	private String prerequisiteGroups;
	
	@DatabaseField(
		columnName = FIELD_NAME_OPTION_VALUE, 
		canBeNull = false)
	@AnnotationFieldCommunicationKey(
			"optVal")
	private String value;
	
	public VisitationTemplateAttributeTypeTable getAttributeType()
	{
		return this.attributeType;
	}
	
	public boolean getDisabled()
	{
		return this.disabled;
	}
	
	public int getDisplayOrder()
	{
		return this.displayOrder;
	}
	
	public long getId()
	{
		return this.id;
	}
	
	public String getPrerequisiteGroups()
	{
		return this.prerequisiteGroups;
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	public void setAttributeType(VisitationTemplateAttributeTypeTable attributeType)
	{
		this.attributeType = attributeType;
	}
	
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	
	public void setDisplayOrder(int displayOrder)
	{
		this.displayOrder = displayOrder;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public void setPrerequisiteGroups(String prerequisiteGroups)
	{
		this.prerequisiteGroups = prerequisiteGroups;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(this.getClass().getSimpleName())
			.append(" { ")
			.append("id=")
			.append(this.id)
			.append(", attributeType=")
			.append(this.attributeType == null ? 0 : this.attributeType.getId())
			.append(", value=")
			.append(this.value)
			.append(", displayOrder=")
			.append(this.displayOrder)
			.append(", prerequisiteGroups=")
			.append(this.prerequisiteGroups)
			.append(", disabled=")
			.append(this.disabled)
			.append(" }");
		return builder.toString();
	}
}
