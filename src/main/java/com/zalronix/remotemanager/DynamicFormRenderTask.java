/*
 * Builds or updates the dynamic form views from state the activity already holds, so it has to run
 * on the UI thread. On the initial pass it creates the views and binds every field in each
 * attribute map. It then puts unconditional fields, sorted by display order, into the editable or
 * read-only container, passes their selections on, and lists any extra attribute types as disabled
 * inputs. On every pass it then applies a pending photo or examine result to the field named by
 * mEnterAttributeTypeId, and clears that pending state so it is applied only once.
 */
package com.zalronix.remotemanager;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.ExamineRecordsView;
import com.zalronix.remotemanager.view.PhotoFieldView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class DynamicFormRenderTask implements Runnable {
	final DynamicFormActivity activity;
	/**
	 * When true, the whole layout is built; when false, only a pending field result is applied to
	 * views that already exist.
	 */
	final boolean initial;
	
	DynamicFormRenderTask(DynamicFormActivity activity, boolean initial) {
		this.activity = activity;
		this.initial = initial;
	}
	
	@Override
	public void run() {
		if (activity.mLoadingDialog != null && activity.mLoadingDialog.isShowing()) {
			activity.mLoadingDialog.dismiss();
			activity.mLoadingDialog = null;
		}
		
		if (initial) {
			activity.initViews();
			
			activity.mTitleView.setText(activity.template.getName());
			
			// With no attrTypeOptions, no field rows are built at all, although the title is still
			// set.
			if (!activity.attrTypeOptions.isEmpty()) {
				for (HashMap<Long, DynamicFormState> attributeMap : activity.attrViewRows) {
					ArrayList<DynamicFormState> unconditionalFields = new ArrayList<>();
					
					for (DynamicFormState state : attributeMap.values()) {
						// Every field is bound first, so its view exists before unconditional fields
						// are placed.
						activity.bindAttributeView(state, attributeMap);
						
						if (state.unconditional) {
							unconditionalFields.add(state);
						}
					}
					
					// Only unconditional fields are added to a container here; conditional fields
					// are bound but not placed anywhere by this method.
					Collections.sort(unconditionalFields, new FieldOrderComparator(this));
					
					for (DynamicFormState state : unconditionalFields) {
						// editable fields go to the top container, read-only ones to the bottom
						// one.
						if (state.editable) {
							activity.mAttrContainer.addView(state.view);
						}
						else {
							activity.mNonEditableAttrContainer.addView(state.view);
						}
					}
					
					// Selections are passed on only after every unconditional view has been added.
					for (DynamicFormState state : unconditionalFields) {
						activity.propagateSelection(state, attributeMap);
					}
				}
			}
			
			// Extra attribute types are shown greyed and disabled in their own container, which is
			// made visible only when there is at least one of them.
			if (activity.extraAttrTypes != null && !activity.extraAttrTypes.isEmpty()) {
				activity.mInactiveAttrContainer.setVisibility(View.VISIBLE);
				
				for (DynamicFormTemplateAttributeTypeTable templateAttributeType : activity.extraAttrTypes) {
					View fieldView = LayoutInflater.from(activity.getContext()).inflate(R.layout.custom_attr_input, null);
					TextView tvName = (TextView)fieldView.findViewById(R.id.tvAttrName);
					EditText etValue = (EditText)fieldView.findViewById(R.id.etAttrValue);
					tvName.setText(templateAttributeType.getName() + " (尚不能录入)");
					tvName.setTextColor(Color.GRAY);
					etValue.setText("尚不能录入");
					etValue.setEnabled(false);
					activity.mInactiveAttrContainer.addView(fieldView);
				}
			}
		}
		
		// A positive mEnterAttributeTypeId refers to a field in the last attribute map; that field is
		// bound again before the result is applied.
		if (activity.mEnterAttributeTypeId > 0) {
			// Results always go to the last attribute map in attrViewRows, looked up by the
			// pending attribute type id.
			HashMap<Long, DynamicFormState> attributeMap = activity.attrViewRows.get(activity.attrViewRows.size() - 1);
			DynamicFormState state = attributeMap.get(activity.mEnterAttributeTypeId);
			activity.bindAttributeView(state, attributeMap);
			
			if (DynamicFormTemplateAttributeTypeEnum.PHOTO == state.templateAttributeType.getType()) {
				if (state != null && DynamicFormTemplateAttributeTypeEnum.PHOTO == state.templateAttributeType.getType()) {
					PhotoFieldView pfView = (PhotoFieldView)state.view.findViewById(R.id.plvPhotos);
					// After the saved state is restored and the listener is attached, the view is
					// told a photo was taken, so PhotoAddedListener can add it to state.photos.
					pfView.restoreInstanceState(activity.mSavedState);
					pfView.setOnAfterTakePhotoListener(new PhotoAddedListener(this, state));
					pfView.onPhotoTaken(12001);
				}
			}
			else if (DynamicFormTemplateAttributeTypeEnum.EXAMINE == state.templateAttributeType.getType()) {
				// A negative attribute id is made positive, for example -15 becomes 15, and every
				// examine record of the field is pointed at that id before the result is handled.
				if (state.attribute.getId() < 0) {
					state.attribute.setId(-state.attribute.getId());
					
					for (ExamineRecordTable etRecord : state.examineRecords) {
						etRecord.setTargetEntityId(state.attribute.getId());
					}
				}
				
				((ExamineRecordsView)(state.view.findViewById(R.id.ervExamine))).handleCandidateResult(activity.lastRequestCode, activity.lastResultCode, activity.lastResultData);
			}
		}
		
		// Clearing the pending values makes each result apply only once, so a later pass with
		// initial false changes nothing here.
		activity.mEnterAttributeTypeId = 0;
		activity.lastRequestCode = 0;
		activity.lastResultCode = 0;
		activity.lastResultData = null;
		activity.mSavedState = null;
	}
}
