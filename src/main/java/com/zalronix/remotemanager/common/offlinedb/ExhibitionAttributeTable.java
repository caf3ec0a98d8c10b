/*
 * Maps one row of the ORMLite table "exhiAttr": the value of one attribute for one exhibition.
 * Each row references its exhibition and its attribute type, and holds the value in one of three
 * columns: a number, text, or a reference to a selection option. Rows can be duplicated with the
 * copy constructor, are soft-deleted through the disabled flag, and print the referenced rows by
 * ID in toString.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * 展示机会属性本地数据库表
 * */
@DatabaseTable(tableName = "exhiAttr")
public class ExhibitionAttributeTable implements BaseNonMetaTable {
	public final static String FIELD_NAME_ATTRIBUTE_TYPE = "attributeType";
	public final static String FIELD_NAME_DISABLED = "disabled";
	public final static String FIELD_NAME_DOUBLE_VALUE = "doubleValue";
	public final static String FIELD_NAME_EXHIBITION = "exhibition";
	public final static String FIELD_NAME_ID = "id";
	public final static String FIELD_NAME_OPTION_VALUE = "optionValue";
	public final static String FIELD_NAME_TEXT_VALUE = "textValue";

	/**
	 * This is the primary key, set by the caller and not generated.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * Both the exhibition and the attribute type links are required. Only their IDs are loaded,
	 * because foreignAutoRefresh is false.
	 */
	@DatabaseField(columnName = FIELD_NAME_EXHIBITION, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("exhbn")
	private ExhibitionTable exhibition;

	@DatabaseField(columnName = FIELD_NAME_ATTRIBUTE_TYPE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("attrTyp")
	private ExhibitionTypeAttributeTypeTable attributeType;

	/**
	 * As a primitive double, this column can never hold null, so a row without a numeric value
	 * reads back as 0.0.
	 */
	@DatabaseField(columnName = FIELD_NAME_DOUBLE_VALUE)
	@AnnotationFieldCommunicationKey("dblVal")
	/* 数字类型值 */
	private double doubleValue;

	@DatabaseField(columnName = FIELD_NAME_TEXT_VALUE)
	@AnnotationFieldCommunicationKey("txtVal")
	/* 文字类型值 */
	private String textValue;

	/**
	 * Unlike the exhibition and attribute type links, this reference may be null, for example when
	 * the value is a number or text.
	 */
	@DatabaseField(columnName = FIELD_NAME_OPTION_VALUE, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("optVal")
	/* 选项类型值 */
	private ExhibitionTypeAttributeTypeSelectionOptionTable optionValue;
	
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	/* 是否已逻辑删除 */
	private boolean disabled;
	
	/**
	 * ORMLite builds row objects through a no-argument constructor, so this constructor must stay.
	 */
	public ExhibitionAttributeTable() {
	}
	
	/**
	 * 复制构造函数
	 * */
	public ExhibitionAttributeTable(ExhibitionAttributeTable anotherAttr) {
		// This is a shallow copy. The copy shares the same ExhibitionTable, attribute type and
		// option objects with the source, and the ID is copied too, so saving the copy writes to
		// the same primary key unless setId is called first.
		id = anotherAttr.id;
		exhibition = anotherAttr.exhibition;
		attributeType = anotherAttr.attributeType;
		doubleValue = anotherAttr.doubleValue;
		textValue = anotherAttr.textValue;
		optionValue = anotherAttr.optionValue;
		disabled = anotherAttr.disabled;
	}
	
	/**
	 * 获取当前展示机会属性的属性型
	 * */
	public ExhibitionTypeAttributeTypeTable getAttributeType() {
		return attributeType;
	}

	/**
	 * 获取当前展示机会属性是否已经被逻辑删除
	 * */
	public boolean getDisabled() {
		return disabled;
	}
	
	/**
	 * 获取当前展示机会属性的数字类型值
	 * */
	public double getDoubleValue() {
		return doubleValue;
	}
	
	/**
	 * 获取当前展示机会属性所属的展示机会
	 * */
	public ExhibitionTable getExhibition() {
		return exhibition;
	}
	
	/**
	 * 获取当前展示机会属性 ID（数据库id）
	 * */
	public long getId() {
		return id;
	}
	
	/**
	 * 获取当前展示机会属性的选项类型值
	 * */
	public ExhibitionTypeAttributeTypeSelectionOptionTable getOptionValue() {
		return optionValue;
	}
	
	/**
	 * 获取当前展示机会属性的文字类型值
	 * */
	public String getTextValue() {
		return textValue;
	}
	
	/**
	 * 设置展示机会属性型
	 * */
	public void setAttributeType(ExhibitionTypeAttributeTypeTable attributeType) {
		this.attributeType = attributeType;
	}

	/**
	 * 设置当前展示机会属性是否已经被逻辑删除
	 * */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	/**
	 * 设置当前展示机会属性的数字类型值
	 * */
	public void setDoubleValue(double value) {
		this.doubleValue = value;
	}
	
	/**
	 * 设置当前展示机会属性所属的展示机会
	 * */
	public void setExhibition(ExhibitionTable exhibition) {
		this.exhibition = exhibition;
	}
	
	/**
	 * 设置当前展示机会属性 ID（数据库id）
	 * */
	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * 设置当前展示机会属性的选项类型值
	 * */
	public void setOptionValue(ExhibitionTypeAttributeTypeSelectionOptionTable optionValue) {
		this.optionValue = optionValue;
	}
	
	/**
	 * 设置当前展示机会属性的文字类型值
	 * */
	public void setTextValue(String value) {
		this.textValue = value;
	}
	
	@Override
	public String toString() {
		// Referenced rows are printed by ID only, and each reference is checked for null first,
		// because the option value is commonly absent.
		return this.getClass().getSimpleName()
				+ " { "
				+ "id=" + id + ", "
				+ "exhibition=" + (null == exhibition ? "null" : exhibition.getId()) + ", "
				+ "attributeType=" + (null == attributeType ? "null" : attributeType.getId()) + ", "
				+ "doubleValue=" + doubleValue + ", "
				+ "textValue=" + textValue + ", "
				+ "optionValue=" + (null == optionValue ? "null" : optionValue.getId()) + ", "
				+ "disabled=" + disabled
				+ " }";
	}
	
}
