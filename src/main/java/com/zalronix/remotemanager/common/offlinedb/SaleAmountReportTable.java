/*
 * Maps one sale amount report row to the ORMLite table saleAmountReport. The primary key is
 * supplied by the caller rather than generated, since id is marked id=true and not generatedId.
 * customer and creator are foreign references whose columns hold only the referenced row's id.
 * Because foreignAutoRefresh is off, objects read back carry just that id until they are refreshed
 * through their own DAO. The creator's name is stored next to the creator reference, so it can be
 * read without loading the user row. Every field except operationType also carries a communication
 * key annotation with its own key string, such as crTm for createTime.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;

@DatabaseTable(tableName = "saleAmountReport")
public class SaleAmountReportTable implements BaseNonMetaTable {

	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_CUSTOMER = "customer";
	public static final String FIELD_NAME_CREATOR = "creator";
	public static final String FIELD_NAME_CREATOR_NAME = "creatorName";
	public static final String FIELD_NAME_CREATED_TIME = "createTime";
	public static final String FIELD_NAME_COMMENT = "comment";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey(value = "id")
	private long id;
	/**
	 * Stored as the enum constant's name; a stored name that matches no OperationTypeEnum constant
	 * is read back as NONE instead of failing. It has no column-name constant and no communication
	 * key, so queries must use the literal column name operationType.
	 */
	@DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;
	/**
	 * Unlike creator, this foreign column allows null, so a report can be saved without a
	 * customer; toString then prints customer=null.
	 */
	@DatabaseField(columnName = FIELD_NAME_CUSTOMER, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "customer")
	private CustomerTable customer;
	/**
	 * NOT NULL in the schema, so inserting a report with creator unset fails at the database.
	 */
	@DatabaseField(columnName = FIELD_NAME_CREATOR, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "creator")
	private UserTable creator;
	@DatabaseField(columnName = FIELD_NAME_CREATOR_NAME, canBeNull = false)
	@AnnotationFieldCommunicationKey(value = "creatorNm")
	private String creatorName;
	/**
	 * A primitive long, so the NOT NULL constraint can't be broken from Java; an unset time is
	 * written as 0.
	 */
	@DatabaseField(columnName = FIELD_NAME_CREATED_TIME, canBeNull = false)
	@AnnotationFieldCommunicationKey(value = "crTm")
	private long createTime;
	@DatabaseField(columnName = FIELD_NAME_COMMENT)
	@AnnotationFieldCommunicationKey(value = "cmt")
	private String comment;
	/**
	 * Primitive, so a newly built object starts as not disabled.
	 */
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey(value = "disabled")
	private boolean disabled;
	
	/**
	 * No-argument constructor that ORMLite needs to create instances when reading rows.
	 */
	public SaleAmountReportTable() {}
	
	/**
	 * Field-by-field copy of template; the customer and creator references are shared, not cloned,
	 * so a change made through the copy's customer object is seen by the template too. A null
	 * template throws NullPointerException on the first field read.
	 */
	public SaleAmountReportTable(SaleAmountReportTable template) {
		
		id = template.id;
		operationType = template.operationType;
		customer = template.customer;
		
		creator = template.creator;
		createTime = template.createTime;
		comment = template.comment;
		creatorName = template.creatorName;
		disabled = template.disabled;
	}
	
	public String getComment() {
		return comment;
	}

	public long getCreateTime() {
		return createTime;
	}

	public UserTable getCreator() {
		return creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public CustomerTable getCustomer() {
		return customer;
	}

	public boolean getDisabled(){
		return disabled;
	}

	public long getId() {
		return id;
	}

	public OperationTypeEnum getOperationType() {
		return operationType;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCreator(UserTable creator) {
		this.creator = creator;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setCustomer(CustomerTable customer) {
		this.customer = customer;
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public void setOperationType(OperationTypeEnum operationType) {
		this.operationType = operationType;
	}

	@Override
	public String toString() {
		
		// Prints foreign references by id only, which works for the id-only objects ORMLite
		// returns with foreignAutoRefresh off. For example, a report with id 7 and no customer
		// renders as SaleAmountReportTable { id=7, ..., customer=null, ... }.
		return this.getClass().getSimpleName() + " { " + 
				"id=" + id +
				", operationType=" + operationType + 
				", customer=" + (customer != null ? customer.getId() : "null") + 
				", creator=" + (creator != null ? creator.getId() : "null") +
				", creatorName=" + creatorName + 
				", createTime=" + createTime + 
				", comment=" + comment +
				", disabled=" + disabled +
				" }";
	}
}
