/*
 * Callback handed to a photo field view during rendering: each non-null photo it reports is
 * appended to that field's photo list, and a null result is ignored.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.view.PhotoCreateListener;

class PhotoAddedListener implements PhotoCreateListener {
	final DynamicFormRenderTask renderer;
	final DynamicFormState field;
	
	PhotoAddedListener(DynamicFormRenderTask renderer, DynamicFormState field) {
		this.renderer = renderer;
		this.field = field;
	}
	
	@Override
	public void onCreated(PhotoTable item) {
		if (item != null) {
			field.photos.add(item);
		}
	}
}
