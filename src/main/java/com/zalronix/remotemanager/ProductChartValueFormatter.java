/*
 * Formats product chart slice values by truncating toward zero, so 99.7 is drawn as "99".
 */
package com.zalronix.remotemanager;

class ProductChartValueFormatter implements com.github.mikephil.charting.utils.ValueFormatter {
	final StatisticChartUpdater outer;
	ProductChartValueFormatter(StatisticChartUpdater outer) {
		this.outer = outer;
	}

	@Override
	public String getFormattedValue(float value) {
		return String.valueOf((int)value);
	}

}
