/*
 * Click handler for a location field: when the text is empty it re-enables the attribute and asks
 * the activity to check network and GPS; otherwise it asks for confirmation first, and
 * RelocateConfirmListener then starts the same check.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.view.DialogBuilder;

class RelocateClickListener implements View.OnClickListener {
	RelocateClickListener(final DynamicFormActivity activity,
			final TextView textView,
			final DynamicFormState item,
			final String text) {
		this.activity = activity;
		this.textView = textView;
		this.item = item;
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// Null or empty text skips the prompt and goes straight to the check.
		if (textView.getText() == null || textView.getText().toString().isEmpty()) {
			// A negative id is flipped positive, e.g. -8 becomes 8.
			if (item.attribute.getId() < 0) {
				item.attribute.setId(-item.attribute.getId());
			}
			item.attribute.setDisabled(false);
			activity.checkNetworkAndGps(item, textView, text);
		} else {
			// The current text becomes the dialog's message.
			new DialogBuilder(activity.getContext()).setTitle("重新定位?")
					.setMessage(textView.getText().toString())
					.setPositiveButton("确定", new RelocateConfirmListener(this))
					.setNegativeButton("取消", new RelocateCancelListener(this)).show();
		}
	}

	final DynamicFormActivity activity;
	final TextView textView;
	final DynamicFormState item;
	final String text;
}
