/*
 * Phone radio technologies keyed by integer codes 0 to 15; getTechnology maps a stored code to its
 * constant, and getName exposes the constant's declared identifier.
 */
package com.zalronix.remotemanager.common;

/**
 * 手机网络类型枚举
 */
public enum PhoneRadioTechnologyEnum
{
	NONE(0),
	GPRS(1),
	EDGE(2),
	UMTS(3),
	HSDPA(4),
	HSUPA(5),
	HSPA(6),
	CDMA(7),
	EVDO_0(8),
	EVDO_A(9),
	EVDO_B(10),
	OnexRTT(11),
	IDEN(12),
	LTE(13),
	EHRPD(14),
	HSPAP(15);

	private int value;

	private PhoneRadioTechnologyEnum(int value)
	{
		this.value = value;
	}

	/**
	 * Each code currently equals the constant's ordinal, yet the lookup goes through a switch, so
	 * codes outside 0 to 15 return null rather than throwing.
	 */
	public static PhoneRadioTechnologyEnum getTechnology(int value)
	{
		PhoneRadioTechnologyEnum prte = null;
		switch(value)
		{
			case 0:
				prte = NONE;
				break;
			case 1:
				prte = GPRS;
				break;
			case 2:
				prte = EDGE;
				break;
			case 3:
				prte = UMTS;
				break;
			case 4:
				prte = HSDPA;
				break;
			case 5:
				prte = HSUPA;
				break;
			case 6:
				prte = HSPA;
				break;
			case 7:
				prte = CDMA;
				break;
			case 8:
				prte = EVDO_0;
				break;
			case 9:
				prte = EVDO_A;
				break;
			case 10:
				prte = EVDO_B;
				break;
			case 11:
				prte = OnexRTT;
				break;
			case 12:
				prte = IDEN;
				break;
			case 13:
				prte = LTE;
				break;
			case 14:
				prte = EHRPD;
				break;
			case 15:
				prte = HSPAP;
				break;
		}
		return prte;
	}

	/**
	 * Returns Enum.name(), so the identifier keeps its declared spelling, such as "OnexRTT" for
	 * code 11.
	 */
	public String getName()
	{
		return super.name();
	}

	public int getValue()
	{
		return value;
	}
}
