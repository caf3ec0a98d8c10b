/*
 * Maps the ORMLite table customerMonthlyPurchaseSellStock, where each row links one customer and
 * one product package to the month given by targetMonthBeginTime. The row holds charged and free
 * purchase figures, stock figures and sales figures, each as a quantity or an amount in float. The
 * customer and the package are foreign references loaded by id only. The figures are public fields
 * that also have getters and setters, so callers may use either route. Every persisted field
 * except targetMonthBeginTime carries an AnnotationFieldCommunicationKey key.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * 
 * 
 * 客户每月的产品进销存信息。
 * 
 * 
 */
@DatabaseTable(tableName = "customerMonthlyPurchaseSellStock")
public class CustomerMonthlyPurchaseSellStockTable {
	
	/**
	 * FIELD_NAME_BEGIN_TIME is the column name of the targetMonthBeginTime field, even though its
	 * constant name does not say so.
	 */
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_CUSTOMER = "customer";
	public static final String FIELD_NAME_PRODUCT_PACKAGE = "productPackage";
	public static final String FIELD_NAME_PURCHASE_QUANTITY_CHARGE = "quantityPurchaseCharge";
	public static final String FIELD_NAME_PURCHASE_QUANTITY_FREE = "quantityPurchaseFree";
	public static final String FIELD_NAME_PURCHASE_AMOUNT_CHARGE = "amountPurchaseCharge";
	public static final String FIELD_NAME_PURCHASE_AMOUNT_FREE = "amountPurchaseFree";
	public static final String FIELD_NAME_FIRST_STOCK_QUANTITY = "quantityFirstStock";
	public static final String FIELD_NAME_LAST_STOCK_QUANTITY = "quantityLastStock";
	public static final String FIELD_NAME_LAST_STOCK_AMOUNT = "amountLastStock";
	public static final String FIELD_NAME_SELL_QUANTITY = "quantitySell";
	public static final String FIELD_NAME_SELL_AMOUNT = "amountSell";
	public static final String FIELD_NAME_CREATED_TIME = "createdTime";
	public static final String FIELD_NAME_DISABLED = "disabled";
	public static final String FIELD_NAME_BEGIN_TIME = "targetMonthBeginTime";
	
	/**
	 * The primary key is taken from the object rather than generated by the database, so an id
	 * that was never set is written as 0.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * Because foreignAutoRefresh is false, a loaded row fills in only the customer's id; canBeNull
	 * false makes the column NOT NULL, so the customer must be set before saving.
	 */
	@DatabaseField(columnName = FIELD_NAME_CUSTOMER, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("cstId")
	private CustomerTable customer;
	
	/**
	 * The package reference follows the same rules: it is loaded by id only and its column is NOT
	 * NULL.
	 */
	@DatabaseField(columnName = FIELD_NAME_PRODUCT_PACKAGE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("proPkgId")
	private ProductPackageTable productPackage;
	
	/**
	 * 本月采购正常数量。
	 */
	@DatabaseField(columnName = FIELD_NAME_PURCHASE_QUANTITY_CHARGE)
	@AnnotationFieldCommunicationKey("proPrchsCntChrg")
	public float quantityPurchaseCharge;
	
	/**
	 * 本月份采购（赠送）数量。
	 */
	@DatabaseField(columnName = FIELD_NAME_PURCHASE_QUANTITY_FREE)
	@AnnotationFieldCommunicationKey("proPrchsCntFree")
	public float quantityPurchaseFree;
	
	/**
	 * 本月采购正品金额。
	 */
	@DatabaseField(columnName = FIELD_NAME_PURCHASE_AMOUNT_CHARGE)
	@AnnotationFieldCommunicationKey("proPrchsAmntChrg")
	public float amountPurchaseCharge;
	
	/**
	 * 本月采购赠品金额。
	 */
	@DatabaseField(columnName = FIELD_NAME_PURCHASE_AMOUNT_FREE)
	@AnnotationFieldCommunicationKey("proPrchsAmntFree")
	public float amountPurchaseFree;
	
	/**
	 * 本月开始时库存数量。
	 */
	@DatabaseField(columnName = FIELD_NAME_FIRST_STOCK_QUANTITY)
	@AnnotationFieldCommunicationKey("proFirstStckCnt")
	public float quantityFirstStock;
	
	/**
	 * Like the other figures, this is a float, which keeps about seven significant digits, so a
	 * figure such as 123456.78 is stored and read back as 123456.78125.
	 */
	@DatabaseField(columnName = FIELD_NAME_LAST_STOCK_QUANTITY)
	@AnnotationFieldCommunicationKey("proLastStckCnt")
	public float quantityLastStock;
	
	/**
	 * There is an amount column for the last stock but none for the first stock, whose only column
	 * is quantityFirstStock.
	 */
	@DatabaseField(columnName = FIELD_NAME_LAST_STOCK_AMOUNT)
	@AnnotationFieldCommunicationKey("proLastStckAmnt")
	public float amountLastStock;
	
	/**
	 * 本月销售数量。
	 */
	@DatabaseField(columnName = FIELD_NAME_SELL_QUANTITY)
	@AnnotationFieldCommunicationKey("proSellCnt")
	public float quantitySell;
	
	/**
	 * 本月销售金额。
	 */
	@DatabaseField(columnName = FIELD_NAME_SELL_AMOUNT)
	@AnnotationFieldCommunicationKey("proSellAmnt")
	public float amountSell;
	
	/**
	 * 当前记录创建时间。
	 */
	@DatabaseField(columnName = FIELD_NAME_CREATED_TIME, canBeNull = false)
	@AnnotationFieldCommunicationKey("crTm")
	private long createdTime;
	
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;
	
	/**
	 * Both this field and createdTime are primitive longs marked NOT NULL, so a value that was
	 * never set is written as 0 rather than rejected; this field is the only persisted one without
	 * a communication key.
	 */
	@DatabaseField(columnName = FIELD_NAME_BEGIN_TIME, canBeNull = false)
	public long targetMonthBeginTime;
	
	/**
	 * These getters return the public fields directly, so a value written straight to a field is
	 * what the getter returns.
	 */
	public float getAmountLastStock() {
		return amountLastStock;
	}
	
	public float getAmountPurchaseCharge() {
		return amountPurchaseCharge;
	}
	
	public float getAmountPurchaseFree() {
		return amountPurchaseFree;
	}
	
	public float getAmountSell() {
		return amountSell;
	}
	
	public long getCreatedTime() {
		return createdTime;
	}
	
	/**
	 * After a load, this returns an object whose id is the only field filled in; read its other
	 * fields only after refreshing it through the customer DAO.
	 */
	public CustomerTable getCustomer() {
		return customer;
	}
	
	public boolean getDisabled() {
		return disabled;
	}
	
	public long getId() {
		return id;
	}
	
	public ProductPackageTable getProductPackage() {
		return productPackage;
	}
	
	public float getQuantityFirstStock() {
		return quantityFirstStock;
	}
	
	public float getQuantityLastStock() {
		return quantityLastStock;
	}
	
	public float getQuantityPurchaseCharge() {
		return quantityPurchaseCharge;
	}
	
	public float getQuantityPurchaseFree() {
		return quantityPurchaseFree;
	}
	
	public float getQuantitySell() {
		return quantitySell;
	}
	
	public long getTargetMonthBeginTime() {
		return targetMonthBeginTime;
	}
	
	/**
	 * These setters only store the value given; nothing in the class derives amounts from
	 * quantities or closing stock from opening stock, purchases and sales, so keeping the figures
	 * consistent is up to the caller.
	 */
	public void setAmountLastStock(float amountLastStock) {
		this.amountLastStock = amountLastStock;
	}
	
	public void setAmountPurchaseCharge(float amountPurchaseCharge) {
		this.amountPurchaseCharge = amountPurchaseCharge;
	}
	
	public void setAmountPurchaseFree(float amountPurchaseFree) {
		this.amountPurchaseFree = amountPurchaseFree;
	}
	
	public void setAmountSell(float amountSell) {
		this.amountSell = amountSell;
	}
	
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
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
	
	public void setProductPackage(ProductPackageTable productPackage) {
		this.productPackage = productPackage;
	}
	
	public void setQuantityFirstStock(float quantityFirstStock) {
		this.quantityFirstStock = quantityFirstStock;
	}
	
	public void setQuantityLastStock(float quantityLastStock) {
		this.quantityLastStock = quantityLastStock;
	}
	
	public void setQuantityPurchaseCharge(float quantityPurchaseCharge) {
		this.quantityPurchaseCharge = quantityPurchaseCharge;
	}
	
	public void setQuantityPurchaseFree(float quantityPurchaseFree) {
		this.quantityPurchaseFree = quantityPurchaseFree;
	}
	
	public void setQuantitySell(float quantitySell) {
		this.quantitySell = quantitySell;
	}
	
	public void setTargetMonthBeginTime(long targetMonthBeginTime) {
		this.targetMonthBeginTime = targetMonthBeginTime;
	}
	
	@Override
	public String toString() {
		// Prints targetMonthBeginTime right after id, and only the ids of customer and
		// productPackage, with "null" for an unset reference.
		return new StringBuilder(getClass().getSimpleName())
			.append(" { ")
			.append("id=").append(id).append(", ")
			.append("targetMonthBeginTime=").append(targetMonthBeginTime).append(", ")
			.append("customer=").append(customer == null ? "null" : customer.getId()).append(", ")
			.append("productPackage=").append(productPackage == null ? "null" : productPackage.getId()).append(", ")
			.append("quantityPurchaseCharge=").append(quantityPurchaseCharge).append(", ")
			.append("quantityPurchaseFree=").append(quantityPurchaseFree).append(", ")
			.append("amountPurchaseCharge=").append(amountPurchaseCharge).append(", ")
			.append("amountPurchaseFree=").append(amountPurchaseFree).append(", ")
			.append("quantityFirstStock=").append(quantityFirstStock).append(", ")
			.append("quantityLastStock=").append(quantityLastStock).append(", ")
			.append("amountLastStock=").append(amountLastStock).append(", ")
			.append("quantitySell=").append(quantitySell).append(", ")
			.append("amountSell=").append(amountSell).append(", ")
			.append("createdTime=").append(createdTime).append(", ")
			.append("disabled=").append(disabled).append(" ")
			.append("}")
			.toString();
	}

}
