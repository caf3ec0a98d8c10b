/*
 * Maps one row of productPkgAttr through ORMLite: an attribute value attached to a product
 * package. Each row references the package, the attribute type and an optional selection option,
 * and holds a double value, a text value and a disabled flag. Each persisted field also carries a
 * communication key. None of the three references is auto-refreshed, so after a query they carry
 * only their ids. The copy constructor shares those referenced objects, and toString prints only
 * their ids.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "productPkgAttr")
public class ProductPackageAttributeTable implements BaseNonMetaTable
{
    public static final String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
    public static final String FIELD_NAME_DISABLED = "disabled";
    public static final String FIELD_NAME_DOUBLE_VALUE = "doubleValue";
    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_OPTION_VALUE = "optionValue";
    public static final String FIELD_NAME_PRODUCT_PACKAGE = "productPackage";
    public static final String FIELD_NAME_TEXT_VALUE = "textValue";

    /**
     * Primary key supplied by the caller, since it is not marked generatedId.
     */
    @SuppressWarnings("unused")
    // 使用时，请使用getXXX访问
    @DatabaseField(columnName = FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey("id")
    private long id;

    /**
     * Required reference; with foreignAutoRefresh off, a loaded row's package object has its id
     * set and its other fields left unset until it is refreshed through its own DAO.
     */
    @SuppressWarnings("unused")
    @DatabaseField(columnName = FIELD_NAME_PRODUCT_PACKAGE, foreign = true, canBeNull = false,
            foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey("proPkg")
    private ProductPackageTable productPackage;
    /**
     * Required like productPackage and loaded the same way, with only the id set.
     */
    @SuppressWarnings("unused")
    @DatabaseField(columnName = FIELD_NAME_ATTRIBUTE_TYPE, canBeNull = false, foreign = true,
            foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey("attrTyp")
    private ProductPackageAttributeTypeTable attributeType;

    /**
     * Primitive, so a row with no value stored reads as 0.0 rather than null.
     */
    @SuppressWarnings("unused")
    @DatabaseField(columnName = FIELD_NAME_DOUBLE_VALUE)
    @AnnotationFieldCommunicationKey("dblVal")
    private double doubleValue;
    @SuppressWarnings("unused")
    @DatabaseField(columnName = FIELD_NAME_TEXT_VALUE)
    @AnnotationFieldCommunicationKey("txtVal")
    private String textValue;
    /**
     * Nullable, unlike the package and attribute-type references, so a row may have no selected
     * option.
     */
    @SuppressWarnings("unused")
    @DatabaseField(columnName = FIELD_NAME_OPTION_VALUE, foreign = true, foreignAutoRefresh = false)
    @AnnotationFieldCommunicationKey("optVal")
    private ProductPackageAttributeTypeSelectionOptionTable optionValue;
    @SuppressWarnings("unused")
    @DatabaseField(columnName = FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey("disabled")
    private boolean disabled;

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows.
     */
    public ProductPackageAttributeTable()
    {

    }

    // copy constructor
    public ProductPackageAttributeTable(ProductPackageAttributeTable src)
    {
        // Shallow copy: the new row shares the package, attribute-type and option objects with
        // src, so a change to one of those objects shows through both; a null src throws
        // NullPointerException.
        this.id = src.id;
        this.productPackage = src.productPackage;
        this.attributeType = src.attributeType;
        this.doubleValue = src.doubleValue;
        this.textValue = src.textValue;
        this.optionValue = src.optionValue;
        this.disabled = src.disabled;
    }

    public ProductPackageAttributeTypeTable getAttributeType()
    {
        return this.attributeType;
    }

    public boolean getDisabled()
    {
        return this.disabled;
    }

    public double getDoubleValue()
    {
        return this.doubleValue;
    }

    public long getId()
    {
        return this.id;
    }

    public ProductPackageAttributeTypeSelectionOptionTable getOptionValue()
    {
        return this.optionValue;
    }

    public ProductPackageTable getProductPackage()
    {
        return this.productPackage;
    }

    public String getTextValue()
    {
        return this.textValue;
    }

    public void setAttributeType(ProductPackageAttributeTypeTable attributeType)
    {
        this.attributeType = attributeType;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    public void setDoubleValue(double doubleValue)
    {
        this.doubleValue = doubleValue;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setOptionValue(ProductPackageAttributeTypeSelectionOptionTable optionValue)
    {
        this.optionValue = optionValue;
    }

    public void setProductPackage(ProductPackageTable productPackage)
    {
        this.productPackage = productPackage;
    }

    public void setTextValue(String textValue)
    {
        this.textValue = textValue;
    }

    @Override
    public String toString()
    {
        // Prints the ids of the references, which are set even on foreign objects that were never
        // refreshed, and prints "null" for a missing reference.
        return getClass().getSimpleName() + " { id=" + this.id
                + ", productPackage=" + (this.productPackage == null ? "null" : this.productPackage.getId())
                + ", attributeType=" + (this.attributeType == null ? "null" : this.attributeType.getId())
                + ", doubleValue=" + this.doubleValue + ", textValue=" + this.textValue
                + ", optionValue=" + (this.optionValue == null ? "null" : this.optionValue.getId())
                + ", disabled=" + this.disabled + " }";
    }
}
