/*
 * Maps one attribute-type row of the productPkgAttrTypeMeta table through ORMLite and decodes its
 * prerequisite text. Each persisted field pairs a column name from the FIELD_NAME_ constants with
 * a short key from AnnotationFieldCommunicationKey. The selection options of a type are not stored
 * in this row. They are reached through the options foreign collection, which ORMLite matches
 * against the attributeType field of ProductPackageAttributeTypeSelectionOptionTable. The static
 * parser works on the raw prerequisiteGroups string: callers read it with getPrerequisiteGroups
 * and pass it in, and nothing here keeps the parsed result.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.ProductPackageAttributeTypeEnum;
import com.zalronix.remotemanager.common.ProductPackageAttributeValueTypeEnum;

import java.util.ArrayList;

@DatabaseTable(tableName = "productPkgAttrTypeMeta")
public class ProductPackageAttributeTypeTable {

    /**
     * One decoded prerequisite group: the attribute type id and, when the group text has a part
     * after ':', the option value ids listed there.
     */
    public static final class RawPrerequisiteGroupWithId {

        public long attrTypeId;

        /**
         * Stays null when the group has no ':' part, or when that part splits into no pieces, as
         * for "7:,". It is never an empty list, so callers must check for null rather than for
         * emptiness.
         */
        public ArrayList<Long> optionValuesIds;
    }

    /**
     * Returns an empty list for null or empty input, null as soon as any group is malformed, and
     * otherwise one entry per non-empty group in input order. For example "3:10,11;7" gives {3,
     * [10, 11]} and {7, null}. Non-numeric ids are not caught: Long.parseLong throws
     * NumberFormatException, so "x:1" or ":1" ends in an exception rather than null.
     */
    public static ArrayList<RawPrerequisiteGroupWithId> parsePrerequisiteGroupsTextToRawId(final String inputText) {

        final ArrayList<RawPrerequisiteGroupWithId> groups = new ArrayList<>();

        if ((null == inputText) || inputText.isEmpty()) {
            return groups;
        }

        // String.split drops trailing empty pieces but keeps leading and inner ones, so ";5;;6"
        // yields "", "5", "", "6", and the empty pieces are skipped in the loop.
        final String[] groupTexts = inputText.split(";");

        if ((null == groupTexts) || (0 == groupTexts.length)) {
            return groups;
        }

        for (final String groupText : groupTexts) {

            if ((null == groupText) || groupText.isEmpty()) {
                continue;
            }

            // A second ':' makes three or more segments and rejects the whole input. A trailing
            // ':' is dropped by split, so "7:" reads the same as "7".
            final String[] segments = groupText.split(":");

            if ((null == segments) || ((1 != segments.length) && (2 != segments.length))) {
                return null;
            }

            final RawPrerequisiteGroupWithId aGroup = new RawPrerequisiteGroupWithId();

            aGroup.attrTypeId = Long.parseLong(segments[0]);

            // Ids must be positive; a zero or negative id fails the whole parse, not just this
            // group.
            if (aGroup.attrTypeId <= 0) {
                return null;
            }

            if (2 == segments.length) {

                final String[] optParts = segments[1].split(",");

                if ((null != optParts) && (optParts.length > 0)) {

                    aGroup.optionValuesIds = new ArrayList<>();

                    for (final String optText : optParts) {

                        // An empty piece, as in "1,,2", or one holding a space, as in "1, 2",
                        // rejects the input before parseLong is reached.
                        if (optText.isEmpty() || optText.contains(" ")) {
                            return null;
                        }

                        final long optValId = Long.parseLong(optText);

                        if (optValId <= 0) {
                            return null;
                        } else {
                            aGroup.optionValuesIds.add(optValId);
                        }
                    }
                }
            }

            groups.add(aGroup);
        }

        return groups;
    }

    /**
     * Column names used by the annotations below; query code can use them so that a renamed column
     * changes in one place.
     */
    public static final String FIELD_NAME_DISABLED = "disabled";

    public static final String FIELD_NAME_DISPLAY_ORDER = "displayOrder";

    public static final String FIELD_NAME_ID = "id";

    public static final String FIELD_NAME_INPUT_CONSTRAINT = "inputConstraint";

    public static final String FIELD_NAME_NAME = "name";

    public static final String FIELD_NAME_PREREQUISITE_GROUPS = "prerequisiteGroups";

    public static final String FIELD_NAME_TYPE = "type";

    public static final String FIELD_NAME_VALUE_TYPE = "valueType";

    /**
     * 产品属性类型表的标识。
     */
    @DatabaseField(columnName = ProductPackageAttributeTypeTable.FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey(value = "id")
    private long id;

    /**
     * 产品属性类型表的名字。此字段不能为空。
     */
    @DatabaseField(columnName = ProductPackageAttributeTypeTable.FIELD_NAME_NAME, canBeNull = false)
    @AnnotationFieldCommunicationKey(value = "name")
    private String name;

    /**
     * 产品属性类型表的属性类型。
     */
    @DatabaseField(columnName = ProductPackageAttributeTypeTable.FIELD_NAME_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    @AnnotationFieldCommunicationKey(value = "type")
    private ProductPackageAttributeTypeEnum type;

    /**
     * 产品属性类型表的值类型。
     */
    @DatabaseField(columnName = ProductPackageAttributeTypeTable.FIELD_NAME_VALUE_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    @AnnotationFieldCommunicationKey(value = "valType")
    private ProductPackageAttributeValueTypeEnum valueType;

    /**
     * 产品属性类型表的一对多字段，外联表为
     * ProductPackageAttributeTypeSelectionOptionTable。
     */
    @ForeignCollectionField(foreignFieldName = "attributeType")
    public ForeignCollection<ProductPackageAttributeTypeSelectionOptionTable> options;

    /**
     * 产品属性类型表的显示顺序。
     */
    @DatabaseField(columnName = ProductPackageAttributeTypeTable.FIELD_NAME_DISPLAY_ORDER)
    @AnnotationFieldCommunicationKey(value = "dsplyOrdr")
    private int displayOrder;

    /**
     * 产品属性类型表的输入约束。
     */
    @DatabaseField(columnName = ProductPackageAttributeTypeTable.FIELD_NAME_INPUT_CONSTRAINT)
    @AnnotationFieldCommunicationKey(value = "iptCnstr")
    private String inputConstraint;

    /**
     * 产品属性类型表的前置属性分组，格式<group>;<group>;<group>...其中：<group>=<attrTypeId>:<optionValueId>,<optionValueId>...或
     * <group>=<attrTypeId>。
     */
    @DatabaseField(columnName = ProductPackageAttributeTypeTable.FIELD_NAME_PREREQUISITE_GROUPS)
    @AnnotationFieldCommunicationKey(value = "prrqstGrps")
    private String prerequisiteGroups;

    /**
     * 产品属性类型表的禁用标记。
     */
    @DatabaseField(columnName = ProductPackageAttributeTypeTable.FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey(value = "disabled")
    private boolean disabled;

    public boolean getDisabled() {

        return this.disabled;
    }

    public int getDisplayOrder() {

        return this.displayOrder;
    }

    public long getId() {

        return this.id;
    }

    public String getInputConstraint() {

        return this.inputConstraint;
    }

    public String getName() {

        return this.name;
    }

    /**
     * ORMLite fills this collection when the row is read through a DAO. The field is also public,
     * so it can be read or replaced without this getter.
     */
    public ForeignCollection<ProductPackageAttributeTypeSelectionOptionTable> getOptions() {
        return this.options;
    }

    public String getPrerequisiteGroups() {

        return this.prerequisiteGroups;
    }

    public ProductPackageAttributeTypeEnum getType() {

        return this.type;
    }

    public ProductPackageAttributeValueTypeEnum getValueType() {

        return this.valueType;
    }

    public void setDisabled(final boolean disabled) {

        this.disabled = disabled;
    }

    public void setDisplayOrder(final int displayOrder) {

        this.displayOrder = displayOrder;
    }

    public void setId(final long id) {

        this.id = id;
    }

    public void setInputConstraint(final String inputConstraint) {

        this.inputConstraint = inputConstraint;
    }

    public void setName(final String name) {

        this.name = name;
    }

    public void setPrerequisiteGroups(final String prerequisiteGroups) {

        this.prerequisiteGroups = prerequisiteGroups;
    }

    public void setType(final ProductPackageAttributeTypeEnum type) {

        this.type = type;
    }

    public void setValueType(final ProductPackageAttributeValueTypeEnum valueType) {

        this.valueType = valueType;
    }

    /**
     * Leaves out options, so printing never touches the foreign collection.
     */
    @Override
    public String toString() {

        return this.getClass().getSimpleName() + " { id=" + this.id + ", name=" + this.name + ", type=" + this.type
                + ", valueType=" + this.valueType + ", displayOrder=" + this.displayOrder + ", inputConstraint=" + this.inputConstraint
                + ", prerequisiteGroups=" + this.prerequisiteGroups + ", disabled=" + this.disabled + " }";
    }
}
