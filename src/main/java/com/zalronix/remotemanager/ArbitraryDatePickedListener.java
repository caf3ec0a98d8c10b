/*
 * Writes a date picked in the dialog into the parent attribute's first value, both as a yyyyMMdd
 * number and as zero-padded text, and shows that text.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

class ArbitraryDatePickedListener implements PagePositionListener {

	final AttributeDateTimeClickListener2 parent;
	
	ArbitraryDatePickedListener(AttributeDateTimeClickListener2 parent) {
		this.parent = parent;
	}
	
	@Override
	public void onDateSet(int year, int month /* 0-11 */, int day) {
		// The month arrives 0-based, so 2015, 2, 9 is stored as 20150309.
		parent.attribute.attributeValues.get(0).setDoubleValue(year * 10000 + (month+1) * 100 + day);
		parent.attribute.attributeValues.get(0).setTextValue(String.format("%4d-%02d-%02d", year, month+1, day));
		parent.textView.setText(parent.attribute.attributeValues.get(0).getTextValue());
	}
}
