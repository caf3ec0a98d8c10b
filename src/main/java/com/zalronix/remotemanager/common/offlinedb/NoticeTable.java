/*
 * Maps one notice, a titled message from a creator user, to the ORMLite table "notice", together
 * with its sent time, received info, read flag, forwarding settings and disabled flag. forwardFrom
 * points at another row of this same table, so a forwarded notice links back to the notice it came
 * from. Most fields carry an AnnotationFieldCommunicationKey, but operationType, rcvdInfo and read
 * have none. The class holds data only through unchecked getters and setters, and toString
 * summarises it for logs.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;

@DatabaseTable(tableName = "notice")
public class NoticeTable implements BaseNonMetaTable {
    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_CREATOR = "creator";
    public static final String FIELD_NAME_SENT_TIME = "sentTime";
    public static final String FIELD_NAME_TITLE = "title";
    public static final String FIELD_NAME_CONTENT = "content";
    public static final String FIELD_NAME_RECEIVED_INFO = "rcvdInfo";
    public static final String FIELD_NAME_FORWARDABLE = "forwardable";
    public static final String FIELD_NAME_FORWARD_FROM = "forwardFrom";
    public static final String FIELD_NAME_DISABLED = "disabled";
    public static final String FIELD_NAME_READ = "read";

    /**
     * This is the primary key, and ORMLite does not generate it, so the caller must set the id
     * before the row is created.
     */
    @DatabaseField(id = true, columnName = FIELD_NAME_ID)
    @AnnotationFieldCommunicationKey("id")
    private long id;

    /**
     * The column name here is a literal rather than a constant. The value is stored as the enum
     * name, and a name that OperationTypeEnum lacks reads back as NONE instead of failing.
     */
    @DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING,
        unknownEnumName = "NONE")
    private OperationTypeEnum operationType;

    /**
     * Only the sender's id is stored, and the field is keyed "senderId". With foreignAutoRefresh
     * false, a loaded notice holds a UserTable with just that id. The column is NOT NULL, so a
     * notice needs a creator before it is stored.
     */
    @DatabaseField(foreign = true, columnName = FIELD_NAME_CREATOR, canBeNull = false,
        foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey("senderId")
    private UserTable creator;

    @DatabaseField(columnName = FIELD_NAME_SENT_TIME, canBeNull = false)
    @AnnotationFieldCommunicationKey("sendTime")
    private long sentTime;

    /**
     * title and content are NOT NULL columns, so both must be set before insert; an empty string
     * is allowed but a null one is not.
     */
    @DatabaseField(columnName = FIELD_NAME_TITLE, canBeNull = false)
    @AnnotationFieldCommunicationKey("sbj")
    private String title;

    @DatabaseField(columnName = FIELD_NAME_CONTENT, canBeNull = false)
    @AnnotationFieldCommunicationKey("cnt")
    private String content;

    /**
     * rcvdInfo and read carry no AnnotationFieldCommunicationKey, unlike the other data fields.
     * read defaults to false when never set.
     */
    @DatabaseField(columnName = FIELD_NAME_RECEIVED_INFO)
    private String rcvdInfo;

    @DatabaseField(columnName = FIELD_NAME_READ)
    private boolean read;

    @DatabaseField(columnName = FIELD_NAME_FORWARDABLE)
    @AnnotationFieldCommunicationKey("forwardable")
    private boolean forwardable;

    /**
     * This foreign key refers to the same table and may be null, which means the notice was not
     * forwarded. Because auto-refresh is off, a loaded forwardFrom has only its id set, and the
     * chain of earlier notices is not followed.
     */
    @DatabaseField(foreign = true, columnName = FIELD_NAME_FORWARD_FROM, foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey("forwardFrom")
    private NoticeTable forwardFrom;

    @DatabaseField(columnName = FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey("disabled")
    private boolean disabled;

    public String getContent() {
        return content;
    }

    public UserTable getCreator() {
        return creator;
    }

    /**
     * The boolean getters for disabled and forwardable use the "get" prefix, while read uses
     * isRead.
     */
    public boolean getDisabled() {
        return disabled;
    }

    public NoticeTable getForwardFrom() {
        return forwardFrom;
    }

    public boolean getForwardable() {
        return forwardable;
    }

    public long getId() {
        return id;
    }

    public OperationTypeEnum getOperationType() {
        return operationType;
    }

    public String getRcvdInfo() {
        return rcvdInfo;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return read;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreator(UserTable creator) {
        this.creator = creator;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setForwardFrom(NoticeTable forwardFrom) {
        this.forwardFrom = forwardFrom;
    }

    public void setForwardable(boolean forwardable) {
        this.forwardable = forwardable;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOperationType(OperationTypeEnum operationType) {
        this.operationType = operationType;
    }

    public void setRcvdInfo(String rcvdInfo) {
        this.rcvdInfo = rcvdInfo;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // content is printed under the label "message", and creator and forwardFrom are printed by
        // id or as "null". The read flag is not included in the output.
        return new StringBuilder(getClass().getSimpleName())
                .append(" { id=").append(id)
                .append(", operationType=").append(operationType)
                .append(", creator=").append(creator == null ? "null" : creator.getId())
                .append(", sentTime=").append(sentTime)
                .append(", title=").append(title)
                .append(", message=").append(content)
                .append(", rcvdInfo=").append(rcvdInfo)
                .append(", forwardable=").append(forwardable)
                .append(", forwardFrom=").append(forwardFrom == null
                        ? "null" : forwardFrom.getId())
                .append(", disabled=").append(disabled)
                .append(" }")
                .toString();
    }

}
