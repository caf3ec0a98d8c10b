/*
 * Input constraints that can apply to a product inspection template attribute value, keyed by
 * codes 1 to 5, each with a Chinese label; getEnum turns a stored code back into its constant.
 */
package com.zalronix.remotemanager.common;

/**
 * 产品检查模板属性值输入约束枚举
 */
public enum ProductInspectionTemplateAttributeInputConstraintEnum
{
	MAX(1),
	MIN(2),
	DECIMAL_DIGITS(3),
	SHOW_UNIT_NAME(4),
	IS_MONEY_AMOUNT(5);

	private int value;
	private String name;

	/**
	 * The MAX and MIN labels mark their bounds as inclusive and cover both numeric size and
	 * length.
	 */
	private ProductInspectionTemplateAttributeInputConstraintEnum(int value)
	{
		this.value = value;
		switch(value)
		{
			case 1:
				name = "最大/最长值(含)";
				break;
			case 2:
				name = "最小/最短值(含)";
				break;
			case 3:
				name = "小数位数";
				break;
			case 4:
				name = "显示产品单位";
				break;
			case 5:
				name = "是否为金额";
				break;
		}
	}

	/**
	 * Codes start at 1, so 0 and anything above 5 return null.
	 */
	public static ProductInspectionTemplateAttributeInputConstraintEnum getEnum(int value)
	{
		ProductInspectionTemplateAttributeInputConstraintEnum pitaice = null;
		switch(value)
		{
			case 1:
				pitaice = MAX;
				break;
			case 2:
				pitaice = MIN;
				break;
			case 3:
				pitaice = DECIMAL_DIGITS;
				break;
			case 4:
				pitaice = SHOW_UNIT_NAME;
				break;
			case 5:
				pitaice = IS_MONEY_AMOUNT;
				break;
		}
		return pitaice;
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
