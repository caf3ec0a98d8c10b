/*
 * Fills the feedback screen on the UI thread from the loaded assignment and its photos. It closes
 * the loading dialog and shows the title, assignor, title text, formatted deadline and content. It
 * then sets up the priority and result spinners, shows the summary, and prepares the photo field
 * for editing under this assignment. It also rebuilds activity.resultEnumMap, which
 * ResultSpinnerListener reads, so the map keys must match the result spinner's order.
 */
package com.zalronix.remotemanager;

import android.widget.ArrayAdapter;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.TaskAssignmentResultEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

class TaskDetailUpdater implements Runnable {

	final TaskAssignmentLoader2 taskLoader;
	final List<PhotoTable> photos;

	TaskDetailUpdater(TaskAssignmentLoader2 loader,
			List<PhotoTable> photos) {
		taskLoader = loader;
		this.photos = photos;
	}

	@Override
	public void run() {
		if (taskLoader.activity.loadingDialog != null && taskLoader.activity.loadingDialog.isShowing()) {
			taskLoader.activity.loadingDialog.dismiss();
			taskLoader.activity.loadingDialog = null;
		}
		taskLoader.activity.titleView
				.setText("\u62a5\u544a\u4efb\u52a1\u7ed3\u679c");
		// The deadline is stored in milliseconds and turned into a Date through this calendar for
		// formatting.
		Calendar deadlineCal = Calendar
				.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		deadlineCal.setTimeInMillis(taskLoader.activity.assignmentTable
				.getDeadline());
		taskLoader.activity.assignorView
				.setText(taskLoader.activity.assignmentTable.getCreatorName());
		taskLoader.activity.titleEdit
				.setText(taskLoader.activity.assignmentTable.getTitle());
		taskLoader.activity.deadlineView.setText(new SimpleDateFormat(
				"yyyy\u5e74MM\u6708dd\u65e5 HH:mm").format(deadlineCal.getTime()));
		taskLoader.activity.contentEdit
				.setText(taskLoader.activity.assignmentTable.getContent());

		// The priority spinner holds only the current priority's name, so it offers no other
		// choice.
		List<String> names = new ArrayList<String>();
		names.add(taskLoader.activity.assignmentTable
				.getPriority().getName());
		taskLoader.activity.prioritySpinner.setAdapterWithTitle(
				new ArrayAdapter<String>(taskLoader.activity.getContext(),
						R.layout.spinner_text_view, names),
				taskLoader.activity.getString(R.string.task_assignment_priority));

		taskLoader.activity.resultEnumMap = new HashMap<Integer, TaskAssignmentResultEnum>();
		names = new ArrayList<String>();
		// i serves as both list index and map key, so spinner position i maps to values()[i]. If
		// the stored result is the third constant, selection becomes 2. It stays 0, the first
		// constant, when the stored result is null.
		int i = 0;
		int selection = 0;
		TaskAssignmentResultEnum[] resultEnums = TaskAssignmentResultEnum.values();
		for (TaskAssignmentResultEnum resultEnum : resultEnums) {
			names.add(resultEnum.getName());
			taskLoader.activity.resultEnumMap.put(i, resultEnum);
			if (taskLoader.activity.assignmentTable.getExecutionResult() == resultEnum) {
				selection = i;
			}
			i++;
		}
		taskLoader.activity.resultSpinner.setAdapterWithTitle(
				new ArrayAdapter<String>(taskLoader.activity.getContext(),
						R.layout.spinner_text_view, names),
				taskLoader.activity.getString(R.string.task_assignment_result));
		taskLoader.activity.resultSpinner.setSelection(selection);

		taskLoader.activity.summaryEdit
				.setText(taskLoader.activity.assignmentTable
						.getExecutionSummary());

		// Photos are added only when the field is still empty, so running the update again does
		// not show them twice.
		if (taskLoader.activity.photoField.getPhotos().isEmpty()) {
			for (PhotoTable photo : photos) {
				taskLoader.activity.photoField.addPhoto(photo);
			}
		}
		taskLoader.activity.photoField.setEditMode(true);
		// The owner id and type make photos added later in edit mode belong to this task
		// assignment.
		taskLoader.activity.photoField
				.setOwnerId(taskLoader.activity.assignmentTable.getId());
		taskLoader.activity.photoField
				.setOwnerType(PhotoOwnerTypeEnum.TASK_ASSIGNMENT);
	}

}
