/*
 * Maps one row of the prdctInspctnBelng table, which assigns a ProductInspectionTable row to an
 * owner given as a numeric id plus an owner type. ownerId is a plain long rather than a foreign
 * field, so no referential link is stored for it and ownerType sits beside it. There is no
 * operationType column here, unlike the inspection and attribute tables.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;

@DatabaseTable(tableName = "prdctInspctnBelng")
public class ProductInspectionBelongTable implements BaseNonMetaTable {
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_PRODUCT_INSPECTION = "productInspection";
	public static final String FIELD_NAME_OWNER_ID = "ownerId";
	public static final String FIELD_NAME_OWNER_TYPE = "ownerType";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	/**
	 * Primary key supplied by the caller, not generated; a fresh instance holds 0.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * Stores only the inspection's id and is NOT NULL; with foreignAutoRefresh off, a loaded row's
	 * productInspection has just its id filled.
	 */
	@DatabaseField(columnName = FIELD_NAME_PRODUCT_INSPECTION, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("prdctInspctn")
	private ProductInspectionTable productInspection;
	
	@DatabaseField(columnName = FIELD_NAME_OWNER_ID, canBeNull = false)
	@AnnotationFieldCommunicationKey("ownerId")
	private long ownerId;
	
	/**
	 * Saved as the enum name, and an unrecognised stored name reads back as NONE; there is no
	 * canBeNull limit, so the column may hold null.
	 */
	@DatabaseField(columnName = FIELD_NAME_OWNER_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	@AnnotationFieldCommunicationKey("ownerType")
	private ProductInspectionOwnerTypeEnum ownerType;
	
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;
	
	/**
	 * No-argument constructor that ORMLite uses when reading rows.
	 */
	public ProductInspectionBelongTable () {
		super();
	}

	/**
	 * Shallow copy of all five fields; the productInspection object is shared with the source.
	 */
	public ProductInspectionBelongTable (ProductInspectionBelongTable productInspectionBelong) {
		super();
		this.id = productInspectionBelong.id;
		this.productInspection = productInspectionBelong.productInspection;
		this.ownerId = productInspectionBelong.ownerId;
		this.ownerType = productInspectionBelong.ownerType;
		this.disabled = productInspectionBelong.disabled;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public long getId() {
		return id;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public ProductInspectionOwnerTypeEnum getOwnerType() {
		return ownerType;
	}

	public ProductInspectionTable getProductInspection() {
		return productInspection;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public void setOwnerType(ProductInspectionOwnerTypeEnum ownerType) {
		this.ownerType = ownerType;
	}

	public void setProductInspection(ProductInspectionTable productInspection) {
		this.productInspection = productInspection;
	}

	@Override
	public String toString() {
		// The inspection prints as its id, or null when absent, so the referenced object's other
		// fields are never read.
		return getClass().getSimpleName() + " { id=" + this.id
				+ ", productInspection=" + (this.productInspection == null ? "null" :  this.productInspection.getId())
				+ ", ownerId=" + this.ownerId
				+ ", ownerType=" + this.ownerType
				+ ", disabled=" + this.disabled  + " }";
	}
}
