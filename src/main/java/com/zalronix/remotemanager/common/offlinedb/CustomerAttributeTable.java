/*
 * Maps one row of the ORMLite table customerAttr: a single attribute value that a customer holds
 * for one attribute type. Each row points to its CustomerTable and its CustomerAttributeTypeTable,
 * and may point to a CustomerAttributeTypeSelectionOptionTable. The value itself is kept in
 * doubleValue, textValue or optionValue. Every persisted field has a column name taken from the
 * FIELD_NAME constants and a short AnnotationFieldCommunicationKey key, except operationType,
 * which has a column but no key.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;

/**
 * 
 * 客户的属性信息
 * 
 */
@DatabaseTable(tableName = "customerAttr")
public class CustomerAttributeTable implements BaseNonMetaTable {

	/**
	 * Each constant equals the columnName used in the mapping below, so queries built from these
	 * constants name the same columns the mapping creates.
	 */
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_CUSTOMER = "customer";
	public static final String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
	public static final String FIELD_NAME_DOUBLE_VALUE = "doubleValue";
	public static final String FIELD_NAME_TEXT_VALUE = "textValue";
	public static final String FIELD_NAME_OPTION_VALUE = "optionValue";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	/**
	 * id = true makes this the primary key taken from the object as it is set, not generated by
	 * the database, so an id that was never set is written as 0.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * The enum is stored by its constant name, and a stored name that matches no constant is read
	 * back as NONE.
	 */
	@DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;
	
	/**
	 * Because foreignAutoRefresh is false, a loaded row fills in only the customer's id, and the
	 * other CustomerTable fields stay unset until that object is refreshed through its DAO.
	 */
	@DatabaseField(columnName = FIELD_NAME_CUSTOMER, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("customer")
	private CustomerTable customer;
	
	/**
	 * This reference is loaded by id only, like customer, and canBeNull false makes its column NOT
	 * NULL, so both references must be set before the row is saved.
	 */
	@DatabaseField(columnName = FIELD_NAME_ATTRIBUTE_TYPE, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("attrTyp")
	private CustomerAttributeTypeTable attributeType;
	
	@DatabaseField(columnName = FIELD_NAME_DOUBLE_VALUE)
	@AnnotationFieldCommunicationKey("dblVal")
	private double doubleValue;
	
	@DatabaseField(columnName = FIELD_NAME_TEXT_VALUE)
	@AnnotationFieldCommunicationKey("txtVal")
	private String textValue;
	
	/**
	 * This is the one foreign reference here without canBeNull = false, so its column accepts
	 * null.
	 */
	@DatabaseField(columnName = FIELD_NAME_OPTION_VALUE, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("optVal")
	private CustomerAttributeTypeSelectionOptionTable optionValue;
	
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;
	
	public CustomerAttributeTable() {
		
	}
	
	/**
	 * 浅复制（不复制operationType字段）
	 */
	public CustomerAttributeTable(CustomerAttributeTable org) {
		this.id = org.id;
		this.customer = org.customer;
		this.attributeType = org.attributeType;
		this.doubleValue = org.doubleValue;
		this.textValue = org.textValue;
		this.optionValue = org.optionValue;
		this.disabled = org.disabled; 
	}
	
	public CustomerAttributeTypeTable getAttributeType() {
		return attributeType;
	}

	public CustomerTable getCustomer() {
		return customer;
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
	
	public CustomerAttributeTypeSelectionOptionTable getOptionValue() {
		return optionValue;
	}
	
	public String getTextValue() {
		return textValue;
	}
	
	public void setAttributeType(CustomerAttributeTypeTable attributeType) {
		this.attributeType = attributeType;
	}
	
	public void setCustomer(CustomerTable customer) {
		this.customer = customer;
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
		CustomerAttributeTypeSelectionOptionTable optionValue) {
		this.optionValue = optionValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}
	
	@Override
	public String toString() {
		// Prints only the id of each foreign reference, which still works on objects loaded by id
		// only, and prints "null" when a reference is unset.
		return new StringBuilder(getClass().getSimpleName())
			.append(" { ")
			.append("id=").append(id).append(", ")
			.append("operationType=").append(operationType).append(", ")
			.append("customer=").append(customer == null ? "null" : customer.getId()).append(", ")
			.append("attributeType=").append(attributeType == null ? "null" : attributeType.getId()).append(", ")
			.append("doubleValue=").append(doubleValue).append(", ")
			.append("textValue=").append(textValue).append(", ")
			.append("optionValue=").append(optionValue == null ? "null" : optionValue.getId()).append(", ")
			.append("disabled=").append(disabled).append(" ")
			.append("}")
			.toString();
	}

}
