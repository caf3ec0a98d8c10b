/*
 * Handles the positive button built by DialogBuilder.create: a supplied listener gets the dialog
 * and BUTTON_POSITIVE and must close it itself; without one the dialog is just dismissed.
 */
package com.zalronix.remotemanager.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

	final BaseThemedDialog dialog;
	final DialogBuilder builder;

	PositiveClickListener(DialogBuilder builder, BaseThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (builder.positiveListener != null)
			builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		else
			dialog.dismiss();
	}
}
