/*
 * Kinds of record a photo can belong to, keyed by integer code. getEnum maps a stored code back to
 * its constant, and getName returns the declared identifier.
 */
package com.zalronix.remotemanager.common;

/**
 * 照片所属类型枚举
 */
public enum PhotoOwnerTypeEnum
{
	NONE(0),
	VISITATION(1),					//拜访单
	EXHIBITION(2),					//陈列
	PRODUCT_INSPECTION(3),			//产品检查
	DAILY_REPORT(4),				//日报
	PROMOTION_ACTIVITY_REPORT(5),	//活动报告
	TASK_ASSIGNMENT(6),				//任务交办
	ATTENDANCE_CHECKIN(7),			//考勤签到
	DYNAMIC_FORM(8);				//自定义表单

	private int value;

	private PhotoOwnerTypeEnum(int value)
	{
		this.value = value;
	}

	/**
	 * Codes 0 to 8 resolve and any other, such as 9, returns null, so a new owner kind needs both
	 * a constant and a case here.
	 */
	public static PhotoOwnerTypeEnum getEnum(int value)
	{
		PhotoOwnerTypeEnum pote = null;
		switch(value)
		{
			case 0:
				pote = NONE;
				break;
			case 1:
				pote = VISITATION;
				break;
			case 2:
				pote = EXHIBITION;
				break;
			case 3:
				pote = PRODUCT_INSPECTION;
				break;
			case 4:
				pote = DAILY_REPORT;
				break;
			case 5:
				pote = PROMOTION_ACTIVITY_REPORT;
				break;
			case 6:
				pote = TASK_ASSIGNMENT;
				break;
			case 7:
				pote = ATTENDANCE_CHECKIN;
				break;
			case 8:
				pote = DYNAMIC_FORM;
				break;
		}
		return pote;
	}

	/**
	 * Yields Enum.name(), for example "ATTENDANCE_CHECKIN" for code 7.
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
