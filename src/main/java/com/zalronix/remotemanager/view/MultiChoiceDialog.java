package com.zalronix.remotemanager.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled list of check boxes with a confirm and a cancel button, built on DialogBuilder.
 */
public final class MultiChoiceDialog {

	private MultiChoiceDialog() {
	}

	/**
	 * Collects the items and the confirm listener. The ticks are made on a copy of the given
	 * flags and read back with getSelectedItems; either button closes the dialog, and confirm
	 * then calls the listener.
	 */
	public static class Builder implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnClickListener {
		private final Context context;
		private final DialogBuilder builder;
		private final int positiveTextId;
		private final int negativeTextId;
		private boolean[] selectedItems;
		private DialogInterface.OnClickListener listener;

		public Builder(Context context, int titleId, int positiveTextId, int negativeTextId) {
			this.context = context;
			this.builder = new DialogBuilder(context).setTitle(titleId);
			this.positiveTextId = positiveTextId;
			this.negativeTextId = negativeTextId;
		}

		public Builder setMultiChoiceItems(String[] items, boolean[] checkedItems) {
			selectedItems = checkedItems.clone();
			builder.setMultiChoiceItems(items, checkedItems, this);
			return this;
		}

		public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
			this.listener = listener;
			return this;
		}

		public BaseThemedDialog show() {
			builder.setPositiveButton(context.getString(positiveTextId), this);
			builder.setNegativeButton(negativeTextId, null);
			return builder.show();
		}

		public boolean[] getSelectedItems() {
			return selectedItems;
		}

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			selectedItems[which] = isChecked;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (listener != null) {
				listener.onClick(dialog, which);
			}
		}
	}
}
