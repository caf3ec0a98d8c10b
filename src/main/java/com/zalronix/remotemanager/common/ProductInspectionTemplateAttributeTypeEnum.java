/*
 * Product inspection template attribute kinds keyed by codes 0 to 3 with Chinese labels. These
 * codes and labels match the first four entries of the exhibition attribute type mapping.
 */
package com.zalronix.remotemanager.common;

/**
 * 产品检查模板属性类型枚举
 */
public enum ProductInspectionTemplateAttributeTypeEnum
{
	NONE(0),
	INPUT(1),
	SINGLE_SELECTION(2),
	MULTI_SELECTION(3);

	private int value;
	private String name;

	private ProductInspectionTemplateAttributeTypeEnum(int value)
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
		}
	}

	/**
	 * Any code beyond 3 returns null, including 100 and 110, which the exhibition mapping accepts.
	 */
	public static ProductInspectionTemplateAttributeTypeEnum getEnum(int value)
	{
		ProductInspectionTemplateAttributeTypeEnum pitate = null;
		switch(value)
		{
			case 0:
				pitate = NONE;
				break;
			case 1:
				pitate = INPUT;
				break;
			case 2:
				pitate = SINGLE_SELECTION;
				break;
			case 3:
				pitate = MULTI_SELECTION;
				break;
		}
		return pitate;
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
