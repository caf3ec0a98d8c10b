/*
 * On focus gain, re-enables the first attribute of the row holder and turns a negative id
 * positive, so -7 becomes 7; losing focus changes nothing. The holder's attribute list must not be
 * empty.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ExhibitionFocusListener implements View.OnFocusChangeListener {
	
	final ExhibitionActivity exhibitionActivity;
	final ExhibitionItemHolder holder;

	ExhibitionFocusListener(ExhibitionActivity exhibitionActivity, ExhibitionItemHolder holder) {
		this.exhibitionActivity = exhibitionActivity;
		this.holder = holder;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if(this.holder.attributes.get(0).getId() < 0) {
				this.holder.attributes.get(0).setId(-this.holder.attributes.get(0).getId());
			}
			this.holder.attributes.get(0).setDisabled(false);
		}
	}
}
