/*
 * Click handler that shows the text view's current text in a cancelable dialog whose single
 * positive button dismisses it.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.view.DialogBuilder;

class TextDialogClickListener implements View.OnClickListener {
	TextDialogClickListener(final DynamicFormActivity activity, final TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View view) {
		// The text is read at click time, so the dialog shows whatever the view holds then.
		new DialogBuilder(activity.getContext())
				.setMessage(textView.getText().toString()).setCancelable(true)
				.setPositiveButton("确定", new DialogDismissListener2(this)).show();
	}

	final DynamicFormActivity activity;
	final TextView textView;
}
