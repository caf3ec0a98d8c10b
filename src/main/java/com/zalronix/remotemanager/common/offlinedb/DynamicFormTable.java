/*
 * Maps the dynmcFrm table through ORMLite: one filled-in dynamic form, linked to its template, its
 * creator and, optionally, the user expected to examine it, with its state and operation type
 * stored as enum names. The form's attribute rows live in their own table. ORMLite fills the
 * attributes collection from DynamicFormAttributeTable rows whose dynamicForm column holds this
 * form's id. operationType and localCurrExamine are the only column-mapped fields without a
 * communication key annotation.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.DynamicFormStateEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;

@DatabaseTable(tableName = "dynmcFrm")
public class DynamicFormTable implements BaseNonMetaTable {

    public static final String FIELD_NAME_ID = "id";
    /**
     * The key is assigned by the caller, not generated, so it must be set before the row is
     * created.
     */
    @DatabaseField(columnName = FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey("id")
    private long id;

    /**
     * Stored by constant name, and a stored name that matches no constant loads as NONE.
     */
    @DatabaseField(columnName = "operationType", canBeNull = true, dataType = DataType.ENUM_STRING,
            unknownEnumName = "NONE")
    private OperationTypeEnum operationType;

    public static final String FIELD_NAME_TEMPLATE = "template";
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = false, columnName = FIELD_NAME_TEMPLATE)
    @AnnotationFieldCommunicationKey("tmplt")
    private DynamicFormTemplateTable template;

    public static final String FIELD_NAME_CREATOR = "creator";
    /**
     * Required. Only the user's id is written and read back, so the other UserTable fields stay
     * unset on a loaded form.
     */
    @DatabaseField(columnName = FIELD_NAME_CREATOR, canBeNull = false, foreign = true, foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey("creator")
    private UserTable creator;

    public static final String FIELD_NAME_STATE = "state";
    /**
     * Stored by constant name, so renaming a DynamicFormStateEnum constant leaves existing rows
     * with a name that no longer matches, and those rows then load as NONE.
     */
    @DatabaseField(canBeNull = true, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE", columnName = FIELD_NAME_STATE)
    @AnnotationFieldCommunicationKey("state")
    private DynamicFormStateEnum state;

    public static final String FIELD_NAME_CREATED_TIME = "createdTime";
    /**
     * Declared NOT NULL and primitive, so the column always gets a value; an object that was never
     * given a time saves 0.
     */
    @DatabaseField(columnName = FIELD_NAME_CREATED_TIME, canBeNull = false)
    @AnnotationFieldCommunicationKey("crTm")
    private long createdTime;

    public static final String FIELD_NAME_TO_BE_EXAMINED_BY = "toBeExaminedBy";
    /**
     * Optional; null leaves the column null, and on load only the user's id is filled in.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_TO_BE_EXAMINED_BY, foreign = true, foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey("examnt")
    private UserTable toBeExaminedBy;

    public static final String FIELD_NAME_LOCAL_CURR_EXAMINE = "localCurrExamine";
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_LOCAL_CURR_EXAMINE)
    private String localCurrExamine;

    public static final String FIELD_NAME_LOCAL_NEXT_EXAMINE = "localNextExamine";
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_LOCAL_NEXT_EXAMINE)
    @AnnotationFieldCommunicationKey("name")
    private String localNextExamine;

    public static final String FIELD_NAME_DISABLED = "disabled";
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey("disabled")
    private boolean disabled;

    /**
     * Not a column. ORMLite fills it when a form is loaded through a DAO, and because eager is
     * left at its default of false, iterating it queries the attribute table. foreignFieldName
     * must match the field name in DynamicFormAttributeTable. The field is null on objects built
     * with new, including those from the copy constructor.
     */
    @ForeignCollectionField(foreignFieldName = "dynamicForm")
    private ForeignCollection<DynamicFormAttributeTable> attributes;

    public DynamicFormTable() {
    }

    /**
     * Copies the listed fields from source, and the related objects are shared by reference. A
     * null source throws NullPointerException.
     */
    public DynamicFormTable(DynamicFormTable source) {
        this.id = source.id;
        this.template = source.template;
        this.operationType = source.operationType;
        this.creator = source.creator;
        this.state = source.state;
        this.createdTime = source.createdTime;
        this.toBeExaminedBy = source.toBeExaminedBy;
        this.disabled = source.disabled;
    }

    public ForeignCollection<DynamicFormAttributeTable> getAttributes() {
        return attributes;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public UserTable getCreator() {
        return creator;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public long getId() {
        return id;
    }

    public String getLocalCurrExamine() {
        return localCurrExamine;
    }

    public String getLocalNextExamine() {
        return localNextExamine;
    }

    public OperationTypeEnum getOperationType() {
        return operationType;
    }

    public DynamicFormStateEnum getState() {
        return state;
    }

    public DynamicFormTemplateTable getTemplate() {
        return template;
    }

    public UserTable getToBeExaminedBy() {
        return toBeExaminedBy;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreator(UserTable creator) {
        this.creator = creator;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalCurrExamine(String localCurrExamine) {
        this.localCurrExamine = localCurrExamine;
    }

    public void setLocalNextExamine(String localNextExamine) {
        this.localNextExamine = localNextExamine;
    }

    public void setOperationType(OperationTypeEnum operationType) {
        this.operationType = operationType;
    }

    public void setState(DynamicFormStateEnum state) {
        this.state = state;
    }

    public void setTemplate(DynamicFormTemplateTable template) {
        this.template = template;
    }

    public void setToBeExaminedBy(UserTable toBeExaminedBy) {
        this.toBeExaminedBy = toBeExaminedBy;
    }

    @Override
    public String toString() {
        // Related rows print as ids, or null when absent, e.g. "DynamicFormTable { id=5,
        // operationType=null, template=2, creator=1, createdTime=0, state=null,
        // toBeExaminedBy=null, ...".
        return getClass().getSimpleName() + " { id=" + id + ", operationType=" + operationType + ", template=" + (null == template ? "null" : template.getId()) + ", creator=" + (null == creator ? "null" : creator.getId()) + ", createdTime=" + createdTime
                + ", state=" + state + ", toBeExaminedBy=" + (null == toBeExaminedBy ? "null" : toBeExaminedBy.getId()) + ", localCurrExamine=" + localCurrExamine + ", localNextExamine=" + localNextExamine + ", disabled=" + disabled + " }";
    }
}
