/*
 * Runs after the attributes are saved and opens the sub-form screen for the clicked attribute,
 * whatever the save result. A single sub-form opens DynamicFormActivity, passing the form id when
 * a form exists; a multi sub-form opens DynamicSubFormListActivity. Each intent carries the parent
 * attribute id, the sub-form template id and a viewOnly flag. Any other value type starts nothing.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeValueTypeEnum;

class SubFormLaunchCallback implements ResultCallback {
	SubFormLaunchCallback(final SaveAndOpenSubFormClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(boolean success, String errorMessage) {
		if (DynamicFormTemplateAttributeValueTypeEnum.SINGLE_SUB_FORM == parent.item.templateAttributeType.getValueType()) {
			final Intent intent = new Intent(parent.activity.getContext(), DynamicFormActivity.class);
			final Bundle bundle = new Bundle();
			// With no form, the bundle has no formId key at all.
			if (parent.item.form != null) {
				bundle.putLong("formId", parent.item.form.getId());
			}
			// The click handler has already flipped a negative id to positive before saving.
			bundle.putLong("parentAttrId", parent.item.attribute.getId());
			// getSubFormTemplate must be non-null for either sub-form type, or this call fails.
			bundle.putLong("templateId",
					parent.item.templateAttributeType.getSubFormTemplate().getId());
			// viewOnly is the inverse of editable.
			bundle.putBoolean("viewOnly", !parent.item.editable);
			intent.putExtras(bundle);
			parent.activity.startActivity(intent);
		} else if (DynamicFormTemplateAttributeValueTypeEnum.MULTI_SUB_FORM == parent.item.templateAttributeType.getValueType()) {
			// The constraint key is the constraint's numeric value as a string. If constraints or
			// the key is missing, the result is false.
			final boolean fastProductSelection = (parent.item.constraints != null)
					&& ((parent.item.constraints.optBoolean(String.valueOf(DynamicFormTemplateAttributeInputConstraintEnum.FAST_PRODUCT_SELECTION.getValue()), false)));
			if (fastProductSelection) {
				final Intent intent = new Intent(parent.activity.getContext(),
						DynamicSubFormListActivity.class);
				final Bundle bundle = new Bundle();
				// The list screen gets no formId, only the parent attribute and template ids.
				bundle.putLong("parentAttrId", parent.item.attribute.getId());
				bundle.putLong("templateId",
						parent.item.templateAttributeType.getSubFormTemplate().getId());
				bundle.putBoolean("viewOnly", !parent.item.editable);
				intent.putExtras(bundle);
				parent.activity.startActivity(intent);
			} else {
				final Intent intent = new Intent(parent.activity.getContext(),
						// default to DynamicSubFormListActivity
						DynamicSubFormListActivity.class);
				final Bundle bundle = new Bundle();
				bundle.putLong("parentAttrId", parent.item.attribute.getId());
				bundle.putLong("templateId",
						parent.item.templateAttributeType.getSubFormTemplate().getId());
				bundle.putBoolean("viewOnly", !parent.item.editable);
				intent.putExtras(bundle);
				parent.activity.startActivity(intent);
			}
		}
	}

	private final SaveAndOpenSubFormClickListener parent;
}
