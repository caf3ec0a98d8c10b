/*
 * Kinds of record a product inspection can belong to, keyed by codes 0 to 4. getEnum resolves a
 * stored code and returns null for any other code.
 */
package com.zalronix.remotemanager.common;

/**
 * 产品检查所属类型枚举
 */
public enum ProductInspectionOwnerTypeEnum
{
	NONE(0),
	VISITATION(1),					//拜访单
	EXHIBITION(2),					//陈列
	SALE_AMOUNT_REPORT(3),			//销量报告
	DYNAMIC_FORM(4);				//自定义表单

	private int value;

	private ProductInspectionOwnerTypeEnum(int value)
	{
		this.value = value;
	}

	public static ProductInspectionOwnerTypeEnum getEnum(int value)
	{
		ProductInspectionOwnerTypeEnum piote = null;
		switch(value)
		{
			case 0:
				piote = NONE;
				break;
			case 1:
				piote = VISITATION;
				break;
			case 2:
				piote = EXHIBITION;
				break;
			case 3:
				piote = SALE_AMOUNT_REPORT;
				break;
			case 4:
				piote = DYNAMIC_FORM;
				break;
		}
		return piote;
	}

	public int getValue()
	{
		return value;
	}
}
