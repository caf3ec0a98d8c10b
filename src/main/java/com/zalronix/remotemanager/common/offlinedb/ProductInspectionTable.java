/*
 * Maps one row of the productInspc table: an inspection that links a product package to the
 * template it follows, with its attribute rows reachable as a collection. ORMLite fills the
 * attributes collection from ProductInspectionAttributeTable rows whose productInspection points
 * at this row. The two single foreign fields hold only ids when loaded, because foreignAutoRefresh
 * is off.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;

@DatabaseTable(tableName = "productInspc")
public class ProductInspectionTable implements BaseNonMetaTable {
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_PRODUCT_PACKAGE = "productPackage";
	public static final String FIELD_NAME_PRODUCT_INSPECTION_TEMPLATE = "template";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * Stored as the enum name, with NONE for names that match no constant; it carries no
	 * AnnotationFieldCommunicationKey.
	 */
	@DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;
	
	/**
	 * Both foreign columns are NOT NULL, so productPackage and template must be set before the row
	 * is created.
	 */
	@DatabaseField(columnName = FIELD_NAME_PRODUCT_PACKAGE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("proPkg")
	private ProductPackageTable productPackage;
	
	@DatabaseField(columnName = FIELD_NAME_PRODUCT_INSPECTION_TEMPLATE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("prdctInspctnTmplt")
	private ProductInspectionTemplateTable template;
	
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;
	
	/**
	 * Matched through the field name productInspection in ProductInspectionAttributeTable. ORMLite
	 * populates it on rows it loads and, not being eager by default, queries the database as it is
	 * iterated; it is public with no setter and stays null on instances built with new.
	 */
	@ForeignCollectionField(foreignFieldName = "productInspection")
	public ForeignCollection<ProductInspectionAttributeTable> attributes;

	public ProductInspectionTable () {
		super();
	}

	/**
	 * Copies id, productPackage, template and disabled only: operationType and attributes stay
	 * null in the copy, and the foreign objects are shared with the source.
	 */
	public ProductInspectionTable (ProductInspectionTable productInspection) {
		super();
		this.id = productInspection.id;
		this.productPackage = productInspection.productPackage;
		this.template = productInspection.template;
		this.disabled = productInspection.disabled;
	}

	public ForeignCollection<ProductInspectionAttributeTable> getAttributes() {
		return attributes;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public long getId() {
		return id;
	}

	public OperationTypeEnum getOperationType() {
		return operationType;
	}

	public ProductPackageTable getProductPackage() {
		return productPackage;
	}

	public ProductInspectionTemplateTable getTemplate() {
		return template;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOperationType(OperationTypeEnum operationType) {
		this.operationType = operationType;
	}

	public void setProductPackage(ProductPackageTable productPackage) {
		this.productPackage = productPackage;
	}

	public void setTemplate(ProductInspectionTemplateTable template) {
		this.template = template;
	}

	@Override
	public String toString() {
		// Foreign references print as their ids, or null when unset.
		return getClass().getSimpleName() + " { id=" + this.id
				+ ", operationType=" + this.operationType
				+ ", productPackage=" + (this.productPackage == null ? "null" : this.productPackage.getId())
				+ ", attributeType=" + (this.template == null ? "null" : this.template.getId())
				+ ", disabled=" + this.disabled + " }";
	}
}
