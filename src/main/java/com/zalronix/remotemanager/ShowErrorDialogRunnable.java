/*
 * Shows a validation message from ValidateAndSaveRunnable in a dialog that cannot be cancelled, so
 * it can only be closed through ErrorDialogClickListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ShowErrorDialogRunnable implements Runnable
{
	final ValidateAndSaveRunnable parent;
	final String message;

	ShowErrorDialogRunnable(ValidateAndSaveRunnable parent, String message)
	{
		this.parent = parent;
		this.message = message;
	}

	@Override
	public void run()
	{
		new DialogBuilder(parent.owner.activity.getContext()).setCancelable(false).setMessage(message)
				.setPositiveButton("确定", new ErrorDialogClickListener(this)).show();
	}
}
