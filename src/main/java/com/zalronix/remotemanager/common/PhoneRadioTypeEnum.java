/*
 * Phone radio types keyed by codes 0 to 3. getType resolves a stored code and returns null for any
 * other, and getName returns the declared identifier, such as "GSM".
 */
package com.zalronix.remotemanager.common;

/**
 * 手机信号类型枚举
 */
public enum PhoneRadioTypeEnum
{
	NONE(0),
	GSM(1),
	CDMA(2),
	SIP(3);

	private int value;

	private PhoneRadioTypeEnum(int value)
	{
		this.value = value;
	}

	public static PhoneRadioTypeEnum getType(int value)
	{
		PhoneRadioTypeEnum prte = null;
		switch(value)
		{
			case 0:
				prte = NONE;
				break;
			case 1:
				prte = GSM;
				break;
			case 2:
				prte = CDMA;
				break;
			case 3:
				prte = SIP;
				break;
		}
		return prte;
	}

	public String getName()
	{
		return super.name();
	}

	public int getValue()
	{
		return value;
	}
}
