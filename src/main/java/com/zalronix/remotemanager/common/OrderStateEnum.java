/*
 * Order states keyed by integer code, each carrying a Chinese label set in the constructor;
 * getState converts a stored code to its constant.
 */
package com.zalronix.remotemanager.common;

/**
 * 订单状态枚举
 */
public enum OrderStateEnum
{
	TO_REVIEW(0),
	APPROVED(1),
	CANCELLED(2);

	private int value;
	private String name;

	private OrderStateEnum(int value)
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
				name = "已取消";
				break;
		}
	}

	/**
	 * Returns null for any code other than 0, 1 or 2.
	 */
	public static OrderStateEnum getState(int value)
	{
		OrderStateEnum ose = null;
		switch(value)
		{
			case 0:
				ose = TO_REVIEW;
				break;
			case 1:
				ose = APPROVED;
				break;
			case 2:
				ose = CANCELLED;
				break;
		}
		return ose;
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
