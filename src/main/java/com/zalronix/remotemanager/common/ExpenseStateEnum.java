/*
 * Expense states keyed by integer code, each with a Chinese label chosen in the constructor;
 * getState converts a stored code back to its constant.
 */
package com.zalronix.remotemanager.common;

/**
 * 费用状态枚举
 */
public enum ExpenseStateEnum
{
	TO_REVIEW(0),
	APPROVED(1),
	DENIED(2),
	REPORTED(3);

	private int value;
	private String name;

	private ExpenseStateEnum(int value)
	{
		this.value = value;
		switch(value)
		{
			case 0:
				name = "待审批";
				break;
			case 1:
				name = "已确认";
				break;
			case 2:
				name = "已驳回";
				break;
			case 3:
				name = "已填报";
				break;
		}
	}

	/**
	 * Only codes 0 to 3 resolve; any other code returns null.
	 */
	public static ExpenseStateEnum getState(int value)
	{
		ExpenseStateEnum ese = null;
		switch(value)
		{
			case 0:
				ese = TO_REVIEW;
				break;
			case 1:
				ese = APPROVED;
				break;
			case 2:
				ese = DENIED;
				break;
			case 3:
				ese = REPORTED;
				break;
		}
		return ese;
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
