/*
 * Formats slice values of the per-product split chart by truncating toward zero, so 7.9 shows as
 * "7".
 */
package com.zalronix.remotemanager;

class SubOrgChartValueFormatter implements com.github.mikephil.charting.utils.ValueFormatter {
	final ProductChartSelectListener outer;
	SubOrgChartValueFormatter(ProductChartSelectListener outer) {
		this.outer = outer;
	}

	@Override
	public String getFormattedValue(float value) {
		return String.valueOf((int)value);
	}
}
