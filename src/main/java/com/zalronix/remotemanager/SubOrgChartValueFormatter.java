package com.zalronix.remotemanager;

class SubOrgChartValueFormatter implements com.b.a.a.i.j {
	final ProductChartSelectListener outer;
	SubOrgChartValueFormatter(ProductChartSelectListener outer) {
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
