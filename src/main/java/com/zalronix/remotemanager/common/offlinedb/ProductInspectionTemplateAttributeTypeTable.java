/*
 * Maps one row of the productInspcTmpltAttrTypeMeta table through ORMLite annotations, and tags
 * each persisted field with an AnnotationFieldCommunicationKey key. The accessors read and write
 * the columns directly. ORMLite fills the options collection from selection-option rows whose
 * attributeType field points back at this row. The prerequisiteGroups column holds raw text. The
 * static parsePrerequisiteGroupsTextToRawId turns that text into attribute-type ids and option
 * ids, and leaves matching them against real rows to the caller.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeValueTypeEnum;

import java.util.ArrayList;

@DatabaseTable(tableName = "productInspcTmpltAttrTypeMeta")
public class ProductInspectionTemplateAttributeTypeTable
{
    /**
     * These constants are the column names used in the annotations below and can also be used in
     * queries; the communication keys can differ from them, e.g. inputConstraint is sent as
     * iptCnstr.
     */
    public static final String FIELD_NAME_DISABLED = "disabled";
    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_INPUT_CONSTRAINT = "inputConstraint";
    public static final String FIELD_NAME_NAME = "name";
    public static final String FIELD_NAME_PREREQUISITE_GROUPS = "prerequisiteGroups";
    public static final String FIELD_NAME_TYPE = "type";
    public static final String FIELD_NAME_VALUE_TYPE = "valueType";

    // 使用时，请使用public方法访问
    @DatabaseField(columnName = FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey("disabled")
    private boolean disabled;
    /**
     * Primary key with id = true and no generatedId, so the value must be set before insert rather
     * than assigned by the database.
     */
    @DatabaseField(columnName = FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey("id")
    private long id;
    @DatabaseField(columnName = FIELD_NAME_INPUT_CONSTRAINT)
    @AnnotationFieldCommunicationKey("iptCnstr")
    private String inputConstraint;
    /**
     * ORMLite rejects an insert or update in which name is null.
     */
    @DatabaseField(columnName = FIELD_NAME_NAME, canBeNull = false)
    @AnnotationFieldCommunicationKey("name")
    private String name;
    /**
     * Not a column: ORMLite fills it with option rows whose attributeType field references this
     * row's id.
     */
    @ForeignCollectionField(foreignFieldName = "attributeType")
    public ForeignCollection<ProductInspectionTemplateAttributeTypeSelectionOptionTable> options;
    // 为null说明没有前置条件
    @DatabaseField(columnName = FIELD_NAME_PREREQUISITE_GROUPS)
    @AnnotationFieldCommunicationKey("prrqstGrps")
    private String prerequisiteGroups;
    /**
     * Stored as the enum constant's name; a stored name that matches no constant is read back as
     * NONE instead of failing.
     */
    @SuppressWarnings("unused")
    @DatabaseField(columnName = FIELD_NAME_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    @AnnotationFieldCommunicationKey("type")
    private ProductInspectionTemplateAttributeTypeEnum type;
    /**
     * Same mapping as type: stored by name, and unknown names are read as NONE.
     */
    @SuppressWarnings("unused")
    @DatabaseField(columnName = FIELD_NAME_VALUE_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    @AnnotationFieldCommunicationKey("valType")
    private ProductInspectionTemplateAttributeValueTypeEnum valueType;

    /**
     * 未经匹配的、从文本解析得到的单组前置条件（attributeType.id or optionValues.id）
     */
    public static final class RawPrerequisiteGroupWithId
    {
        /**
         * Id of the attribute type a group depends on; the parser only produces values greater
         * than zero.
         */
        public long attrTypeId;
        /**
         * Required option ids, each positive; stays null when the group text had no part after a
         * colon, which is the plain attribute-type condition.
         */
        public ArrayList<Long> optionValuesIds;
    }

    /**
     * 解析单值前置条件组
     * @param text  前置条件组文本
     * @return  前置条件组解析后实体，配置错误返回null
     */
    public static ArrayList<RawPrerequisiteGroupWithId> parsePrerequisiteGroupsTextToRawId(String text)
    {
        // 空前置条件组
        if (null == text || text.isEmpty())
            return new ArrayList<>();

        // Groups are separated by semicolons; split drops trailing empty pieces, and the loop
        // skips empty middle pieces such as the one in "3;;5". Example: "12:3,4;7" yields
        // attribute 12 with options [3, 4], then attribute 7 with null options.
        String[] groupTexts = text.split(";");
        if (null == groupTexts || groupTexts.length == 0)
            return new ArrayList<>();

        String[] keyValue;
        ArrayList<RawPrerequisiteGroupWithId> ret = new ArrayList<>();
        for (String groupText : groupTexts)
        {
            if (null == groupText || groupText.isEmpty())
                continue;

            // keyValue: 0: attrTypeId 1: optionValuesIds
            keyValue = groupText.split(":");
            // A group is either id or id:ids, so "1:2:3" rejects the whole text with null; "12:"
            // splits to just "12" and becomes a plain group.
            if (null == keyValue || keyValue.length != 1 && keyValue.length != 2)
                return null;

            RawPrerequisiteGroupWithId group = new RawPrerequisiteGroupWithId();
            // Non-numeric or space-padded ids throw NumberFormatException out of this method
            // instead of returning null; an id of zero or below returns null.
            group.attrTypeId = Long.parseLong(keyValue[0]);
            if (group.attrTypeId <= 0)
                return null;

            // 非简单的属性类型ID前置条件
            if (2 == keyValue.length)
            {
                // Trailing commas vanish in the split, but an empty piece between commas, as in
                // "3,,4", makes the whole result null.
                String[] optValTexts = keyValue[1].split(",");
                if (null != optValTexts && optValTexts.length > 0)
                {
                    group.optionValuesIds = new ArrayList<>();
                    long optValId;
                    for (String optValText : optValTexts)
                    {
                        // 0-长度（同时满足contains( )检测）的string无法被解析
                        if (optValText.isEmpty() || optValText.contains(" "))
                            return null;
                        // Only non-empty pieces without spaces reach this call; other non-digit
                        // text still throws NumberFormatException.
                        optValId = Long.parseLong(optValText);
                        if (optValId <= 0)
                            return null;

                        group.optionValuesIds.add(optValId);
                    }
                }
            }
            // A bad group later in the text discards the groups already collected, because the
            // method then returns null for the whole text.
            ret.add(group);
        }

        // Empty when every piece was empty, e.g. ";;", the same as for null or empty input.
        return ret;
    }

    public boolean getDisabled()
    {
        return this.disabled;
    }

    public long getId()
    {
        return this.id;
    }

    public String getInputConstraint()
    {
        return this.inputConstraint;
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * Returns the field that ORMLite fills on load; there is no setter, but the field itself is
     * public.
     */
    public ForeignCollection<ProductInspectionTemplateAttributeTypeSelectionOptionTable> getOptions()
    {
        return this.options;
    }

    public String getPrerequisiteGroups()
    {
        return this.prerequisiteGroups;
    }

    public ProductInspectionTemplateAttributeTypeEnum getType()
    {
        return this.type;
    }

    public ProductInspectionTemplateAttributeValueTypeEnum getValueType()
    {
        return this.valueType;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setInputConstraint(String inputConstraint)
    {
        this.inputConstraint = inputConstraint;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPrerequisiteGroups(String prerequisiteGroups)
    {
        this.prerequisiteGroups = prerequisiteGroups;
    }

    public void setType(ProductInspectionTemplateAttributeTypeEnum type)
    {
        this.type = type;
    }

    public void setValueType(ProductInspectionTemplateAttributeValueTypeEnum valueType)
    {
        this.valueType = valueType;
    }

    /**
     * Leaves out options, so printing does not iterate the foreign collection.
     */
    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " { id=" + this.id + ", name=" + this.name + ", type=" + this.type + ", " +
                "valueType=" + this.valueType + ", inputConstraint=" + this.inputConstraint + ", " +
                "prerequisiteGroups=" + this.prerequisiteGroups + ", disabled=" + this.disabled + " }";
    }
}
