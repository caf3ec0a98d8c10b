/*
 * Opens DynamicFormActivity for the tapped row, reading the form from the view tag set by
 * DynamicFormListAdapter, and always passes the template id. The form is also kept in the
 * activity's pendingForm.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;

class FormItemClickListener implements View.OnClickListener {
	final DynamicFormListActivity activity;

	FormItemClickListener(DynamicFormListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		DynamicFormTable form = (DynamicFormTable) view.getTag();
		this.activity.pendingForm = form;
		Intent intent = new Intent(this.activity, DynamicFormActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("templateId", form.getTemplate().getId());
		// Drafts reopen as editable under draftAddFormId, and every other form opens read-only
		// under formId.
		if (OperationTypeEnum.DRAFT_ADD == form.getOperationType()) {
			bundle.putLong("draftAddFormId", form.getId());
			bundle.putBoolean("viewOnly", false);
		} else {
			bundle.putLong("formId", form.getId());
			bundle.putBoolean("viewOnly", true);
		}
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
}
