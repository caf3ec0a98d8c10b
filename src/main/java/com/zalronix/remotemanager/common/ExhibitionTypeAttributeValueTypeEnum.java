/*
 * Maps the integer codes for the value type of an exhibition type attribute to enum constants and
 * Chinese labels, and getEnum resolves a stored code back to its constant.
 */
package com.zalronix.remotemanager.common;

/**
 * 陈列类型属性 - 值类型枚举
 */
public enum ExhibitionTypeAttributeValueTypeEnum
{
	NONE(0),
	DOUBLE(1),
	TEXT(2),
	SINGLE_SELECTION_OPTION(3),
	MULTI_SELECTION_OPTION(4);

	private int value;
	private String name;

	private ExhibitionTypeAttributeValueTypeEnum(int value)
	{
		this.value = value;
		switch(value)
		{
			case 0:
				name = "无";
				break;
			case 1:
				name = "数值";
				break;
			case 2:
				name = "文本";
				break;
			case 3:
				name = "单选选项值";
				break;
			case 4:
				name = "多选选项值";
				break;
		}
	}

	/**
	 * Codes run from 0 to 4; any other code, such as 5 or -1, yields null, so callers check before
	 * use.
	 */
	public static ExhibitionTypeAttributeValueTypeEnum getEnum(int value)
	{
		ExhibitionTypeAttributeValueTypeEnum etavte = null;
		switch(value)
		{
			case 0:
				etavte = NONE;
				break;
			case 1:
				etavte = DOUBLE;
				break;
			case 2:
				etavte = TEXT;
				break;
			case 3:
				etavte = SINGLE_SELECTION_OPTION;
				break;
			case 4:
				etavte = MULTI_SELECTION_OPTION;
				break;
		}
		return etavte;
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
