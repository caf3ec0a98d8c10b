/*
 * Plan states keyed by integer code, each with a Chinese label set in the constructor; getState
 * maps a stored code back to its constant.
 */
package com.zalronix.remotemanager.common;

/**
 * 计划状态枚举
 */
public enum PlanStateEnum
{
	TO_REVIEW(1),
	DENIED(2),
	APPROVED(4),
	EXECUTED(8),
	EXPIRED(16);

	private int value;
	private String name;

	private PlanStateEnum(int value)
	{
		this.value = value;
		switch(value)
		{
			case 1:
				name = "待审批";
				break;
			case 2:
				name = "已否决";
				break;
			case 4:
				name = "已批准";
				break;
			case 8:
				name = "已完成";
				break;
			case 16:
				name = "已过期";
				break;
		}
	}

	/**
	 * Codes are single powers of two and are matched exactly, so a combined value such as 5 (1
	 * plus 4), or 0, returns null.
	 */
	public static PlanStateEnum getState(int value)
	{
		PlanStateEnum pse = null;
		switch(value)
		{
			case 1:
				pse = TO_REVIEW;
				break;
			case 2:
				pse = DENIED;
				break;
			case 4:
				pse = APPROVED;
				break;
			case 8:
				pse = EXECUTED;
				break;
			case 16:
				pse = EXPIRED;
				break;
		}
		return pse;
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
