/*
 * Maps the dynmcFrmTmpltAttrTypeSlctOptMeta table through ORMLite: one selectable option belonging
 * to a template attribute type, with its text value, a display position, a prerequisite-groups
 * string and a disabled flag. Unlike the form tables beside it, it does not implement
 * BaseNonMetaTable. Attribute rows and multi-selection rows point at these rows by id as their
 * option value.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "dynmcFrmTmpltAttrTypeSlctOptMeta")
public class DynamicFormTemplateAttributeTypeSelectionOptionTable {

    public static final String FIELD_NAME_ID = "id";
    /**
     * The key is assigned by the caller, not generated, so it must be set before the row is
     * created.
     */
    @DatabaseField(columnName = FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey("id")
    private long id;

    public static final String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
    /**
     * Required. Only the attribute type's id is stored and populated on load.
     */
    @DatabaseField(columnName = FIELD_NAME_ATTRIBUTE_TYPE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey("attrTyp")
    private DynamicFormTemplateAttributeTypeTable attributeType;

    public static final String FIELD_NAME_OPTION_VALUE = "value";
    /**
     * The Java field is named value and its constant is FIELD_NAME_OPTION_VALUE, but the column
     * name is "value", so queries must use the constant, not the string optionValue.
     */
    @DatabaseField(columnName = FIELD_NAME_OPTION_VALUE, canBeNull = false)
    @AnnotationFieldCommunicationKey("optVal")
    private String value;

    public static final String FIELD_NAME_DISPLAY_ORDER = "displayOrder";
    /**
     * A primitive int that stays 0 unless set. Nothing in this class sorts by it, so callers must
     * order their queries themselves.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_DISPLAY_ORDER)
    @AnnotationFieldCommunicationKey("dsplyOrdr")
    private int displayOrder;

    public static final String FIELD_NAME_PREREQUISITE_GROUPS = "prerequisiteGroups";
    /**
     * Kept as a single string; this class does not parse it.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_PREREQUISITE_GROUPS)
    @AnnotationFieldCommunicationKey("prrqstGrps")
    private String prerequisiteGroups;

    public static final String FIELD_NAME_DISABLED = "disabled";
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey("disabled")
    private boolean disabled;

    public DynamicFormTemplateAttributeTypeTable getAttributeType() {
        return attributeType;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public long getId() {
        return id;
    }

    public String getPrerequisiteGroups() {
        return prerequisiteGroups;
    }

    public String getValue() {
        return value;
    }

    public void setAttributeType(DynamicFormTemplateAttributeTypeTable attributeType) {
        this.attributeType = attributeType;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrerequisiteGroups(String prerequisiteGroups) {
        this.prerequisiteGroups = prerequisiteGroups;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Unlike the other tables' toString, an absent attributeType prints as 0 rather than null,
        // e.g. "DynamicFormTemplateAttributeTypeSelectionOptionTable { id=4, attributeType=0,
        // value=Yes, displayOrder=0, prerequisiteGroups=null, disabled=false }".
        return getClass().getSimpleName() + " { id=" + id + ", attributeType=" + (null == attributeType ? 0 : attributeType.getId()) + ", value=" + value + ", displayOrder=" + displayOrder + ", prerequisiteGroups=" + prerequisiteGroups + ", disabled=" + disabled + " }";
    }
}
