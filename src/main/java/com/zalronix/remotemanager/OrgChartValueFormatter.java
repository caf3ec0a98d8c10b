package com.zalronix.remotemanager;

class OrgChartValueFormatter implements com.b.a.a.i.j {
	final StatisticChartUpdater outer;
	OrgChartValueFormatter(StatisticChartUpdater outer) {
		this.outer = outer;
	}

	/**
	 * The value is truncated toward zero: 99.99 shows as "99".
	 */
	@Override
	public String a(float value) {
		return String.valueOf((int)value);
	}

}
