/*
 * Maps a row of the price table to an ORMLite entity. Each row is a price for a required product
 * package, optionally linked to an organization, a dealer or a rival company, and carries a
 * timestamp and a disabled flag. Each field also carries an AnnotationFieldCommunicationKey
 * string, which for some fields differs from the column name. The accessors only store and return
 * values, and toString prints referenced rows by id.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "price")
public class PriceTable {

    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_PRODUCT_PACKAGE = "productPackage";
    public static final String FIELD_NAME_OWNER_OPT_ORGANIZATION = "org";
    public static final String FIELD_NAME_OWNER_OPT_DEALER = "dealer";
    public static final String FIELD_NAME_OWNER_OPT_RIVAL_COMPANY = "rivalCompany";
    public static final String FIELD_NAME_PRICE = "price";
    public static final String FIELD_NAME_TIMESTAMP = "timestamp";
    public static final String FIELD_NAME_DISABLED = "disabled";

    @AnnotationFieldCommunicationKey(value = "id")
    @DatabaseField(columnName = FIELD_NAME_ID, id = true)
    private long id;
    /**
     * foreign = true stores only the referenced row's id in this column. With foreignAutoRefresh =
     * false, a loaded price holds a ProductPackageTable whose other fields stay unset until it is
     * refreshed through its own DAO. canBeNull = false makes the package mandatory.
     */
    @AnnotationFieldCommunicationKey(value = "proPkg")
    @DatabaseField(columnName = FIELD_NAME_PRODUCT_PACKAGE, foreign = true, foreignAutoRefresh = false, canBeNull = false)
    private ProductPackageTable productPackage;
    /**
     * The org, dealer and rivalCompany references are all nullable, and nothing here ties them
     * together, so a row may fill none, one or several of them.
     */
    @AnnotationFieldCommunicationKey(value = "org")
    @DatabaseField(columnName = FIELD_NAME_OWNER_OPT_ORGANIZATION, foreign = true, foreignAutoRefresh = false)
    private OrganizationTable org;
    @AnnotationFieldCommunicationKey(value = "dealer")
    @DatabaseField(columnName = FIELD_NAME_OWNER_OPT_DEALER, foreign = true, foreignAutoRefresh = false)
    private CustomerTable dealer;
    @AnnotationFieldCommunicationKey(value = "rvlCmpy")
    @DatabaseField(columnName = FIELD_NAME_OWNER_OPT_RIVAL_COMPANY, foreign = true, foreignAutoRefresh = false)
    private RivalCompanyTable rivalCompany;
    /**
     * A primitive double can never be null, so an unset price is stored as 0 and the NOT NULL
     * constraint does not catch it.
     */
    @AnnotationFieldCommunicationKey(value = "proPrc")
    @DatabaseField(columnName = FIELD_NAME_PRICE, canBeNull = false)
    private double price;
    @AnnotationFieldCommunicationKey(value = "timestamp")
    @DatabaseField(columnName = FIELD_NAME_TIMESTAMP)
    private long timestamp;
    /**
     * ORMLite reads the field itself rather than the getter, so the getter being named getDisabled
     * does not affect the mapping. Unset rows default to false.
     */
    @AnnotationFieldCommunicationKey(value = "disabled")
    @DatabaseField(columnName = FIELD_NAME_DISABLED)
    private boolean disabled;

    //====================================== Getter方法 ======================================================

    public CustomerTable getDealer() {
        return dealer;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public long getId() {
        return id;
    }

    public OrganizationTable getOrg() {
        return org;
    }

    public double getPrice() {
        return price;
    }

    public ProductPackageTable getProductPackage() {
        return productPackage;
    }

    public RivalCompanyTable getRivalCompany() {
        return rivalCompany;
    }

    public long getTimestamp() {
        return timestamp;
    }

    //====================================== Setter方法 ======================================================

    public void setDealer(CustomerTable dealer) {
        this.dealer = dealer;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrg(OrganizationTable org) {
        this.org = org;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductPackage(ProductPackageTable productPackage) {
        this.productPackage = productPackage;
    }

    public void setRivalCompany(RivalCompanyTable rivalCompany) {
        this.rivalCompany = rivalCompany;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    //======================================== 其它方法 ======================================================


    @Override
    public String toString() {
        // Prints only the ids of referenced rows, because with auto refresh off those objects hold
        // little beyond their id. The null checks keep an unset reference from throwing on getId.
        return this.getClass().getSimpleName() +
                " { " +
                "id=" + id +
                ", productPackage=" + (productPackage == null ? "null" : productPackage.getId()) +
                ", org=" + (org == null ? "null" : org.getId()) +
                ", dealer=" + (dealer == null ? "null" : dealer.getId()) +
                ", rivalCompany=" + (rivalCompany == null ? "null" : rivalCompany.getId()) +
                ", price=" + price +
                ", timestamp=" + timestamp +
                ", disabled=" + disabled +
                " }";
    }
}
