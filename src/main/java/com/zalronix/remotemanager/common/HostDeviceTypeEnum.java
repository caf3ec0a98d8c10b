/*
 * Host device types keyed by integer code; getType resolves a stored code and returns null for any
 * code other than 0, 4, 5 or 9.
 */
package com.zalronix.remotemanager.common;

/**
 * 设备类型枚举
 */
public enum HostDeviceTypeEnum
{
	PC(0),
	ANDROID(4),
	IOS(5),
	MAIBO(9);

	private int value;

	private HostDeviceTypeEnum(int value)
	{
		this.value = value;
	}

	public static HostDeviceTypeEnum getType(int value)
	{
		HostDeviceTypeEnum hdte = null;
		switch(value)
		{
			case 0:
				hdte = PC;
				break;
			case 4:
				hdte = ANDROID;
				break;
			case 5:
				hdte = IOS;
				break;
			case 9:
				hdte = MAIBO;
				break;
		}
		return hdte;
	}

	public int getValue()
	{
		return value;
	}
}
