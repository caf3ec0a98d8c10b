/*
 * Maps one row of the proInSaleReportDailyStatisticMeta table through ORMLite: a per-day record
 * tying a product package, a creator and an organization to a quantity and an amount, with each
 * name stored beside its id. Every persisted field also carries an AnnotationFieldCommunicationKey
 * whose short key differs from its column name. ORMLite builds instances through the no-argument
 * constructor and fills the private fields, and callers read and write them through plain getters
 * and setters that check nothing. Unlike the inspection tables, it does not implement
 * BaseNonMetaTable and has no operationType column.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "proInSaleReportDailyStatisticMeta")
public class ProductInSaleReportDailyStatisticTable {
	
	/**
	 * Column names reused by the annotations below, so queries built from these constants match
	 * the schema; changing a value renames its column.
	 */
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_TARGET_DATE = "targetDate";
	public static final String FIELD_NAME_CREATOR_ID = "creatorId";
	public static final String FIELD_NAME_PRODUCT_PACKAGE_ID = "productPackageId";
	public static final String FIELD_NAME_PRODUCT_PACKAGE_NAME = "productPackageName";
	public static final String FIELD_NAME_CREATOR_NAME = "creatorName";
	public static final String FIELD_NAME_ORGANIZATION_ID = "organizationId";
	public static final String FIELD_NAME_ORGANIZATION_NAME = "organizationName";
	public static final String FIELD_NAME_QUANTITY = "quantity";
	public static final String FIELD_NAME_AMOUNT = "amount";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	/**
	 * id = true makes this the primary key without generating it, so the caller must set a unique
	 * id before the row is created; a fresh instance holds 0.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * On primitive fields canBeNull = false only adds a NOT NULL constraint to the column, since a
	 * long or double can never hold null in Java.
	 */
	@DatabaseField(columnName = FIELD_NAME_TARGET_DATE, canBeNull = false)
	@AnnotationFieldCommunicationKey("trgtDate")
	private long targetDate;
	
	@DatabaseField(columnName = FIELD_NAME_PRODUCT_PACKAGE_ID, canBeNull = false)
	@AnnotationFieldCommunicationKey("proPkgId")
	private long productPackageId;
	
	/**
	 * The three name columns are NOT NULL, so creating a row with productPackageName, creatorName
	 * or organizationName left null fails.
	 */
	@DatabaseField(columnName = FIELD_NAME_PRODUCT_PACKAGE_NAME, canBeNull = false)
	@AnnotationFieldCommunicationKey("proPkgFullNm")
	private String productPackageName;
	
	@DatabaseField(columnName = FIELD_NAME_CREATOR_ID, canBeNull = false)
	@AnnotationFieldCommunicationKey("usrId")
	private long creatorId;
	
	@DatabaseField(columnName = FIELD_NAME_CREATOR_NAME, canBeNull = false)
	@AnnotationFieldCommunicationKey("usrNm")
	private String creatorName;
	
	@DatabaseField(columnName = FIELD_NAME_ORGANIZATION_ID, canBeNull = false)
	@AnnotationFieldCommunicationKey("orgId")
	private long organizationId;
	
	@DatabaseField(columnName = FIELD_NAME_ORGANIZATION_NAME, canBeNull = false)
	@AnnotationFieldCommunicationKey("orgNm")
	private String organizationName;
	
	/**
	 * A double, so fractional quantities are kept as given.
	 */
	@DatabaseField(columnName = FIELD_NAME_QUANTITY, canBeNull = false)
	@AnnotationFieldCommunicationKey("proSellCnt")
	private double quantity;
	
	/**
	 * Unlike quantity, amount has no NOT NULL constraint; an instance whose amount is never set
	 * still writes 0.0.
	 */
	@DatabaseField(columnName = FIELD_NAME_AMOUNT)
	@AnnotationFieldCommunicationKey("proSellAmnt")
	private double amount;
	
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;
	
	/**
	 * ORMLite needs this no-argument constructor to create instances when it reads rows.
	 */
	public ProductInSaleReportDailyStatisticTable() {
		
	}

	public double getAmount() {
		return amount;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public long getId() {
		return id;
	}

	public long getOrganizationId() {
		return organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public long getProductPackageId() {
		return productPackageId;
	}

	public String getProductPackageName() {
		return productPackageName;
	}

	public double getQuantity() {
		return quantity;
	}

	public long getTargetDate() {
		return targetDate;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOrganizationId(long organizationId) {
		this.organizationId = organizationId;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public void setProductPackageId(long productPackageId) {
		this.productPackageId = productPackageId;
	}

	public void setProductPackageName(String productPackageName) {
		this.productPackageName = productPackageName;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public void setTargetDate(long targetDate) {
		this.targetDate = targetDate;
	}

	@Override
	public String toString() {
		// Prints every persisted field, names included, in declaration order.
		return getClass().getSimpleName() + " { id=" + this.id
				+ ", targetDate=" + this.targetDate
				+ ", productPackageId=" + this.productPackageId
				+ ", productPackageName=" + this.productPackageName
				+ ", creatorId=" + this.creatorId
				+ ", creatorName=" + this.creatorName
				+ ", organizationId=" + this.organizationId
				+ ", organizationName=" + this.organizationName
				+ ", quantity=" + this.quantity
				+ ", amount=" + this.amount
				+ ", disabled=" + this.disabled + " }";
	}
}
