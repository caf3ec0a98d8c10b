/*
 * Copy button: reopens DynamicFormActivity for the same form and template with "viewOnly" set to
 * false, then finishes the current screen so the read-only screen does not stay underneath.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DynamicFormCopyClickListener implements View.OnClickListener {
	final DynamicFormActivity activity;
	
	DynamicFormCopyClickListener(DynamicFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity.getContext(), DynamicFormActivity.class);
		Bundle args = new Bundle();
		args.putLong("formId", activity.form.getId());
		args.putLong("templateId", activity.form.getTemplate().getId());
		args.putBoolean("viewOnly", false);
		i.putExtras(args);
		activity.startActivity(i);
		activity.finish();
	}
}
