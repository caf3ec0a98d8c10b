package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.FlingListenerRegistry;
import com.zalronix.remotemanager.view.OnFlingListener;

/**
 * Before a photo dialog's fling listener is used, it records the field and saves the attribute.
 */
class PhotoPickCallback implements FlingListenerRegistry {
	PhotoPickCallback(final DynamicFormActivity activity, final DynamicFormState item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void runBeforeLaunch(final OnFlingListener listener) {
		// The type id must be set before the save, as in the other pick listeners.
		activity.mEnterAttributeTypeId = item.templateAttributeType.getId();
		activity.saveAttributes(new PhotoPickDismissCallback(this, listener));
	}

	private final DynamicFormActivity activity;
	private final DynamicFormState item;
}
