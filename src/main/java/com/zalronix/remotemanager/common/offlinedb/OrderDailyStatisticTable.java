/*
 * Holds one per-day order statistic in the ORMLite table "orderDailyStatisticMeta": for a creator
 * and an organization on a target date, the number of orders and their amount, plus a disabled
 * flag. Unlike the expense and notice tables, it has no foreign fields; the creator and the
 * organization are kept as plain id and name columns, so reading a row needs no second lookup. It
 * also does not implement BaseNonMetaTable, which those two tables do. Apart from toString, the
 * class consists only of unchecked getters and setters.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * The table name differs from the class name. DAO calls go through the class, but raw SQL has to
 * use "orderDailyStatisticMeta".
 */
@DatabaseTable(tableName = "orderDailyStatisticMeta")
public class OrderDailyStatisticTable {
    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_TARGET_DATE = "targetDate";
    public static final String FIELD_NAME_CREATOR_NAME = "creatorName";
    public static final String FIELD_NAME_CREATOR_ID = "creatorId";
    public static final String FIELD_NAME_ORGANIZATION_NAME = "organizationName";
    public static final String FIELD_NAME_ORGANIZATION_ID = "organizationId";
    public static final String FIELD_NAME_ORDER_COUNT = "orderCount";
    public static final String FIELD_NAME_ORDER_AMOUNT = "orderAmount";
    public static final String FIELD_NAME_DISABLED = "disabled";

    /**
     * The primary key is not generated, so the caller assigns the id before the row is created.
     */
    @DatabaseField(id = true, columnName = FIELD_NAME_ID)
    @AnnotationFieldCommunicationKey("id")
    private long id;

    /**
     * On the primitive long and int columns, canBeNull = false only makes the column NOT NULL when
     * the table is created. A Java primitive can never be null, so an unset targetDate, creatorId,
     * organizationId or orderCount is written as 0.
     */
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_TARGET_DATE)
    @AnnotationFieldCommunicationKey("trgtDate")
    private long targetDate;

    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_CREATOR_ID)
    @AnnotationFieldCommunicationKey("usrId")
    private long creatorId;

    /**
     * creatorName and organizationName are String columns created NOT NULL, so the database
     * rejects a row in which either one is still null.
     */
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_CREATOR_NAME)
    @AnnotationFieldCommunicationKey("usrNm")
    private String creatorName;

    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_ORGANIZATION_ID)
    @AnnotationFieldCommunicationKey("orgId")
    private long organizationId;

    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_ORGANIZATION_NAME)
    @AnnotationFieldCommunicationKey("orgNm")
    private String organizationName;

    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_ORDER_COUNT)
    @AnnotationFieldCommunicationKey("ordNmbr")
    private int orderCount;

    /**
     * orderAmount has no NOT NULL constraint, but as a primitive double it is stored as 0.0 when
     * unset. A day with no amount recorded therefore looks the same as a day whose total really is
     * zero.
     */
    @DatabaseField(columnName = FIELD_NAME_ORDER_AMOUNT)
    @AnnotationFieldCommunicationKey("ordAmnt")
    private double orderAmount;

    @DatabaseField(columnName = FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey("disabled")
    private boolean disabled;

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

    public double getOrderAmount() {
        return orderAmount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public long getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public long getTargetDate() {
        return targetDate;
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

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setTargetDate(long targetDate) {
        this.targetDate = targetDate;
    }

    @Override
    public String toString() {
        // Every field is listed, under labels that match the field names.
        return new StringBuilder(getClass().getSimpleName())
            .append(" { id=").append(id)
            .append(", targetDate=").append(targetDate)
            .append(", creatorId=").append(creatorId)
            .append(", creatorName=").append(creatorName)
            .append(", organizationId=").append(organizationId)
            .append(", organizationName=").append(organizationName)
            .append(", orderCount=").append(orderCount)
            .append(", orderAmount=").append(orderAmount)
            .append(", disabled=").append(disabled)
            .append(" }")
            .toString();
    }
}
