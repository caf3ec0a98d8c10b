/*
 * Maps one row of the "exhiTypeAttrTypeMeta" table through ORMLite, describing an attribute type
 * by name, kind, value kind, input constraint, an optional product inspection template and its
 * selection options. Its prerequisiteGroups column stays raw text.
 * parsePrerequisiteGroupsTextToRawId turns that text into RawPrerequisiteGroupWithId entries, each
 * an attribute type id with optional option ids.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeTypeEnum;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeValueTypeEnum;

import java.util.ArrayList;

@DatabaseTable(tableName = "exhiTypeAttrTypeMeta")
public class ExhibitionTypeAttributeTypeTable
{
    public static final String FIELD_NAME_NAME = "name";
    public static final String FIELD_NAME_TYPE = "type";
    public static final String FIELD_NAME_VALUE_TYPE = "valueType";
    public static final String FIELD_NAME_INPUT_CONSTRAINT = "inputConstraint";
    public static final String FIELD_NAME_PRODUCT_INSPECTION_TEMPLATE = "productInspectionTemplate";
    public static final String FIELD_NAME_PREREQUISITE_GROUPS = "prerequisiteGroups";
    public static final String FIELD_NAME_DISABLED = "disabled";

    public static final String FIELD_NAME_ID = "id";

    @AnnotationFieldCommunicationKey("disabled") @DatabaseField(columnName = ExhibitionTypeAttributeTypeTable.FIELD_NAME_DISABLED) private boolean disabled;
    @AnnotationFieldCommunicationKey("id") @DatabaseField(columnName = ExhibitionTypeAttributeTypeTable.FIELD_NAME_ID, id = true) private long id;
    @AnnotationFieldCommunicationKey("iptCnstr") @DatabaseField(columnName = ExhibitionTypeAttributeTypeTable.FIELD_NAME_INPUT_CONSTRAINT) private String inputConstraint;
    @AnnotationFieldCommunicationKey("name") @DatabaseField(canBeNull = false, columnName = ExhibitionTypeAttributeTypeTable.FIELD_NAME_NAME) private String name;

    /**
     * Selection options whose attributeType field refers to this row; unlike the other fields it
     * is public, and getOptions returns the same object.
     */
    @ForeignCollectionField(foreignFieldName = "attributeType") public ForeignCollection<ExhibitionTypeAttributeTypeSelectionOptionTable> options;

    @AnnotationFieldCommunicationKey("prrqstGrps") @DatabaseField(columnName = ExhibitionTypeAttributeTypeTable.FIELD_NAME_PREREQUISITE_GROUPS) private String prerequisiteGroups;
    @AnnotationFieldCommunicationKey("prdctInspctnTmplt") @DatabaseField(columnName = ExhibitionTypeAttributeTypeTable.FIELD_NAME_PRODUCT_INSPECTION_TEMPLATE, foreign = true, foreignAutoRefresh = false) private ProductInspectionTemplateTable productInspectionTemplate;
    /**
     * Both enum columns store the constant name, and a stored name that matches no constant reads
     * back as NONE.
     */
    @AnnotationFieldCommunicationKey("type") @DatabaseField(columnName = ExhibitionTypeAttributeTypeTable.FIELD_NAME_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE") private ExhibitionTypeAttributeTypeEnum type;
    @AnnotationFieldCommunicationKey("valType") @DatabaseField(columnName = ExhibitionTypeAttributeTypeTable.FIELD_NAME_VALUE_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE") private ExhibitionTypeAttributeValueTypeEnum valueType;


    /*
     * Parses groups separated by ';', each "attrTypeId" or "attrTypeId:optionId,optionId,...",
     * e.g. "3:23,24". Returns null if the text is malformed.
     */
    public static ArrayList<RawPrerequisiteGroupWithId> parsePrerequisiteGroupsTextToRawId(String text)
    {
        // Null or empty text yields an empty list, which differs from the null returned for
        // malformed text.
        ArrayList<RawPrerequisiteGroupWithId> result = new ArrayList<>();

        if (null == text || text.isEmpty())
        {
            return result;
        }

        // split drops trailing empty strings, so text made only of separators, such as ";;", gives
        // a zero-length array and an empty result.
        String[] groupTexts = text.split(";");
        if (null == groupTexts || 0 == groupTexts.length)
        {
            return result;
        }

        for (String groupText : groupTexts)
        {
            // Empty groups between separators, as in "3;;5", are skipped rather than rejected.
            if (null == groupText || groupText.isEmpty())
            {
                continue;
            }

            // A trailing colon, as in "3:", splits to one part and is read as a group without
            // options, while "3:4:5" gives three parts and fails the whole parse.
            String[] groupParts = groupText.split(":");
            if (null == groupParts || (1 != groupParts.length && 2 != groupParts.length))
            {
                // Returning null discards every group parsed so far, so the caller gets no partial
                // list.
                return null;
            }

            RawPrerequisiteGroupWithId rawPrerequisiteGroupWithId = new RawPrerequisiteGroupWithId();

            // Long.parseLong throws NumberFormatException on non-numeric or empty text, such as
            // the empty id in ":5"; nothing here catches it, so that case ends in an exception
            // instead of a null result.
            rawPrerequisiteGroupWithId.attrTypeId = Long.parseLong(groupParts[0]);
            // Zero or negative ids also reject the whole text.
            if (0 >= rawPrerequisiteGroupWithId.attrTypeId)
            {
                return null;
            }

            if (2 == groupParts.length)
            {
                String[] optionIdTexts = groupParts[1].split(",");
                // Text of only commas, as in "3:,", splits to zero elements, so optionValuesIds
                // stays null, just as for a group with no colon.
                if (null != optionIdTexts && 0 < optionIdTexts.length)
                {
                    long tmpId;
                    rawPrerequisiteGroupWithId.optionValuesIds = new ArrayList<>();

                    for (String optionIdText : optionIdTexts)
                    {
                        // An empty id from a leading or doubled comma, as in "3:,24", rejects the
                        // text with null, and so does any space, which would otherwise reach
                        // Long.parseLong and throw.
                        if (optionIdText.isEmpty() || optionIdText.contains(" "))
                        {
                            return null;
                        }

                        tmpId = Long.parseLong(optionIdText);
                        if (0 >= tmpId)
                        {
                            return null;
                        }
                        // Ids keep their order and duplicates are not removed; "3:23,24" yields
                        // attrTypeId 3 with optionValuesIds [23, 24].
                        rawPrerequisiteGroupWithId.optionValuesIds.add(tmpId);
                    }
                }
            }

            // Groups that repeat an attribute type id, as in "3;3", each produce their own entry.
            result.add(rawPrerequisiteGroupWithId);
        }

        return result;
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

    public ForeignCollection<ExhibitionTypeAttributeTypeSelectionOptionTable> getOptions()
    {
        return this.options;
    }

    public String getPrerequisiteGroups()
    {
        return this.prerequisiteGroups;
    }

    public ProductInspectionTemplateTable getProductInspectionTemplate()
    {
        return this.productInspectionTemplate;
    }

    public ExhibitionTypeAttributeTypeEnum getType()
    {
        return this.type;
    }

    public ExhibitionTypeAttributeValueTypeEnum getValueType()
    {
        return this.valueType;
    }

    public void setDisabled(boolean value)
    {
        this.disabled = value;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public void setInputConstraint(String value)
    {
        this.inputConstraint = value;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public void setPrerequisiteGroups(String value)
    {
        this.prerequisiteGroups = value;
    }

    public void setProductInspectionTemplate(ProductInspectionTemplateTable value)
    {
        this.productInspectionTemplate = value;
    }

    public void setType(ExhibitionTypeAttributeTypeEnum value)
    {
        this.type = value;
    }

    public void setValueType(ExhibitionTypeAttributeValueTypeEnum value)
    {
        this.valueType = value;
    }

    @Override public String toString()
    {
        String result;

        result = this.getClass().getSimpleName() + " {";

        result += " id=" + this.id;
        result += ", name=" + this.name;
        result += ", type=" + this.type;
        result += ", valueType=" + this.valueType;
        result += ", inputConstraint=" + this.inputConstraint;
        // Only the template's id is printed, which is set even when the foreign object was not
        // refreshed.
        result += ", productInspectionTemplate=" + (this.productInspectionTemplate == null ? "null" : this.productInspectionTemplate.getId());
        result += ", prerequisiteGroups=" + this.prerequisiteGroups;
        result += ", disabled=" + this.disabled;
        result += " }";

        return result;
    }

    public static final class RawPrerequisiteGroupWithId
    {
        public long                attrTypeId;
        /**
         * Null when the group names no options, as in "5" or "5:".
         */
        public ArrayList<Long>     optionValuesIds;
    }
}
