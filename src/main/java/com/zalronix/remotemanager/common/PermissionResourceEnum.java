/*
 * Permission resources keyed by integer codes 1 to 18, each with a camel-case English name and a
 * Chinese label set in the constructor; getEnum maps a stored code back to its constant.
 */
package com.zalronix.remotemanager.common;

/**
 * 权限资源枚举
 */
public enum PermissionResourceEnum
{
	SYSTEM(1),
	ATTENDANCE(2),
	TRACK(3),
	CUSTOMER(4),
	ORDER(5),
	MESSAGE(6),
	VISITATION(7),
	PRODUCT(8),
	PRICE(9),
	USER(10),
	CONFIG(11),
	DAILY_REPORT(12),
	VISIT_PLAN(13),
	EXPENSE(14),
	PROMOTION_ACTIVITY_REPORT(15),
	TASK_ASSIGNMENT(16),
	SALE_AMOUNT_REPORT(17),
	DYNAMIC_FORM(18);

	/**
	 * Each code currently equals the declaration ordinal plus one, but getEnum looks codes up
	 * through a switch, not by ordinal.
	 */
	private int value;
	/**
	 * English identifier in camel case, for example "dailyReport" for DAILY_REPORT, which differs
	 * from Enum.name() returning "DAILY_REPORT".
	 */
	private String name;
	private String chineseName;

	/**
	 * Both strings come from the same case, so a new resource needs a case here and one in
	 * getEnum; without them name and chineseName stay null and its code cannot be resolved.
	 */
	private PermissionResourceEnum(int value)
	{
		this.value = value;
		switch(value)
		{
			case 1:
				name = "system";
				chineseName = "基础信息";
				break;
			case 2:
				name = "attendance";
				chineseName = "考勤";
				break;
			case 3:
				name = "track";
				chineseName = "轨迹";
				break;
			case 4:
				name = "customer";
				chineseName = "客户";
				break;
			case 5:
				name = "order";
				chineseName = "订单";
				break;
			case 6:
				name = "message";
				chineseName = "通知";
				break;
			case 7:
				name = "visitation";
				chineseName = "拜访单";
				break;
			case 8:
				name = "product";
				chineseName = "产品";
				break;
			case 9:
				name = "price";
				chineseName = "价格";
				break;
			case 10:
				name = "user";
				chineseName = "用户";
				break;
			case 11:
				name = "config";
				chineseName = "配置";
				break;
			case 12:
				name = "dailyReport";
				chineseName = "日报";
				break;
			case 13:
				name = "visitPlan";
				chineseName = "拜访计划";
				break;
			case 14:
				name = "expense";
				chineseName = "费用";
				break;
			case 15:
				name = "promotionActivityReport";
				chineseName = "活动报告";
				break;
			case 16:
				name = "taskAssignment";
				chineseName = "任务交办";
				break;
			case 17:
				name = "saleAmountReport";
				chineseName = "销量报告";
				break;
			case 18:
				name = "dynamicForm";
				chineseName = "自定义表单";
				break;
		}
	}

	/**
	 * Any code outside 1 to 18, including 0, returns null.
	 */
	public static PermissionResourceEnum getEnum(int value)
	{
		PermissionResourceEnum pre = null;
		switch(value)
		{
			case 1:
				pre = SYSTEM;
				break;
			case 2:
				pre = ATTENDANCE;
				break;
			case 3:
				pre = TRACK;
				break;
			case 4:
				pre = CUSTOMER;
				break;
			case 5:
				pre = ORDER;
				break;
			case 6:
				pre = MESSAGE;
				break;
			case 7:
				pre = VISITATION;
				break;
			case 8:
				pre = PRODUCT;
				break;
			case 9:
				pre = PRICE;
				break;
			case 10:
				pre = USER;
				break;
			case 11:
				pre = CONFIG;
				break;
			case 12:
				pre = DAILY_REPORT;
				break;
			case 13:
				pre = VISIT_PLAN;
				break;
			case 14:
				pre = EXPENSE;
				break;
			case 15:
				pre = PROMOTION_ACTIVITY_REPORT;
				break;
			case 16:
				pre = TASK_ASSIGNMENT;
				break;
			case 17:
				pre = SALE_AMOUNT_REPORT;
				break;
			case 18:
				pre = DYNAMIC_FORM;
				break;
		}
		return pre;
	}

	public String getChineseName()
	{
		return chineseName;
	}

	/**
	 * Returns the camel-case field value, for example "promotionActivityReport" for
	 * PROMOTION_ACTIVITY_REPORT.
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
