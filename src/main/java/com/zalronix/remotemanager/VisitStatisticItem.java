/*
 * Holds one row of visit statistics: the counts, their percentages, and the organization or user
 * the row belongs to.
 */
package com.zalronix.remotemanager;

final class VisitStatisticItem
{
	final VisitStatisticActivity activity;

	// displayName may be null
	public String name;
	public String displayName;
	// 拜访次数
	public int visitCount;
	// 拜访客户次数
	public int customerCount;
	public double visitPercent;
	public double customerPercent;
	/**
	 * A value of 0 with a positive userId marks a user row. A positive value or -999999L marks an
	 * organization row.
	 */
	public long orgId;
	public long userId;

	VisitStatisticItem(VisitStatisticActivity activity)
	{
		this.activity = activity;
	}
}
