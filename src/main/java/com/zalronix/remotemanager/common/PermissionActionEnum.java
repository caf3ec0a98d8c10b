/*
 * Permission actions keyed by integer codes 1 to 8. Each carries a lowercase English name and a
 * Chinese label, both set in the constructor, and getEnum resolves a stored code back to its
 * constant.
 */
package com.zalronix.remotemanager.common;

/**
 * 权限动作枚举
 */
public enum PermissionActionEnum
{
	READ(1),
	ADD(2),
	UPDATE(3),
	APPROVE(4),
	INSPECT(5),		//查岗
	ASSIGN(6),
	EXPORT(7),
	IMPORT(8);

	private int value;
	private String name;
	/**
	 * Holds the Chinese label, kept apart from name, which holds the lowercase English identifier.
	 */
	private String chineseName;

	private PermissionActionEnum(int value)
	{
		this.value = value;
		switch(value)
		{
			case 1:
				name = "read";
				chineseName = "读";
				break;
			case 2:
				name = "add";
				chineseName = "新增";
				break;
			case 3:
				name = "update";
				chineseName = "修改";
				break;
			case 4:
				name = "approve";
				chineseName = "审批";
				break;
			case 5:
				name = "inspect";
				chineseName = "查岗";
				break;
			case 6:
				name = "assign";
				chineseName = "分配";
				break;
			case 7:
				name = "export";
				chineseName = "导出";
				break;
			case 8:
				name = "import";
				chineseName = "导入";
				break;
		}
	}

	/**
	 * Code 0 is not assigned, so getEnum(0) returns null, as does any code outside 1 to 8.
	 */
	public static PermissionActionEnum getEnum(int value)
	{
		PermissionActionEnum pae = null;
		switch(value)
		{
			case 1:
				pae = READ;
				break;
			case 2:
				pae = ADD;
				break;
			case 3:
				pae = UPDATE;
				break;
			case 4:
				pae = APPROVE;
				break;
			case 5:
				pae = INSPECT;
				break;
			case 6:
				pae = ASSIGN;
				break;
			case 7:
				pae = EXPORT;
				break;
			case 8:
				pae = IMPORT;
				break;
		}
		return pae;
	}

	public String getChineseName()
	{
		return chineseName;
	}

	/**
	 * Returns the private name field, not Enum.name(): READ gives "read" here but "READ" from
	 * name().
	 */
	public String getName()
	{
		return name;
	}

	public int getValue()
	{
		return value;
	}
}
