/*
 * Starts DynamicFormActivity in editable mode for a new form of the current template. Unlike
 * FormItemClickListener, it passes no formId or draftAddFormId.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class NewFormClickListener implements View.OnClickListener {
	final DynamicFormQueryActivity activity;

	NewFormClickListener(DynamicFormQueryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.activity.getContext(), DynamicFormActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("templateId", this.activity.templateId);
		bundle.putBoolean("viewOnly", false);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
}
