/*
 * Lists enabled users and fetches attendance data for them each time the screen resumes. onResume
 * rebuilds users from the local database, then fetchAttendance shows a cancelable waiting dialog
 * and starts AttendanceQueryTask on a new thread. The task and AttendanceCancelListener both
 * receive this activity and that same dialog.
 */
package com.zalronix.remotemanager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.squareup.okhttp.Call;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AttendanceStatisticActivity extends BaseActivity {
	static final String TAG = AttendanceStatisticActivity.class.getSimpleName();
	
	TextView logView;
	Call httpCall;
	ArrayList<AttendanceItem> users;
	String searchKeyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_attendance_statistic);
		
		((TextView) this.findViewById(R.id.tvTitle)).setText(R.string.home_attendance_statistic);
		this.logView = (TextView) this.findViewById(R.id.logData);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		this.loadUsers();

		this.fetchAttendance();
	}
	
	/**
	 * Users come back ordered by name descending; on SQLException the query result stays an empty
	 * list, so users ends up empty rather than null.
	 */
	private void loadUsers() {
		List<UserTable> enabledUsers = new ArrayList<UserTable>();
		this.users = new ArrayList<AttendanceItem>();
		try {
			Dao dao = this.getDatabaseHelper().getDao(UserTable.class);
			QueryBuilder builder = dao.queryBuilder().orderBy("name", false);
			builder.where().eq("disabled", false);
			enabledUsers = dao.query(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// only users whose id has at least five digits are listed
		for (int i = 0; i < enabledUsers.size(); i++) {
			AttendanceItem processingUser = new AttendanceItem(this);
			if (String.valueOf(enabledUsers.get(i).getId()).length() >= 5) {
				processingUser.id = enabledUsers.get(i).getId();
				processingUser.name = enabledUsers.get(i).getName();
				this.users.add(processingUser);
			}
		}
	}
	
	/**
	 * Called from onResume, so every return to the screen starts another query thread.
	 */
	final void fetchAttendance() {
		Dialog dialog = new WaitingDialog(this.getContext(), this.getString(R.string.waiting_message_for_attendance_fetching));
		dialog.setOnCancelListener(new AttendanceCancelListener(this, dialog));
		dialog.show();
		
		Thread thread = new Thread(new AttendanceQueryTask(this, dialog));
		thread.start();
	}
}
