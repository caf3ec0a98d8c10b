/*
 * Copies the spinner's selected position into examineState, so the state is stored as an item
 * index, and clearing the selection keeps the last value.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

class ExamineStateSelectListener implements AdapterView.OnItemSelectedListener {
	final DynamicFormQueryActivity activity;

	ExamineStateSelectListener(DynamicFormQueryActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.activity.examineState = position;
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
