/*
 * On gaining focus, reactivates the field's first attribute by clearing its disabled flag; losing
 * focus changes nothing.
 */
package com.zalronix.remotemanager;

import android.view.View;

class AttributeFocusListener2 implements View.OnFocusChangeListener {

	final VisitActivity activity;
	final VisitFieldItem holder;

	AttributeFocusListener2(VisitActivity activity, VisitFieldItem holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Negation restores a positive id, e.g. -42 becomes 42; ids already positive are left
			// as they are.
			if (this.holder.attrs.get(0).getId() < 0) {
				this.holder.attrs.get(0).setId(
						-this.holder.attrs.get(0).getId());
			}
			this.holder.attrs.get(0).setDisabled(false);
		}
	}

}
