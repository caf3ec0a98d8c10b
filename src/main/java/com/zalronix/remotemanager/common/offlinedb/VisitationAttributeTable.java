/*
 * Maps the "vstAttr" table: one attribute value recorded on a visitation, typed by a template
 * attribute type within a visitation template. The value columns are doubleValue, textValue and
 * optionValue, a nullable reference to a selection option. Nothing in this class checks which of
 * them is filled for a given attribute type. Template, visitation and attribute type are required
 * foreign references, all loaded without auto-refresh, so a read gives only their ids.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "vstAttr")
public class VisitationAttributeTable implements BaseNonMetaTable {
	public final static String FIELD_NAME_ID = "id";
	public final static String FIELD_NAME_VISITATION_TEMPLATE = "template";
	public final static String FIELD_NAME_VISITATION = "visitation";
	public final static String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
	public final static String FIELD_NAME_DOUBLE_VALUE = "doubleValue";
	public final static String FIELD_NAME_TEXT_VALUE = "textValue";
	public final static String FIELD_NAME_OPTION_VALUE = "optionValue";
	public final static String FIELD_NAME_DISABLED = "disabled";

	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;

	/**
	 * Required; an insert with no template fails the NOT NULL constraint on this column.
	 */
	@DatabaseField(columnName = FIELD_NAME_VISITATION_TEMPLATE,
			foreign = true,
			canBeNull = false,
			foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("vsttnTmplt")
	private VisitationTemplateTable template;

	@DatabaseField(columnName = FIELD_NAME_VISITATION,
			foreign = true,
			canBeNull = false,
			foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("vsttn")
	private VisitationTable visitation;

	@DatabaseField(columnName = FIELD_NAME_ATTRIBUTE_TYPE,
			foreign = true,
			canBeNull = false,
			foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("attrTyp")
	private VisitationTemplateAttributeTypeTable attributeType;

	/**
	 * Reads as 0.0 when unset, so a stored zero looks the same as a value that was never written.
	 */
	@DatabaseField(columnName = FIELD_NAME_DOUBLE_VALUE)
	@AnnotationFieldCommunicationKey("dblVal")
	private double doubleValue;

	@DatabaseField(columnName = FIELD_NAME_TEXT_VALUE)
	@AnnotationFieldCommunicationKey("txtVal")
	private String textValue;

	/**
	 * No canBeNull is given, so this reference may be null, for example when the value is held in
	 * doubleValue or textValue instead.
	 */
	@DatabaseField(columnName = FIELD_NAME_OPTION_VALUE, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("optVal")
	private VisitationTemplateAttributeTypeSelectionOptionTable optionValue;

	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;

	public VisitationAttributeTable() {}
	
	/**
	 * Reads the source's private fields directly rather than through getters. The copy shares the
	 * same referenced template, visitation, type and option objects.
	 */
	public VisitationAttributeTable(VisitationAttributeTable table) {
		id = table.id;
		template = table.template;
		visitation = table.visitation;
		attributeType = table.attributeType;
		doubleValue = table.doubleValue;
		textValue = table.textValue;
		optionValue = table.optionValue;
		disabled = table.disabled;
	}
	
	public VisitationTemplateAttributeTypeTable getAttributeType() {
		return attributeType;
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

	public VisitationTemplateAttributeTypeSelectionOptionTable getOptionValue() {
		return optionValue;
	}

	public VisitationTemplateTable getTemplate() {
		return template;
	}

	public String getTextValue() {
		return textValue;
	}

	public VisitationTable getVisitation() {
		return visitation;
	}

	public void setAttributeType(VisitationTemplateAttributeTypeTable attributeType) {
		this.attributeType = attributeType;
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

	public void setOptionValue(VisitationTemplateAttributeTypeSelectionOptionTable optionValue) {
		this.optionValue = optionValue;
	}

	public void setTemplate(VisitationTemplateTable template) {
		this.template = template;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public void setVisitation(VisitationTable visitation) {
		this.visitation = visitation;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append(" { ");
		sb.append("id=");
		sb.append(id);
		sb.append(", template=");
		sb.append(template == null ? "null" : template.getId());
		sb.append(", visitation=");
		sb.append(visitation == null ? "null" : visitation.getId());
		sb.append(", attributeType=");
		sb.append(attributeType == null ? "null" : attributeType.getId());
		sb.append(", doubleValue=");
		sb.append(doubleValue);
		sb.append(", textValue=");
		sb.append(textValue);
		sb.append(", optionValue=");
		// Only ids are printed for references, since without auto-refresh their other fields may
		// still be unset.
		sb.append(optionValue == null ? "null" : optionValue.getId());
		sb.append(", disabled=");
		sb.append(disabled);
		sb.append(" }");

		return sb.toString();
	}
}
