/*
 * Handles the button that opens the track map for inspection. It checks three gates in order: the
 * current time of day must fall inside the configured working hours, offline use triggers a
 * one-time network prompt, and at least one user must be selected. Only when all pass does it
 * start UserTrackMapActivity with queryTrack false and every selected user id.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;

class TrackMapClickListener implements View.OnClickListener {
	final UserTrackQueryActivity activity;

	TrackMapClickListener(UserTrackQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		// Read before the fields are zeroed below; afterwards the calendar holds today's midnight.
		long currentTime = calendar.getTimeInMillis();
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		// Milliseconds since midnight in the configured zone: at 09:30 it is 9.5 × 3,600,000 =
		// 34,200,000.
		long targetTime = currentTime - calendar.getTimeInMillis();
		long minTime = CustomizedConfigurationAccessManager.getInstance().getMaxCheckInTime();
		long maxTime = CustomizedConfigurationAccessManager.getInstance().getMinCheckOutTime();
		// The configured bounds are compared directly with that offset, and a time equal to either
		// bound passes.
		if (targetTime < minTime || targetTime > maxTime) {
			DialogBuilder builder = new DialogBuilder(this.activity.getContext()).setMessage("抱歉，下班时间不能查岗。").setPositiveButton("确定",
					new OffDutyDialogListener(this));
			builder.show();
		}
		else if (!this.activity.networkPromptShown && !BaseActivity.isNetworkAvailable()) {
			// Set before the dialog so the prompt appears only once; later offline clicks go
			// straight on to the user check.
			this.activity.networkPromptShown = true;

			DialogBuilder builder = new DialogBuilder(this.activity.getContext()).setTitle("网络未开启").setMessage("请先开启数据网络或Wifi。")
					.setPositiveButton("确定", new TrackNetworkDialogSettingsListener(this))
					.setNegativeButton("取消", new TrackNetworkDialogCancelListener(this));
			builder.show();
		}
		else {
			// MapActivity需要的参数
			ArrayList<Long> selectedUserIds = this.activity.inspectUserSelector.getSelectedUsersId();
			if (selectedUserIds == null || selectedUserIds.isEmpty()) {
				DialogBuilder builder = new DialogBuilder(this.activity.getContext()).setMessage("请选择人员。").setPositiveButton("确定",
						new TrackSelectUserDialogListener(this));
				builder.show();
			}
			else {
				// Unboxed into a long array, the form putLongArray takes.
				long[] queryUserIds = new long[selectedUserIds.size()];
				for (int i = 0; i < queryUserIds.length; i++) {
					queryUserIds[i] = selectedUserIds.get(i);
				}

				Intent intent = new Intent(this.activity.getContext(), UserTrackMapActivity.class);

				Bundle bundle = new Bundle();
				// false here, where the track query button passes true with a single userId and a
				// date.
				bundle.putBoolean("queryTrack", false);
				bundle.putLongArray("userIds", queryUserIds);

				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}
}
