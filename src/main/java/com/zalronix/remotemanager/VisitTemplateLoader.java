/*
 * Decides how the visit activity gets its template before the visit is loaded, posting any dialog
 * through runOnUiThread. An existing visitation, a view-only screen or an existing visit id load
 * straight away; a new visit queries enabled templates, uses one when exactly one matches, and
 * otherwise asks the user to choose. No match, or an error while a load thread is recorded, shows
 * a dialog that finishes the activity.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.UserVisitationTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.List;

class VisitTemplateLoader implements Runnable {
	final VisitActivity activity;

	VisitTemplateLoader(VisitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.visitation != null) {
			activity.loadVisitation();
			return;
		}

		try {
			if (!activity.viewOnly && activity.visitId <= 0) {
				UserTable currentUser = activity.getCurrentUser();

				// 显示的模板中，不包含已经被禁用的，或者不属于本人的
				Dao<UserVisitationTemplateTable, Long> templateRelaDao = activity.getDatabaseHelper().getDao(UserVisitationTemplateTable.class);
				// Subquery of distinct template ids the current user is linked to through relation
				// rows that are not disabled.
				QueryBuilder<UserVisitationTemplateTable, Long> templateIdQb = templateRelaDao.queryBuilder().distinct().selectColumns("template");
				Where<UserVisitationTemplateTable, Long> where = templateIdQb.where();
				where.eq("user", currentUser);
				where.and();
				where.eq("disabled", false);

				Dao<VisitationTemplateTable, Long> templateDao = activity.getDatabaseHelper().getDao(VisitationTemplateTable.class);
				QueryBuilder<VisitationTemplateTable, Long> qb = templateDao.queryBuilder();
				Where<VisitationTemplateTable, Long> templateWhere = qb.where();
				templateWhere.eq("disabled", false);

				// A preset visitTemplateId replaces the user's links; it must still be an enabled
				// template, or the list comes back empty.
				if (activity.visitTemplateId > 0) {
					templateWhere.and();
					templateWhere.eq("id", activity.visitTemplateId);
				}
				else {
					templateWhere.and();
					templateWhere.in("id", templateIdQb);
				}

				List<VisitationTemplateTable> templates = qb.query();
				// An empty result ends here with the no-template dialog, which finishes the
				// activity on OK.
				if (templates == null || templates.isEmpty()) {
					activity.runOnUiThread(new NoTemplateDialogRunnable(this));
					return;
				}

				if (1 == templates.size()) {
					activity.template = templates.get(0);
				}

				// A template already on the activity is used even when several match, skipping the
				// chooser.
				if (activity.template != null) {
					activity.loadVisitation();
				}
				else {
					// 新增拜访单，有多个拜访单模板时由用户选择
					activity.runOnUiThread(new TemplateChooserRunnable(this, templates));
				}
			}
			else {
				activity.loadVisitation();
			}
		}
		catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " load visit template fail, err=" + e.toString());
			// With no load thread recorded, the error only clears visitation and shows no dialog.
			if (activity.loadThread == null) {
				activity.visitation = null;
			}
			else {
				activity.runOnUiThread(new DataErrorDialogRunnable3(this));
			}
		}
	}
}
