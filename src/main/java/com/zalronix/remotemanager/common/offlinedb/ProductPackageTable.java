/*
 * Maps one product package row of the productPackageMeta table through ORMLite, with plain getters
 * and setters over its columns. Every persisted field pairs a column name from the FIELD_NAME_
 * constants with a short key from AnnotationFieldCommunicationKey. The rival company is a foreign
 * field, so only its id is written to the row. A row read back holds a RivalCompanyTable that
 * carries that id alone.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * Rows are keyed by the id field, which is declared with id = true and is not generated, so
 * callers set it before creating a row.
 */
@DatabaseTable(tableName = "productPackageMeta")
public class ProductPackageTable {

    /**
     * Column names used by the annotations below and available to query code.
     */
    public static final String FIELD_NAME_BARCODE = "barCode";

    public static final String FIELD_NAME_ALLOW_STATISTIC = "allowStatistic";

    public static final String FIELD_NAME_COMMODITY_CODE = "commodityCode";

    public static final String FIELD_NAME_DISABLED = "disabled";

    public static final String FIELD_NAME_FULL_NAME = "fullName";

    public static final String FIELD_NAME_ID = "id";

    public static final String FIELD_NAME_MNEMONIC_CODE = "mnemonicCode";

    public static final String FIELD_NAME_PIECE_COUNT = "pieceCount";

    public static final String FIELD_NAME_RIVAL_COMPANY = "rivalCompany";

    public static final String FIELD_NAME_UNIT_NAME = "unitName";

    /**
     * 产品包表的条形码。
     */
    @DatabaseField(columnName = ProductPackageTable.FIELD_NAME_BARCODE)
    @AnnotationFieldCommunicationKey(value = "proPkgBC")
    private String barCode;

    /**
     * 产品包表的允许统计标记。Only packages with this flag set are offered in the product statistics
     * queries.
     */
    @DatabaseField(columnName = ProductPackageTable.FIELD_NAME_ALLOW_STATISTIC)
    @AnnotationFieldCommunicationKey(value = "allwStat")
    private boolean allowStatistic;

    /**
     * 产品包表的商品编码。
     */
    @DatabaseField(columnName = ProductPackageTable.FIELD_NAME_COMMODITY_CODE)
    @AnnotationFieldCommunicationKey(value = "proPkgCC")
    private String commodityCode;

    /**
     * 产品包表的禁用标记。
     */
    @DatabaseField(columnName = ProductPackageTable.FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey(value = "disabled")
    private boolean disabled;

    /**
     * 产品包表的全名。
     */
    @DatabaseField(columnName = ProductPackageTable.FIELD_NAME_FULL_NAME)
    @AnnotationFieldCommunicationKey(value = "proPkgFullNm")
    private String fullName;

    /**
     * 产品包表的标识。
     */
    @DatabaseField(columnName = ProductPackageTable.FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey(value = "id")
    private long id;

    /**
     * 产品包表的助记码。
     */
    @DatabaseField(columnName = ProductPackageTable.FIELD_NAME_MNEMONIC_CODE)
    @AnnotationFieldCommunicationKey(value = "proPkgMC")
    private String mnemonicCode;

    /**
     * 产品包表的件数。
     */
    @DatabaseField(canBeNull = false, columnName = ProductPackageTable.FIELD_NAME_PIECE_COUNT)
    @AnnotationFieldCommunicationKey(value = "proPkgPcsCnt")
    private int pieceCount;

    /**
     * 产品包表的竞争厂商。这是产品包表的外键字段，存放竞争厂商表的标识。
     */
    @DatabaseField(columnName = ProductPackageTable.FIELD_NAME_RIVAL_COMPANY, foreign = true, foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey(value = "rvlCmpy")
    private RivalCompanyTable rivalCompany;

    /**
     * 产品包表的计量单位。
     */
    @DatabaseField(canBeNull = false, columnName = ProductPackageTable.FIELD_NAME_UNIT_NAME)
    @AnnotationFieldCommunicationKey(value = "proPkgUN")
    private String unitName;

    public String getBarCode() {

        return this.barCode;
    }

    public String getCommodityCode() {

        return this.commodityCode;
    }

    public boolean getDisabled() {

        return this.disabled;
    }

    public String getFullName() {

        return this.fullName;
    }

    public long getId() {

        return this.id;
    }

    public String getMnemonicCode() {

        return this.mnemonicCode;
    }

    public int getPieceCount() {

        return this.pieceCount;
    }

    /**
     * Because foreignAutoRefresh is false, a package read from the database returns an object with
     * only its id set. Its other fields stay empty until it is refreshed through its own DAO.
     */
    public RivalCompanyTable getRivalCompany() {

        return this.rivalCompany;
    }

    public String getUnitName() {

        return this.unitName;
    }

    public void setAllowStatistic(final boolean allowStatistic) {

        this.allowStatistic = allowStatistic;
    }

    public void setBarCode(final String barCode) {

        this.barCode = barCode;
    }

    public void setCommodityCode(final String commodityCode) {

        this.commodityCode = commodityCode;
    }

    public void setDisabled(final boolean disabled) {

        this.disabled = disabled;
    }

    public void setFullName(final String fullName) {

        this.fullName = fullName;
    }

    public void setId(final long id) {

        this.id = id;
    }

    public void setMnemonicCode(final String mnemonicCode) {

        this.mnemonicCode = mnemonicCode;
    }

    public void setPieceCount(final int pieceCount) {

        this.pieceCount = pieceCount;
    }

    /**
     * Only the id of the given company is stored when this row is saved. Passing null leaves the
     * column null, which the field allows.
     */
    public void setRivalCompany(final RivalCompanyTable rivalCompany) {

        this.rivalCompany = rivalCompany;
    }

    /**
     * unitName is declared canBeNull = false, so the database refuses to create or update a row
     * whose unit name is null.
     */
    public void setUnitName(final String unitName) {

        this.unitName = unitName;
    }

    /**
     * Prints the rival company as its id, or null when unset, so the output works for rows whose
     * foreign object was never refreshed. allowStatistic is included here as well.
     */
    @Override
    public String toString() {

        return this.getClass().getSimpleName() + " { id=" + this.id + ", fullName=" + this.fullName + ", rivalCompany="
                + (null == this.rivalCompany ? "null" : this.rivalCompany.getId()) + ", unitName=" + this.unitName + ", pieceCount="
                + this.pieceCount + ", commodityCode=" + this.commodityCode + ", barCode=" + this.barCode + ", mnemonicCode="
                + this.mnemonicCode + ", allowStatistic=" + this.allowStatistic + ", disabled=" + this.disabled + " }";
    }
}
