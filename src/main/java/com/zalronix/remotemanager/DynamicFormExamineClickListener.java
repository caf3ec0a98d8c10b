/*
 * Examine button: reopens DynamicFormActivity for the same form and template with "viewOnly" false
 * and "doExamination" true, then finishes this screen. Only the extra doExamination flag sets it
 * apart from DynamicFormCopyClickListener.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DynamicFormExamineClickListener implements View.OnClickListener {
	final DynamicFormActivity activity;
	
	DynamicFormExamineClickListener(DynamicFormActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity.getContext(), DynamicFormActivity.class);
		Bundle args = new Bundle();
		args.putLong("formId", activity.form.getId());
		args.putLong("templateId", activity.form.getTemplate().getId());
		args.putBoolean("viewOnly", false);
		args.putBoolean("doExamination", true);
		i.putExtras(args);
		activity.startActivity(i);
		activity.finish();
	}
}
