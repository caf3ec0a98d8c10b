/*
 * Handles the negative button built by DialogBuilder.create: a supplied listener gets the dialog
 * and BUTTON_NEGATIVE and must close it itself; without one the dialog is just dismissed.
 */
package com.zalronix.remotemanager.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

	final BaseThemedDialog dialog;
	final DialogBuilder builder;

	NegativeClickListener(DialogBuilder builder, BaseThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (builder.negativeListener != null)
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		else
			dialog.dismiss();
	}
}
