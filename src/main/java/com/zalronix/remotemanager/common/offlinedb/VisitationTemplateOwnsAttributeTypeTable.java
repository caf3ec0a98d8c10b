/*
 * Maps one row of vstTmpltOwnsAttrTypeMeta, which links a visitation template to an attribute type
 * and records how that type is used there: its display order, whether it is mandatory, and whether
 * the link is disabled. Both links are required and stored as ids. Auto-refresh is off, so a
 * loaded row holds template and attribute type objects whose other fields stay unset until
 * refreshed. Because order, mandatory and disabled are stored on the link row, one attribute type
 * can carry different settings in each template that uses it.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "vstTmpltOwnsAttrTypeMeta")
public class VisitationTemplateOwnsAttributeTypeTable
{
	public static final String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
	
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	public static final String FIELD_NAME_DISPLAY_ORDER = "displayOrder";
	
	public static final String FIELD_NAME_ID = "id";
	
	public static final String FIELD_NAME_MANDATORY = "mandatory";
	
	public static final String FIELD_NAME_TEMPLATE = "template";
	
	/**
	 * Required; a NOT NULL column holding the linked attribute type's id.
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
	
	/**
	 * Separate from the attribute type's own displayOrder; this value belongs to the link.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_DISPLAY_ORDER)
	@AnnotationFieldCommunicationKey(
			"dsplyOrdr")
	private int displayOrder;
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey(
			"id")
	private long id;
	
	@DatabaseField(
		columnName = FIELD_NAME_MANDATORY)
	@AnnotationFieldCommunicationKey(
			"mndtry")
	private boolean mandatory;
	
	/**
	 * Required; a NOT NULL column holding the owning visitation template's id. Its key
	 * "vsttnTmplt" differs from the column name template.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_TEMPLATE, 
		canBeNull = false, 
		foreign = true,
		foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(
			"vsttnTmplt")
	private VisitationTemplateTable template;
	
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
	
	public boolean getMandatory()
	{
		return this.mandatory;
	}
	
	public VisitationTemplateTable getTemplate()
	{
		return this.template;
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
	
	public void setMandatory(boolean mandatory)
	{
		this.mandatory = mandatory;
	}
	
	public void setTemplate(VisitationTemplateTable template)
	{
		this.template = template;
	}
	
	@Override
	public String toString()
	{
		// Linked rows print as their ids, or as "null" when unset.
		StringBuilder builder = new StringBuilder();
		builder.append(this.getClass().getSimpleName())
			.append(" { ")
			.append("id=")
			.append(this.id)
			.append(", template=")
			.append(this.template == null ? "null" : this.template.getId())
			.append(", attributeType=")
			.append(this.attributeType == null ? "null" : this.attributeType.getId())
			.append(", displayOrder=")
			.append(this.displayOrder)
			.append(", mandatory=")
			.append(this.mandatory)
			.append(", disabled=")
			.append(this.disabled)
			.append(" }");
		return builder.toString();
	}
}
