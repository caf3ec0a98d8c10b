/*
 * Maps one row of the productInspcAttr table: a single recorded value of an inspection, linking a
 * ProductInspectionTable, a ProductInspectionTemplateTable, an attribute type and optionally a
 * selection option, with slots for a numeric and a text value. Because foreignAutoRefresh is off,
 * each loaded foreign field holds an object with only its id filled, so callers refresh it through
 * a DAO before reading anything but getId(). ProductInspectionTable reaches these rows through its
 * attributes collection, which follows the productInspection field here. The copy constructor and
 * toString work from the same field set, except that operationType is left out of the copy.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;

@DatabaseTable(tableName = "productInspcAttr")
public class ProductInspectionAttributeTable implements BaseNonMetaTable {
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_PRODUCT_INSPECTION_TEMPLATE = "template";
	public static final String FIELD_NAME_PRODUCT_INSPECTION = "productInspection";
	public static final String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
	public static final String FIELD_NAME_DOUBLE_VALUE = "doubleValue";
	public static final String FIELD_NAME_TEXT_VALUE = "textValue";
	public static final String FIELD_NAME_OPTION_VALUE = "optionValue";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * Stored as the enum constant's name; a stored name with no matching constant reads back as
	 * NONE. Unlike the other fields it has no AnnotationFieldCommunicationKey.
	 */
	@DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;
	
	/**
	 * foreign = true stores only the referenced row's id in this column; canBeNull = false makes
	 * creating the row fail when template is null.
	 */
	@DatabaseField(columnName = FIELD_NAME_PRODUCT_INSPECTION_TEMPLATE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("prdctInspctnTmplt")
	private ProductInspectionTemplateTable template;
	
	/**
	 * ProductInspectionTable's attributes collection names this field, so renaming it breaks that
	 * collection.
	 */
	@DatabaseField(columnName = FIELD_NAME_PRODUCT_INSPECTION, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("prdctInspctn")
	private ProductInspectionTable productInspection;
	
	@DatabaseField(columnName = FIELD_NAME_ATTRIBUTE_TYPE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("attrTyp")
	private ProductInspectionTemplateAttributeTypeTable attributeType;
	
	/**
	 * The three value slots are independent: nothing here limits a row to one of them, and an
	 * unset doubleValue reads as 0.0.
	 */
	@DatabaseField(columnName = FIELD_NAME_DOUBLE_VALUE)
	@AnnotationFieldCommunicationKey("dblVal")
	private double doubleValue;
	
	@DatabaseField(columnName = FIELD_NAME_TEXT_VALUE)
	@AnnotationFieldCommunicationKey("txtVal")
	private String textValue;
	
	/**
	 * The only foreign field without canBeNull = false, so a row may be stored with no option
	 * chosen.
	 */
	@DatabaseField(columnName = FIELD_NAME_OPTION_VALUE, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("optVal")
	private ProductInspectionTemplateAttributeTypeSelectionOptionTable optionValue;
	
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;

	/**
	 * Used by ORMLite to create instances when reading rows.
	 */
	public ProductInspectionAttributeTable () {
		super();
	}

	/**
	 * Shallow copy: the foreign objects are shared with the source rather than duplicated, and
	 * operationType is not copied, so the copy's stays null until set.
	 */
	public ProductInspectionAttributeTable (ProductInspectionAttributeTable productInspectionAttribute) {
		super();
		this.id = productInspectionAttribute.id;
		this.template = productInspectionAttribute.template;
		this.productInspection = productInspectionAttribute.productInspection;
		this.attributeType = productInspectionAttribute.attributeType;
		this.doubleValue = productInspectionAttribute.doubleValue;
		this.textValue = productInspectionAttribute.textValue;
		this.optionValue = productInspectionAttribute.optionValue;
		this.disabled = productInspectionAttribute.disabled;
	}

	public ProductInspectionTemplateAttributeTypeTable getAttributeType() {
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

	public OperationTypeEnum getOperationType() {
		return operationType;
	}

	public ProductInspectionTemplateAttributeTypeSelectionOptionTable getOptionValue() {
		return optionValue;
	}

	public ProductInspectionTable getProductInspection() {
		return productInspection;
	}

	public ProductInspectionTemplateTable getTemplate() {
		return template;
	}

	public String getTextValue() {
		return textValue;
	}

	public void setAttributeType(ProductInspectionTemplateAttributeTypeTable attributeType) {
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

	public void setOperationType(OperationTypeEnum operationType) {
		this.operationType = operationType;
	}

	public void setOptionValue(
			ProductInspectionTemplateAttributeTypeSelectionOptionTable optionValue) {
		this.optionValue = optionValue;
	}

	public void setProductInspection(ProductInspectionTable productInspection) {
		this.productInspection = productInspection;
	}

	public void setTemplate(ProductInspectionTemplateTable template) {
		this.template = template;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	@Override
	public String toString() {
		// Foreign references print as their ids, or null when unset, so logging reads only the id
		// of the mostly empty referenced objects; a template with id 7 prints as template=7.
		return getClass().getSimpleName() + " { id=" + this.id
				+ ", operationType=" + this.operationType
				+ ", template=" + (this.template == null ? "null" : this.template.getId())
				+ ", productInspection=" + (this.productInspection == null ? "null" : this.productInspection.getId())
				+ ", attributeType=" + (this.attributeType == null ? "null" : this.attributeType.getId())
				+ ", doubleValue=" + this.doubleValue
				+ ", textValue=" + this.textValue
				+ ", optionValue=" + (this.optionValue == null ? "null" : this.optionValue.getId())
				+ ", disabled=" + this.disabled + " }";
	}
}
