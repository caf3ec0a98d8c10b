package com.zalronix.remotemanager;

class ProductChartValueFormatter implements com.b.a.a.i.j {
	final StatisticChartUpdater outer;
	ProductChartValueFormatter(StatisticChartUpdater outer) {
		this.outer = outer;
	}

	/**
	 * The value is truncated toward zero, not rounded: 12.9 shows as "12".
	 */
	@Override
	public String a(float value) {
		return String.valueOf((int)value);
	}

}
