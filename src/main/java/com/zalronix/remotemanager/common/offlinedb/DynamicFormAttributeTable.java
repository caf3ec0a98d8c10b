/*
 * Maps one row of the dynmcFrmAttr table through ORMLite: a single attribute value recorded on a
 * dynamic form, tied to the form, its template and the attribute type it fills. The value can sit
 * in a numeric, a text or a selection-option column. Two further long columns hold bare ids of
 * other rows rather than ORMLite foreign references. Related rows are stored by id only and are
 * not refreshed on load, so callers that need their other fields must fetch them through their own
 * DAOs. Every persisted field is reached through a plain getter and setter pair.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;

@DatabaseTable(tableName = "dynmcFrmAttr")
public class DynamicFormAttributeTable implements BaseNonMetaTable {

    public static final String FIELD_NAME_ID = "id";
    /**
     * Marked id rather than generatedId, so ORMLite does not assign the key: the caller must call
     * setId before the row is created, and two objects with the same id address the same row.
     */
    @DatabaseField(columnName = FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey("id")
    private long id;

    /**
     * Stored as the enum constant's name, and a stored name that matches no constant is read back
     * as NONE instead of failing. This is the only persisted field here without a communication
     * key annotation.
     */
    @DatabaseField(columnName = "operationType", canBeNull = true, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    private OperationTypeEnum operationType;

    public static final String FIELD_NAME_TEMPLATE = "template";
    /**
     * With foreign = true only the template's id is written to this column. Because
     * foreignAutoRefresh is false, a loaded row gets a template object with just its id set.
     * canBeNull = false declares the column NOT NULL, so saving without a template is rejected by
     * the database.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = false, columnName = FIELD_NAME_TEMPLATE)
    @AnnotationFieldCommunicationKey("tmplt")
    private DynamicFormTemplateTable template;

    public static final String FIELD_NAME_DYNAMIC_FORM = "dynamicForm";
    /**
     * DynamicFormTable's attributes collection finds its rows through this field's name, so
     * renaming the field breaks that collection.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = false, columnName = FIELD_NAME_DYNAMIC_FORM)
    @AnnotationFieldCommunicationKey("dynmcFrm")
    private DynamicFormTable dynamicForm;

    public static final String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
    /**
     * Stored by id only and required, the same as template.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = false, columnName = FIELD_NAME_ATTRIBUTE_TYPE)
    @AnnotationFieldCommunicationKey("attrTyp")
    private DynamicFormTemplateAttributeTypeTable attributeType;

    public static final String FIELD_NAME_DOUBLE_VALUE = "doubleValue";
    /**
     * A primitive double always holds a number, so an unset value reads as 0.0 and cannot be told
     * apart from a real zero by this field alone.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_DOUBLE_VALUE)
    @AnnotationFieldCommunicationKey("dblVal")
    private double doubleValue;

    public static final String FIELD_NAME_TEXT_VALUE = "textValue";
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_TEXT_VALUE)
    @AnnotationFieldCommunicationKey("txtVal")
    private String textValue;

    public static final String FIELD_NAME_OPTION_VALUE = "optionValue";
    /**
     * Optional, so null writes a null column. As with the other foreign fields, only the option's
     * id is populated after a query.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = false, columnName = FIELD_NAME_OPTION_VALUE)
    @AnnotationFieldCommunicationKey("optVal")
    private DynamicFormTemplateAttributeTypeSelectionOptionTable optionValue;

    public static final String FIELD_NAME_FOREIGN_TABLE_ID = "foreignTableId";
    /**
     * A plain long rather than an ORMLite foreign field, so no join or foreign-key handling
     * applies, and it stays 0 unless set.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_FOREIGN_TABLE_ID)
    @AnnotationFieldCommunicationKey("frgnTblId")
    private long foreignTableId;

    public static final String FIELD_NAME_REFER_TO_EXAMINE_ATTR_ID = "refer2ExamineAttrId";
    /**
     * Another bare long id with no ORMLite foreign handling; it stays 0 unless
     * setRefer2ExamineAttrId is called.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_REFER_TO_EXAMINE_ATTR_ID)
    @AnnotationFieldCommunicationKey("ref2EA")
    private long refer2ExamineAttrId;

    public static final String FIELD_NAME_CREATE_TIME = "createTime";
    /**
     * A primitive long that stays 0 unless setCreateTime is called.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_CREATE_TIME)
    @AnnotationFieldCommunicationKey("crTm")
    private long createTime;

    public static final String FIELD_NAME_DISABLED = "disabled";
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey("disabled")
    private boolean disabled;

    public DynamicFormAttributeTable() {}

    /**
     * Copies the assigned fields from source. The related objects (template, dynamicForm,
     * attributeType, optionValue) are shared by reference, not duplicated, so changes made through
     * either object show in both. A null source throws NullPointerException.
     */
    public DynamicFormAttributeTable(DynamicFormAttributeTable source) {
        this.id = source.id;
        this.operationType = source.operationType;
        this.template = source.template;
        this.dynamicForm = source.dynamicForm;
        this.attributeType = source.attributeType;
        this.doubleValue = source.doubleValue;
        this.textValue = source.textValue;
        this.optionValue = source.optionValue;
        this.foreignTableId = source.foreignTableId;
        this.refer2ExamineAttrId = source.refer2ExamineAttrId;
        this.disabled = source.disabled;
    }

    public DynamicFormTemplateAttributeTypeTable getAttributeType() {
        return attributeType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public double getDoubleValue() {
        return doubleValue;
    }

    public DynamicFormTable getDynamicForm() {
        return dynamicForm;
    }

    public long getForeignTableId() {
        return foreignTableId;
    }

    public long getId() {
        return id;
    }

    public OperationTypeEnum getOperationType() {
        return operationType;
    }

    public DynamicFormTemplateAttributeTypeSelectionOptionTable getOptionValue() {
        return optionValue;
    }

    public long getRefer2ExamineAttrId() {
        return refer2ExamineAttrId;
    }

    public DynamicFormTemplateTable getTemplate() {
        return template;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setAttributeType(DynamicFormTemplateAttributeTypeTable attributeType) {
        this.attributeType = attributeType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setDoubleValue(double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public void setDynamicForm(DynamicFormTable dynamicForm) {
        this.dynamicForm = dynamicForm;
    }

    public void setForeignTableId(long foreignTableId) {
        this.foreignTableId = foreignTableId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOperationType(OperationTypeEnum operationType) {
        this.operationType = operationType;
    }

    public void setOptionValue(DynamicFormTemplateAttributeTypeSelectionOptionTable optionValue) {
        this.optionValue = optionValue;
    }

    public void setRefer2ExamineAttrId(long refer2ExamineAttrId) {
        this.refer2ExamineAttrId = refer2ExamineAttrId;
    }

    public void setTemplate(DynamicFormTemplateTable template) {
        this.template = template;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    @Override
    public String toString() {
        // Related rows print as their ids, or as the word null when absent, so this never calls
        // their toString. For example, id 7 with no template gives "DynamicFormAttributeTable {
        // id=7, operationType=null, template=null, ...". getSimpleName reports the subclass's name
        // when called on one.
        return getClass().getSimpleName() + " { id=" + id + ", operationType=" + operationType + ", template="
                + (null == template ? "null" : template.getId()) + ", dynamicForm="
                + (null == dynamicForm ? "null" : dynamicForm.getId()) + ", attributeType="
                + (null == attributeType ? "null" : attributeType.getId()) + ", doubleValue=" + doubleValue + ", textValue=" + textValue + ", optionValue="
                + (null == optionValue ? "null" : optionValue.getId()) + ", foreignTableId=" + foreignTableId + ", refer2ExamineAttrId="
                + refer2ExamineAttrId + ", createTime=" + createTime + ", disabled=" + disabled + " }";
    }
}
