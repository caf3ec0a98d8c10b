/*
 * Validates the statistic query form and, when every check passes, opens the statistic result
 * screen with the chosen users, types and time range. Checks run in a fixed order: organization,
 * users, time bounds set, bound order, then ticked types. The first check that fails shows an
 * alert and stops. The ticked types are also saved to preferences before the next screen starts.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.UseStatisticDataTypeEnum;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

class QueryClickListener3 implements View.OnClickListener {
	final UserStatisticQueryActivity activity;
	QueryClickListener3(final UserStatisticQueryActivity activity) {
		this.activity = activity; 
	}
	public void onClick(View v) {
		// A negative organization id means none has been picked.
		if(activity.organizationId < 0) {
			new DialogBuilder(activity.getContext()).setMessage("请先选择组织机构。")
					.setPositiveButton("确定", new OrgAlertDismissListener(this)).show();
			return;
		}
		
		List<Long> userList = activity.userSelector.getSelectedUsersId();
		if(userList == null || userList.isEmpty()) {
			new DialogBuilder(activity.getContext()).setMessage("请先选择人员。")
					.setPositiveButton("确定", new UserAlertDismissListener(this)).show();
			return;
		}
		// The ids are copied into the activity before the time checks, so they stay stored even
		// when a later check stops the query.
		activity.selectedUserIds = new long[userList.size()];
		int i = 0;
		for(long id : userList) {
			activity.selectedUserIds[i++] = id;
		}
		// A bound that is zero or negative counts as unset.
		if(activity.startTime <= 0 || activity.endTime <= 0) {
			new DialogBuilder(activity.getContext()).setMessage("请先选择起止时间。")
					.setPositiveButton("确定", new TimeAlertDismissListener(this)).show();
			return;
		}
		if(activity.startTime >= activity.endTime) {
			new DialogBuilder(activity.getContext()).setMessage("结束时间必须大于开始时间。")
					.setPositiveButton("确定", new EndTimeAlertDismissListener(this)).show();
			return;
		}
		
		// Builds a comma list of ticked type values; with flags true,false,true over values 3,5,7
		// the text becomes "3,7" and types becomes [3,7].
		String dataTypeText = null;
		List<UseStatisticDataTypeEnum> dataTypes = new ArrayList<UseStatisticDataTypeEnum>();
		for(i = 0; i < activity.dataTypeChecked.length; i++) {
			if(activity.dataTypeChecked[i]) {
				dataTypes.add(activity.dataTypeList.get(i));
				dataTypeText = dataTypeText == null 
						? String.valueOf(activity.dataTypeList.get(i).getValue())
						: dataTypeText + "," + activity.dataTypeList.get(i).getValue();
			}
		}
		if(dataTypes.isEmpty()) {
			new DialogBuilder(activity.getContext()).setMessage("请先选择查看哪些统计值。")
					.setPositiveButton("确定", new DataTypeAlertDismissListener(this)).show();
			return;
		}
		int[] types = new int[dataTypes.size()];
		for(i = 0; i < dataTypes.size(); i++) {
			types[i] =  dataTypes.get(i).getValue();
		}
		// commit writes the preference synchronously before the result screen is started.
		MainApplication.getPrefs().edit().putString("prefUsrStstcAttr", dataTypeText).commit();
		
		Intent intent = new Intent(activity.getContext(), UserStatisticActivity.class);
		Bundle data = new Bundle();
		data.putLongArray("usersId", activity.selectedUserIds);
		data.putIntArray("dataTypes", types);
		data.putLong("startTime", activity.startTime);
		data.putLong("endTime", activity.endTime);
		intent.putExtras(data);
		activity.startActivity(intent);
	}
	
}
