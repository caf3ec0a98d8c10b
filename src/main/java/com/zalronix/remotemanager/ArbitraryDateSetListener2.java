/*
 * Writes a date picked in the dialog onto the parent's attribute as a packed number and as text,
 * then shows the text.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

class ArbitraryDateSetListener2 implements PagePositionListener {
	ArbitraryDateSetListener2(final DateTimePickClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDateSet(int year, int indexedMonth, int dayOfMonth) {
		// indexedMonth is 0-based, hence the +1: year 2015, indexedMonth 0, day 1 packs to
		// 20150101.
		parent.item.attribute.setDoubleValue(year * 10000 + (indexedMonth + 1) * 100 + dayOfMonth);
		parent.item.attribute.setTextValue(String.format("%4d-%02d-%02d", year, indexedMonth + 1, dayOfMonth));
		parent.valueView.setText(parent.item.attribute.getTextValue());
	}

	private final DateTimePickClickListener parent;
}
