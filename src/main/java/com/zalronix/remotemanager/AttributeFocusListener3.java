/*
 * On gaining focus, reactivates the holder's first attribute value: a negative id is negated back
 * to positive and the value is re-enabled, while losing focus changes nothing.
 */
package com.zalronix.remotemanager;

import android.view.View;

class AttributeFocusListener3 implements View.OnFocusChangeListener {
	final CustomerInfoEditActivity activity;
	final EditAttributeHolder attribute;

	AttributeFocusListener3(CustomerInfoEditActivity activity, EditAttributeHolder attribute) {
		this.activity = activity;
		this.attribute = attribute;
	}

	@Override
	public void onFocusChange(View v, boolean focused) {
		if(focused) {//获得焦点时，把取反的id恢复为正数，并重新启用该属性值
			// attributeValues must hold at least one entry, or get(0) throws.
			if(attribute.attributeValues.get(0).getId() < 0) {
				attribute.attributeValues.get(0).setId(-attribute.attributeValues.get(0).getId());
			}
			attribute.attributeValues.get(0).setDisabled(false);
		}
	}
}
