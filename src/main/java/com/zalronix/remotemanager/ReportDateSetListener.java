/*
 * Handles a picked date. It truncates the shared Calendar to midnight of that day and counts this
 * user's active reports created within that 24-hour window. It then either warns that the day is
 * taken or writes the date into the report. On success it sets the report's create time and shows
 * the date in the date view. It also builds the title from the user's name and the date and copies
 * the title into the field held by the picker listener.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class ReportDateSetListener implements PagePositionListener {

	final ReportDatePickerClickListener parent;
	final Calendar calendar;

	ReportDateSetListener(ReportDatePickerClickListener parent, Calendar calendar){
		this.parent = parent;
		this.calendar = calendar;
	}

	@Override
	public void onDateSet(int year, int month,
			int day) {
		// Time fields are zeroed before the date is set, so the window starts at 00:00:00.000 of
		// the chosen day in the calendar's time zone.
		this.calendar
				.set(Calendar.MILLISECOND, 0);
		this.calendar.set(Calendar.SECOND, 0);
		this.calendar
				.set(Calendar.MINUTE, 0);
		this.calendar.set(Calendar.HOUR_OF_DAY, 0);
		this.calendar.set(year, month, day);
		int reportCount;
		try {
			// Only reports of type NONE, ADD or UPDATE are counted; DRAFT_ADD and DELETE reports
			// are excluded.
			ArrayList<OperationTypeEnum> opTypes = new ArrayList<OperationTypeEnum>();
			opTypes.add(OperationTypeEnum.NONE);
			opTypes
					.add(OperationTypeEnum.ADD);
			opTypes
					.add(OperationTypeEnum.UPDATE);
			Dao<DailyReportTable, Long> dao = this.parent.activity
					.getDatabaseHelper().getTableDao(
							DailyReportTable.class);
			QueryBuilder<DailyReportTable, Long> qb = dao.queryBuilder()
					.setCountOf(true);
			// The conditions are ANDed in order: same creator, not disabled, an allowed type, and
			// createTime within [midnight, midnight + 86,400,000 ms).
			Where<DailyReportTable, Long> where = qb.where();
			where.eq("creator", this.parent.user);
			where.and();
			where.eq("disabled",
					false);
			where.and();
			where.in("operationType",
					opTypes);
			where.and();
			where.ge("createTime",
					this.calendar
							.getTimeInMillis());
			where.and();
			where.lt(
					"createTime",
					(this.calendar
							.getTimeInMillis() + (long) (24 * 3600 * 1000)));
			reportCount = (int) qb.countOf();
		} catch (Exception e) {
			LoggerManager.getInstance()
					.getErrorLogger()
					.error(e);
			LoggerManager
					.getInstance()
					.getErrorLogger()
					.error(this.parent.activity.logTag
							+ " count daily report fail, err="
							+ e.toString());
			// A failed count is treated as zero, so the date is accepted.
			reportCount = 0;
		}
		// Any matching report, e.g. one created at 09:30 that day, blocks the date and leaves the
		// report unchanged.
		if (reportCount > 0) {
			new DialogBuilder(
					this.parent.activity
							.getContext())
					.setTitle("提示")
					.setMessage(
							new SimpleDateFormat(
									"yyyy年MM月dd日")
									.format(this.calendar
											.getTime())
									+ "已有工作日报，请选择其他日期")
					.setPositiveButton("确定",
							new DuplicateDateDismissListener(this))
					.show();
		} else {
			this.parent.activity.report
					.setCreateTime(this.calendar
							.getTimeInMillis());
			this.parent.activity.dateView.setText(new SimpleDateFormat(
					"yyyy-MM-dd").format(this.calendar
					.getTime()));
			// The title is the user's name, a space, the date in year-month-day form, a space, and
			// a fixed suffix.
			this.parent.activity.report
					.setTitle(this.parent.user.getName()+" "+
							new SimpleDateFormat("yyyy年MM月dd日")
									.format(this.calendar.getTime())
							+ " " + "工作日报");
			this.parent.date
					.setText(this.parent.activity.report.getTitle());
		}
	}

}
