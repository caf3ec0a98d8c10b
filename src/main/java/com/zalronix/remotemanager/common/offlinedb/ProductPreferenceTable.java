/*
 * Maps one product preference row of the productPreference table, joining a user, a customer and a
 * product package with a weight. All three links are ORMLite foreign fields declared non-null and
 * without auto-refresh. The row therefore stores only their ids, and a row read back holds objects
 * with just the id set. Besides the usual disabled flag, the row records an operation type, the
 * one field that has no AnnotationFieldCommunicationKey.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;

/**
 * Keyed by id, which callers assign because it is not generated.
 */
@DatabaseTable(tableName = "productPreference")
public class ProductPreferenceTable implements BaseNonMetaTable {

    public static final String FIELD_NAME_CUSTOMER = "customer";

    public static final String FIELD_NAME_DISABLED = "disabled";

    public static final String FIELD_NAME_ID = "id";

    public static final String FIELD_NAME_PREFERENCE_WEIGHT = "preferenceWeight";

    public static final String FIELD_NAME_PRODUCT_PACKAGE = "productPackage";

    public static final String FIELD_NAME_USER = "user";

    /**
     * 产品消费偏好表的外联客户。这是产品消费偏好表的外键字段，存放客户表的标识。
     */
    @DatabaseField(canBeNull = false, columnName = ProductPreferenceTable.FIELD_NAME_CUSTOMER, foreign = true, foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey(value = "cstId")
    private CustomerTable customer;

    /**
     * 产品消费偏好表的禁用标记。
     */
    @DatabaseField(columnName = ProductPreferenceTable.FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey(value = "disabled")
    private boolean disabled;

    /**
     * 产品消费偏好表的标识。
     */
    @DatabaseField(columnName = ProductPreferenceTable.FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey(value = "id")
    private long id;

    /**
     * Stored as the enum constant's name string; a stored name that matches no constant is read
     * back as NONE instead of failing.
     */
    @DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    private OperationTypeEnum operationType;

    /**
     * 产品消费偏好表的权重。
     */
    @DatabaseField(columnName = ProductPreferenceTable.FIELD_NAME_PREFERENCE_WEIGHT)
    @AnnotationFieldCommunicationKey(value = "proPkgPrfrWt")
    private long preferenceWeight;

    /**
     * 产品消费偏好表的外联产品包。这是产品消费偏好表的外键字段，存放产品包表的标识。
     */
    @DatabaseField(canBeNull = false, columnName = ProductPreferenceTable.FIELD_NAME_PRODUCT_PACKAGE, foreign = true, foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey(value = "proPkgId")
    private ProductPackageTable productPackage;

    /**
     * 产品消费偏好表的外联用户。这是产品消费偏好表的外键字段，存放用户表的标识。
     */
    @DatabaseField(canBeNull = false, columnName = ProductPreferenceTable.FIELD_NAME_USER, foreign = true, foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey(value = "usrId")
    private UserTable user;

    /**
     * Returns the customer object that holds only an id; refresh it through its DAO to load
     * anything beyond the id.
     */
    public CustomerTable getCustomer() {

        return this.customer;
    }

    public boolean getDisabled() {

        return this.disabled;
    }

    public long getId() {

        return this.id;
    }

    public OperationTypeEnum getOperationType() {
        return this.operationType;
    }

    public long getPreferenceWeight() {

        return this.preferenceWeight;
    }

    public ProductPackageTable getProductPackage() {

        return this.productPackage;
    }

    public UserTable getUser() {

        return this.user;
    }

    /**
     * The customer, product package and user columns are NOT NULL, so each of the three setters
     * must receive a non-null object before the row is created, or the insert is refused.
     */
    public void setCustomer(final CustomerTable customer) {

        this.customer = customer;
    }

    public void setDisabled(final boolean disabled) {

        this.disabled = disabled;
    }

    public void setId(final long id) {

        this.id = id;
    }

    public void setOperationType(final OperationTypeEnum operationType) {

        this.operationType = operationType;
    }

    public void setPreferenceWeight(final long preferenceWeight) {

        this.preferenceWeight = preferenceWeight;
    }

    public void setProductPackage(final ProductPackageTable productPackage) {

        this.productPackage = productPackage;
    }

    public void setUser(final UserTable user) {

        this.user = user;
    }

    /**
     * Prints each foreign link as its id, or null when unset, so it reads nothing from the linked
     * objects beyond getId.
     */
    @Override
    public String toString() {

        return this.getClass()
                .getSimpleName() + " { id=" + this.id + ", operationType=" + this.operationType + ", user=" + (null == this.user ? "null"
                : this.user.getId())
                + ", customer=" + (null == this.customer ? "null" : this.customer.getId()) + ", productPackage="
                + (null == this.productPackage ? "null" : this.productPackage.getId()) + ", preferenceWeight=" + this.preferenceWeight
                + ", disabled=" + this.disabled + " }";
    }
}
