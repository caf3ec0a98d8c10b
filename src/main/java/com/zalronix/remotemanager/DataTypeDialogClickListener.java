/*
 * Opens the statistic-type picker when its view is tapped, with one multi-choice row for each
 * entry of the activity's type list. The rows are bound to the activity's checked array. The
 * dialog's listeners hold this object so they can reach the activity and update that array and the
 * summary text.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.UseStatisticDataTypeEnum;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

class DataTypeDialogClickListener implements View.OnClickListener{
	final UserStatisticQueryActivity activity;
	DataTypeDialogClickListener(final UserStatisticQueryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Nothing opens while the type list is null or empty.
		if(activity.dataTypeList == null || activity.dataTypeList.isEmpty()) {
			return;
		}
		List<CharSequence> dataTypeText = new ArrayList<CharSequence>();
		for(UseStatisticDataTypeEnum type : activity.dataTypeList) {
			dataTypeText.add(type.getName());
		}
		// Picks the negative button: clear-all when every flag is set, which includes an empty
		// array because the loop never clears the flag, and select-all otherwise.
		boolean allChecked = true;
		for(boolean checked : activity.dataTypeChecked) {
			if(!checked) {
				allChecked = false;
				break;
			}
		}
		DialogBuilder builder = new DialogBuilder(activity.getContext()).setTitle(activity.getString(R.string.select_statistic_data_type_to_view))
				.setMultiChoiceItems(dataTypeText.toArray(new CharSequence[dataTypeText.size()]), activity.dataTypeChecked, new DataTypeCheckListener(this))
				.setPositiveButton("确定", new DataTypeConfirmListener(this));
		if(allChecked) {
			builder.setNegativeButton("全不选", new DataTypeClearAllListener(this));
		} else {
			builder.setNegativeButton("全选", new DataTypeSelectAllListener(this));
		}
		builder.show();
	}
	
}
