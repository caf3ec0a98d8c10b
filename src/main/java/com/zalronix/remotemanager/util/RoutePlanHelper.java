/*
 * Reads today's route-plan customers and today's visit plan from the offline database.
 * getTodayCustomers narrows rows by a LIKE pattern on the day part of the weekday column.
 * matchesWeek then keeps only rows whose week part equals today's week in the plan's repeat cycle.
 * getTodayVisitPlan fetches the current user's enabled plan dated today's midnight.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.offlinedb.Customer4RoutePlanTable;
import com.zalronix.remotemanager.common.offlinedb.RoutePlanTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RoutePlanHelper {

	public static List<Customer4RoutePlanTable> getTodayCustomers() {
		List<Customer4RoutePlanTable> rv = new ArrayList<Customer4RoutePlanTable>();
		final Calendar calendar = Calendar
				.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// weekday is stored as "<week>-<day>" with Monday = 1 ... Sunday = 7
		String weekDay = "%-";
		// Calendar numbers Sunday 1 to Saturday 7, so a Wednesday (4) gives the pattern "%-3" and
		// a Sunday gives "%-7".
		if (dayOfWeek > 1) {
			weekDay += dayOfWeek - 1;
		} else {
			weekDay += 7;
		}
		try {
			Dao<Customer4RoutePlanTable, Long> dao = AccountManager
					.getInstance().getDbHelper()
					.getDao(Customer4RoutePlanTable.class);
			Dao<RoutePlanTable, Long> rdao = AccountManager.getInstance()
					.getDbHelper().getDao(RoutePlanTable.class);
			List<Customer4RoutePlanTable> customers = dao.queryBuilder()
					.where().isNotNull("customer").and().like("weekday", weekDay)
					.query();
			for (Customer4RoutePlanTable t : customers) {
				RoutePlanTable plan = t.getRoutePlan();
				// Loads the plan's start day and repeat weeks from its table before matchesWeek
				// reads them.
				rdao.refresh(plan);
				String[] values = t.getWeekday().split("-");
				if (matchesWeek(plan, values[0])) {
					rv.add(t);
				}
			}
		} catch (SQLException e) {
			// On a database error the rows accepted so far are returned, or an empty list if the
			// query itself failed.
			e.printStackTrace();
		}
		return rv;
	}

	// checks whether today falls into the given week of the plan's repeat cycle
	private static boolean matchesWeek(final RoutePlanTable plan,
			final String week) {
		boolean rv = false;
		final Calendar calendar = Calendar
				.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		final long daysInMillis = 24 * 3600 * 1000;
		final long weekInMillis = daysInMillis * 7;
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long currentTime = calendar.getTimeInMillis();
		long startTime = plan.getStartDay();
		long elapsed = currentTime - startTime;
		if (elapsed >= 0) {

			// Example: a plan starting 10 days before today's midnight with 2 repeat weeks gives
			// weeksTotal 1 and weekNo 2, so only week "2" matches. A start day after today never
			// matches.
			long weeksTotal = elapsed / weekInMillis;
			long weekNo = (weeksTotal % plan.getRepeatWeeks()) + 1;
			if (Long.valueOf(week) == weekNo) {
				rv = true;
			}
		}
		return rv;
	}

	public static VisitPlanTable getTodayVisitPlan() {
		VisitPlanTable plan = null;
		// Uses the device's default time zone, not DEFAULT_TIME_ZONE as the route-plan code does,
		// so targetDate must equal midnight in that zone for the eq below to match.
		final Calendar calendar = Calendar
				.getInstance();
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		try {
			Dao<VisitPlanTable, Long> dao = AccountManager
					.getInstance().getDbHelper()
					.getCachedDao(VisitPlanTable.class);
			plan = dao.queryBuilder().where().
					eq("owner", AccountManager.getInstance().getCurrentUser()).
					and().
					eq("disabled", false).
					and().
					eq("targetDate", calendar.getTimeInMillis()).
					queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return plan;
	}
}
