package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.FlingListenerRegistry;
import com.zalronix.remotemanager.view.OnFlingListener;

/**
 * Pre-launch hook of the examine view: records the attribute type and saves the attributes, then
 * continues the launch.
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
