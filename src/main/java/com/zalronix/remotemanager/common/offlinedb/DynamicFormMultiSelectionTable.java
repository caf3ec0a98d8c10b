/*
 * Maps the dynmcFrmMulSel table through ORMLite. Each row pairs one attribute row, which is
 * required, with one selection option, which is optional, plus a disabled flag. Nothing in the
 * mapping limits how many rows share the same owner attribute, so one attribute can carry several
 * options as separate rows. Both links store only the related row's id and are not refreshed on
 * load.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "dynmcFrmMulSel")
public class DynamicFormMultiSelectionTable implements BaseNonMetaTable {

    public static final String FIELD_NAME_ID = "id";
    /**
     * The key is assigned by the caller, not generated, so it must be set before the row is
     * created.
     */
    @DatabaseField(columnName = FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey("id")
    private long id;

    public static final String FIELD_NAME_OWNER_ATTRIBUTE = "ownerAttr";
    /**
     * The column is NOT NULL, so every row must name its attribute. Only that attribute's id is
     * available on a loaded object.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = false, columnName = FIELD_NAME_OWNER_ATTRIBUTE)
    @AnnotationFieldCommunicationKey("owner")
    private DynamicFormAttributeTable ownerAttr;

    public static final String FIELD_NAME_OPTION_VALUE = "optionValue";
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = false, columnName = FIELD_NAME_OPTION_VALUE)
    @AnnotationFieldCommunicationKey("optVal")
    private DynamicFormTemplateAttributeTypeSelectionOptionTable optionValue;

    public static final String FIELD_NAME_DISABLED = "disabled";
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey("disabled")
    private boolean disabled;

    public boolean getDisabled() {
        return disabled;
    }

    public long getId() {
        return id;
    }

    public DynamicFormTemplateAttributeTypeSelectionOptionTable getOptionValue() {
        return optionValue;
    }

    public DynamicFormAttributeTable getOwnerAttr() {
        return ownerAttr;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOptionValue(DynamicFormTemplateAttributeTypeSelectionOptionTable optionValue) {
        this.optionValue = optionValue;
    }

    public void setOwnerAttr(DynamicFormAttributeTable ownerAttr) {
        this.ownerAttr = ownerAttr;
    }

    @Override
    public String toString() {
        // Prints related rows as ids, or null when absent, e.g. "DynamicFormMultiSelectionTable {
        // id=3, ownerAttr=9, optionValue=null, disabled=false }".
        return getClass().getSimpleName() + " { id=" + id + ", ownerAttr=" + (null == ownerAttr ? "null" : ownerAttr.getId()) + ", optionValue="
                + (null == optionValue ? "null" : optionValue.getId()) + ", disabled=" + disabled + " }";
    }
}
