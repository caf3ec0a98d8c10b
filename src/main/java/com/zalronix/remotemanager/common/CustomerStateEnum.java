package com.zalronix.remotemanager.common;

/**
 * 客户状态枚举
 */
public enum CustomerStateEnum
{
	/**
	 * The spinner lists the constants in this order, and position 0 stands for OPEN.
	 */
	OPEN(0),
	CLOSED(1);

	private int value;
	private String name;

	private CustomerStateEnum(int value)
	{
		this.value = value;
		switch(value)
		{
			case 0:
				name = "开放";
				break;
			case 1:
				name = "关闭";
				break;
		}
	}

	/**
	 * Unknown codes return null.
	 */
	public static CustomerStateEnum getState(int value)
	{
		CustomerStateEnum cse = null;
		switch(value)
		{
			case 0:
				cse = OPEN;
				break;
			case 1:
				cse = CLOSED;
				break;
		}
		return cse;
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
