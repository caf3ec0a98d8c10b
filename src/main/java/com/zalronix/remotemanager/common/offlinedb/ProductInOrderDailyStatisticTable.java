/*
 * Maps one row of the proInOrderDailyStatisticMeta table, holding a quantity and an amount keyed
 * by a target date, a product package, a creator and an organization. Related rows are kept as
 * plain id and name columns rather than ORMLite foreign references. A row therefore carries its
 * names as copied text, and loading it needs no other table. Each field has both a column name and
 * an AnnotationFieldCommunicationKey string, and the accessors only store and return values.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * The table name differs from the class name, so raw queries must use this name and not one
 * derived from the class.
 */
@DatabaseTable(tableName = "proInOrderDailyStatisticMeta")
public class ProductInOrderDailyStatisticTable {

    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_TARGET_DATE = "targetDate";
    public static final String FIELD_NAME_PRODUCT_PACKAGE_ID = "productPackageId";
    public static final String FIELD_NAME_PRODUCT_PACKAGE_NAME = "productPackageName";
    public static final String FIELD_NAME_CREATOR_ID = "creatorId";
    public static final String FIELD_NAME_CREATOR_NAME = "creatorName";
    public static final String FIELD_NAME_ORGANIZATION_ID = "organizationId";
    public static final String FIELD_NAME_ORGANIZATION_NAME = "organizationName";
    public static final String FIELD_NAME_QUANTITY = "quantity";
    public static final String FIELD_NAME_AMOUNT = "amount";
    public static final String FIELD_NAME_DISABLED = "disabled";

    /**
     * id = true with no generation, so the caller must assign an id before creating the row. Two
     * rows given the same id conflict on the primary key.
     */
    @AnnotationFieldCommunicationKey(value = "id")
    @DatabaseField(columnName = FIELD_NAME_ID, id = true)
    private long id;
    /**
     * Stored as a raw long. Nothing in this class fixes its unit or rounds it to a day boundary,
     * so every writer and reader must use the same encoding.
     */
    @AnnotationFieldCommunicationKey(value = "trgtDate")
    @DatabaseField(columnName = FIELD_NAME_TARGET_DATE, canBeNull = false)
    private long targetDate;
    /**
     * This is a plain long, not a foreign field, so the database enforces no link to a product
     * package row. The stored id stays as it is even if that package row is later removed.
     */
    @AnnotationFieldCommunicationKey(value = "proPkgId")
    @DatabaseField(columnName = FIELD_NAME_PRODUCT_PACKAGE_ID, canBeNull = false)
    private long productPackageId;
    /**
     * The name is a copy stored next to the id, and it does not follow later changes to the
     * package's own name unless this row is rewritten. The creator and organization name columns
     * work the same way.
     */
    @AnnotationFieldCommunicationKey(value = "proPkgFullNm")
    @DatabaseField(columnName = FIELD_NAME_PRODUCT_PACKAGE_NAME, canBeNull = false)
    private String productPackageName;
    @AnnotationFieldCommunicationKey(value = "usrId")
    @DatabaseField(columnName = FIELD_NAME_CREATOR_ID, canBeNull = false)
    private long creatorId;
    @AnnotationFieldCommunicationKey(value = "usrNm")
    @DatabaseField(columnName = FIELD_NAME_CREATOR_NAME, canBeNull = false)
    private String creatorName;
    @AnnotationFieldCommunicationKey(value = "orgId")
    @DatabaseField(columnName = FIELD_NAME_ORGANIZATION_ID, canBeNull = false)
    private long organizationId;
    @AnnotationFieldCommunicationKey(value = "orgNm")
    @DatabaseField(columnName = FIELD_NAME_ORGANIZATION_NAME, canBeNull = false)
    private String organizationName;
    /**
     * quantity is NOT NULL and amount is not, but both are primitive doubles and are written as 0
     * when never set.
     */
    @AnnotationFieldCommunicationKey(value = "proIOQnty")
    @DatabaseField(columnName = FIELD_NAME_QUANTITY, canBeNull = false)
    private double quantity;
    @AnnotationFieldCommunicationKey(value = "proIOAmnt")
    @DatabaseField(columnName = FIELD_NAME_AMOUNT)
    private double amount;
    /**
     * A primitive boolean, so unset rows are stored as false.
     */
    @AnnotationFieldCommunicationKey(value = "disabled")
    @DatabaseField(columnName = FIELD_NAME_DISABLED)
    private boolean disabled;

    //============================== Getter方法 =======================================================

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

    //============================= Setter方法 ===================================================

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

    //============================= 其它方法 ======================================================

    @Override
    public String toString() {
        // Prints every column, with ids and names side by side, because there are no references to
        // resolve.
        return this.getClass().getSimpleName() +
                " { " +
                "id=" + id +
                ", targetDate=" + targetDate +
                ", productPackageId=" + productPackageId +
                ", productPackageName=" + productPackageName +
                ", creatorId=" + creatorId +
                ", creatorName=" + creatorName +
                ", organizationId=" + organizationId +
                ", organizationName=" + organizationName +
                ", quantity=" + quantity +
                ", amount=" + amount +
                ", disabled=" + disabled +
                " }";
    }
}
