/*
 * Operation types keyed by integer code, with getState mapping a stored code back to its constant.
 * The codes form two ranges, 0 to 9 and 101 to 104.
 */
package com.zalronix.remotemanager.common;

/**
 * 操作类型
 */
public enum OperationTypeEnum
{
	NONE(0),
	ADD(1),
	UPDATE(2),
	DELETE(3),
	APPROVE(4),
	DENY(5),
	FEEDBACK(6),
	READ(7),
	EXECUTE(8),
	EXAMINE(9),
	DRAFT_ADD(101),
	DRAFT_UPDATE(102),
	DRAFT_COPY(103),
	DRAFT_EXAMINE(104);

	private int value;

	private OperationTypeEnum(int value)
	{
		this.value = value;
	}

	/**
	 * Codes that fall between the two ranges, such as 10 or 100, match no case and return null.
	 */
	public static OperationTypeEnum getState(int value)
	{
		OperationTypeEnum ote = null;
		switch(value)
		{
			case 0:
				ote = NONE;
				break;
			case 1:
				ote = ADD;
				break;
			case 2:
				ote = UPDATE;
				break;
			case 3:
				ote = DELETE;
				break;
			case 4:
				ote = APPROVE;
				break;
			case 5:
				ote = DENY;
				break;
			case 6:
				ote = FEEDBACK;
				break;
			case 7:
				ote = READ;
				break;
			case 8:
				ote = EXECUTE;
				break;
			case 9:
				ote = EXAMINE;
				break;
			case 101:
				ote = DRAFT_ADD;
				break;
			case 102:
				ote = DRAFT_UPDATE;
				break;
			case 103:
				ote = DRAFT_COPY;
				break;
			case 104:
				ote = DRAFT_EXAMINE;
				break;
		}
		return ote;
	}

	public int getValue()
	{
		return value;
	}
}
