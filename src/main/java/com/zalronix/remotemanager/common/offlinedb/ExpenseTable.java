/*
 * Maps one expense record to the ORMLite table "expense": its creator, created and last-modified
 * times, review state and deny reason, title, budget and expenditure amounts, a location fix
 * (latitude, longitude, provider, accuracy), report address and comment, and the expenditure time.
 * Each field has a column name taken from a constant plus a separate key in
 * AnnotationFieldCommunicationKey, and the two often differ; for example, createdTime is stored in
 * the column "createdTime" but keyed "crTm". State changes only through plain getters and setters
 * that check nothing, so any validation belongs to the code that fills the object, and toString
 * gives a one-line dump for logs.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.ExpenseStateEnum;

/**
 * No constructor is declared, so Java supplies the public no-argument one, which ORMLite needs to
 * build instances when it reads rows.
 */
@DatabaseTable(tableName = "expense")
public class ExpenseTable implements BaseNonMetaTable {
    /**
     * These constants are the column names passed to the annotations below, and code that filters
     * by column can refer to them so a rename stays in one place. Changing a value changes the
     * column name, which a table already created under the old name will not have.
     */
    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_CREATOR = "creator";
    public static final String FIELD_NAME_CREATED_TIME = "createdTime";
    public static final String FIELD_NAME_LAST_MODIFY_TIME = "lastModifyTime";
    public static final String FIELD_NAME_DENY_REASON = "denyReason";
    public static final String FIELD_NAME_STATE = "state";
    public static final String FIELD_NAME_TITLE = "title";
    public static final String FIELD_NAME_ADDRESS = "address";
    public static final String FIELD_NAME_COMMENT = "comment";
    public static final String FIELD_NAME_BUDGET = "budget";
    public static final String FIELD_NAME_EXPENDITURE = "expenditure";
    public static final String FIELD_NAME_LATITUDE = "latitude";
    public static final String FIELD_NAME_LONGITUDE = "longitude";
    public static final String FIELD_NAME_PROVIDER = "provider";
    public static final String FIELD_NAME_ACCURACY = "accuracy";
    public static final String FIELD_NAME_REPORT_ADDRESS = "reportAddress";
    public static final String FIELD_NAME_REPORT_COMMENT = "reportComment";
    public static final String FIELD_NAME_EXPENDITURE_TIME = "expenditureTime";

    /**
     * With id = true this is the primary key, and ORMLite does not generate it, so the caller must
     * set it before the row is created. Two expenses given the same id refer to the same row.
     */
    @DatabaseField(id = true, columnName = FIELD_NAME_ID)
    @AnnotationFieldCommunicationKey("id")
    private long id;

    /**
     * As a foreign field, only the creator's id is written to this column. Because
     * foreignAutoRefresh is false, a loaded expense holds a UserTable with just its id filled
     * until that user is refreshed separately. canBeNull = false creates the column NOT NULL, so
     * an expense must have a creator before it is stored.
     */
    @DatabaseField(foreign = true, columnName = FIELD_NAME_CREATOR, canBeNull = false,
        foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey("creator")
    private UserTable creator;

    @DatabaseField(columnName = FIELD_NAME_CREATED_TIME, canBeNull = false)
    @AnnotationFieldCommunicationKey("crTm")
    private long createdTime;

    @DatabaseField(columnName = FIELD_NAME_LAST_MODIFY_TIME, canBeNull = false)
    @AnnotationFieldCommunicationKey("lastMT")
    private long lastModifyTime;

    @DatabaseField(columnName = FIELD_NAME_DENY_REASON)
    @AnnotationFieldCommunicationKey("yDny")
    private String denyReason;

    /**
     * The state is stored as the enum constant's name. If a row holds a name that ExpenseStateEnum
     * does not contain, ORMLite reads it as TO_REVIEW instead of failing, so a stored state the
     * code no longer knows comes back as TO_REVIEW.
     */
    @DatabaseField(columnName = FIELD_NAME_STATE,
        dataType = DataType.ENUM_STRING,
        unknownEnumName = "TO_REVIEW")
    @AnnotationFieldCommunicationKey("state")
    private ExpenseStateEnum state;

    @DatabaseField(columnName = FIELD_NAME_TITLE)
    @AnnotationFieldCommunicationKey("expnsTitle")
    private String title;

    @DatabaseField(columnName = FIELD_NAME_ADDRESS)
    @AnnotationFieldCommunicationKey("address")
    private String address;

    @DatabaseField(columnName = FIELD_NAME_COMMENT)
    @AnnotationFieldCommunicationKey("cmt")
    private String comment;

    /**
     * budget, expenditure, latitude and longitude are primitive doubles and read back as 0.0 when
     * never set. A zero budget or a 0,0 position therefore cannot be told apart from a missing
     * one.
     */
    @DatabaseField(columnName = FIELD_NAME_BUDGET)
    @AnnotationFieldCommunicationKey("expnsBudget")
    private double budget;

    @DatabaseField(columnName = FIELD_NAME_EXPENDITURE)
    @AnnotationFieldCommunicationKey("expnsExp")
    private double expenditure;

    @DatabaseField(columnName = FIELD_NAME_LATITUDE)
    @AnnotationFieldCommunicationKey("latitude")
    private double latitude;

    @DatabaseField(columnName = FIELD_NAME_LONGITUDE)
    @AnnotationFieldCommunicationKey("longitude")
    private double longitude;

    @DatabaseField(columnName = FIELD_NAME_PROVIDER)
    @AnnotationFieldCommunicationKey("provider")
    private String provider;

    /**
     * accuracy is a float and, like the coordinates, defaults to 0 when no location fix was
     * recorded.
     */
    @DatabaseField(columnName = FIELD_NAME_ACCURACY)
    @AnnotationFieldCommunicationKey("accuracy")
    private float accuracy;

    @DatabaseField(columnName = FIELD_NAME_REPORT_ADDRESS)
    @AnnotationFieldCommunicationKey("expnsRAddr")
    private String reportAddress;

    @DatabaseField(columnName = FIELD_NAME_REPORT_COMMENT)
    @AnnotationFieldCommunicationKey("expnsRComm")
    private String reportComment;

    /**
     * expenditureTime is a long with no NOT NULL constraint; as a primitive it is stored as 0 when
     * unset, rather than as NULL.
     */
    @DatabaseField(columnName = FIELD_NAME_EXPENDITURE_TIME)
    @AnnotationFieldCommunicationKey("expnsExpTime")
    private long expenditureTime;

    public float getAccuracy() {
        return accuracy;
    }

    public String getAddress() {
        return address;
    }

    public double getBudget() {
        return budget;
    }

    public String getComment() {
        return comment;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * With foreignAutoRefresh false, the returned user from a loaded row carries only its id.
     */
    public UserTable getCreator() {
        return creator;
    }

    public String getDenyReason() {
        return denyReason;
    }

    public double getExpenditure() {
        return expenditure;
    }

    public long getExpenditureTime() {
        return expenditureTime;
    }

    public long getId() {
        return id;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public String getReportAddress() {
        return reportAddress;
    }

    public String getReportComment() {
        return reportComment;
    }

    public ExpenseStateEnum getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreator(UserTable creator) {
        this.creator = creator;
    }

    public void setDenyReason(String denyReason) {
        this.denyReason = denyReason;
    }

    public void setExpenditure(double expenditure) {
        this.expenditure = expenditure;
    }

    public void setExpenditureTime(long expenditureTime) {
        this.expenditureTime = expenditureTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setReportAddress(String reportAddress) {
        this.reportAddress = reportAddress;
    }

    public void setReportComment(String reportComment) {
        this.reportComment = reportComment;
    }

    public void setState(ExpenseStateEnum state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The creator is printed by id only, which is all an unrefreshed foreign field holds, and
        // as "null" when no creator is set. reportAddress appears under the label
        // "reportedAddress", so log searches must use that label.
        return new StringBuilder(getClass().getSimpleName())
                .append(" { id=").append(id)
                .append(", creator=").append(creator == null ? "null" : creator.getId())
                .append(", createdTime=").append(createdTime)
                .append(", lastModifyTime=").append(lastModifyTime)
                .append(", denyReason=").append(denyReason)
                .append(", state=").append(state)
                .append(", title=").append(title)
                .append(", address=").append(address)
                .append(", comment=").append(comment)
                .append(", budget=").append(budget)
                .append(", expenditure=").append(expenditure)
                .append(", latitude=").append(latitude)
                .append(", longitude=").append(longitude)
                .append(", provider=").append(provider)
                .append(", accuracy=").append(accuracy)
                .append(", reportedAddress=").append(reportAddress)
                .append(", reportComment=").append(reportComment)
                .append(", expenditureTime=").append(expenditureTime)
                .append(" }")
                .toString();
    }
}
