/*
 * Maps the integer codes of exhibition type attribute kinds to enum constants and Chinese display
 * labels. The constructor derives each label from its code, and getEnum turns a stored code back
 * into its constant.
 */
package com.zalronix.remotemanager.common;

/**
 * 陈列类型属性类型枚举
 */
public enum ExhibitionTypeAttributeTypeEnum
{
	NONE(0),
	INPUT(1),
	SINGLE_SELECTION(2),
	MULTI_SELECTION(3),
	PHOTO(100),
	PRODUCT_INSPECTION(110);

	private int value;
	private String name;

	/**
	 * Each constant's code selects its label here, so a new constant needs a case in this switch
	 * and one in getEnum; otherwise its name stays null.
	 */
	private ExhibitionTypeAttributeTypeEnum(int value)
	{
		this.value = value;
		switch(value)
		{
			case 0:
				name = "无";
				break;
			case 1:
				name = "输入";
				break;
			case 2:
				name = "单项选择";
				break;
			case 3:
				name = "多项选择";
				break;
			case 100:
				name = "拍照";
				break;
			case 110:
				name = "检查产品";
				break;
		}
	}

	/**
	 * Returns null for any code other than 0 to 3, 100 or 110.
	 */
	public static ExhibitionTypeAttributeTypeEnum getEnum(int value)
	{
		ExhibitionTypeAttributeTypeEnum etate = null;
		switch(value)
		{
			case 0:
				etate = NONE;
				break;
			case 1:
				etate = INPUT;
				break;
			case 2:
				etate = SINGLE_SELECTION;
				break;
			case 3:
				etate = MULTI_SELECTION;
				break;
			case 100:
				etate = PHOTO;
				break;
			case 110:
				etate = PRODUCT_INSPECTION;
				break;
		}
		return etate;
	}

	public String getName()
	{
		return name;
	}

	public int getValue()
	{
		return value;
	}
}
