/*
 * Runnable that loads one owner's exhibitions and passes them to the list activity through
 * runOnUiThread. The first run loads the template named by exhiTmplt and its enabled type links,
 * caching both on the activity. Each run collects the owner's enabled exhibitions, sorts them by
 * id and regroups them in template type order. On a database error it posts an
 * ExhibitionLoadErrorRunnable unless loadThread is null.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ExhibitionOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateOwnsExhibitionTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ExhibitionListLoader implements Runnable {

	final ExhibitionListActivity activity;
	
	ExhibitionListLoader(ExhibitionListActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		ArrayList<ExhibitionTable> exhibitions = new ArrayList<ExhibitionTable>();
		
		try {
			Dao<ExhibitionTypeTable, Long> ETDao = this.activity.getDatabaseHelper().getTableDao(ExhibitionTypeTable.class);
			// Later runs skip this branch and reuse templateOwnsTypes as left by the run that set
			// templateTable.
			if (this.activity.templateTable == null) {
				Dao<ExhibitionTemplateTable, Long> TTDao = this.activity.getDatabaseHelper().getTableDao(
						ExhibitionTemplateTable.class);
				
				this.activity.templateTable = TTDao.queryForId(this.activity.exhiTmplt);
				
				this.activity.templateOwnsTypes = new ArrayList<ExhibitionTemplateOwnsExhibitionTypeTable>();
	
				Dao<ExhibitionTemplateOwnsExhibitionTypeTable, Long> TOTDao = this.activity
						.getDatabaseHelper().getTableDao(
								ExhibitionTemplateOwnsExhibitionTypeTable.class);
				QueryBuilder<ExhibitionTemplateOwnsExhibitionTypeTable, Long> TOTQueryBuilder = TOTDao
						.queryBuilder();
				Where<ExhibitionTemplateOwnsExhibitionTypeTable, Long> TOTWhere = TOTQueryBuilder
						.where();
				TOTWhere.eq(
						"disabled",
						false).and().eq(
						"template",
						this.activity.templateTable);
	
				List<ExhibitionTemplateOwnsExhibitionTypeTable> templateOwns = TOTQueryBuilder.query();
				if (null != templateOwns && !templateOwns.isEmpty()) {
					// Sorted by display order, ties by id, so templateOwnsTypes holds the order
					// used by the type picker and the regrouping below.
					Collections.sort(templateOwns, new TemplateTypeOrderComparator2(this));
					for (ExhibitionTemplateOwnsExhibitionTypeTable o: templateOwns) {
						// refresh reloads the type row by its id so fields such as its name are
						// filled, not only the foreign key.
						ETDao.refresh(o.getExhibitionType());
						this.activity.templateOwnsTypes.add(o);
					}
				}
			}
			Dao<ExhibitionTable, Long> EDao = this.activity.getDatabaseHelper().getTableDao(ExhibitionTable.class);
			Dao<ExhibitionBelongTable, Long> EBDao = this.activity.getDatabaseHelper().getTableDao(ExhibitionBelongTable.class);
			QueryBuilder<ExhibitionBelongTable, Long> EBQueryBuilder = EBDao.queryBuilder();
			Where<ExhibitionBelongTable, Long> EBWhere = EBQueryBuilder.where();
			// Only enabled links for this owner id and owner type match.
			EBWhere.eq("disabled", false).and().eq("ownerId", this.activity.ownerId).and().eq("ownerType", ExhibitionOwnerTypeEnum.getEnum(this.activity.ownerType));
			List<ExhibitionBelongTable> exhibitionBelongs = EBQueryBuilder.query();
			if (null != exhibitionBelongs && !exhibitionBelongs.isEmpty()) {
				for (ExhibitionBelongTable eb: exhibitionBelongs) {
					// The exhibition's own disabled flag is known only after refresh, so disabled
					// exhibitions drop out here even when their link is enabled.
					EDao.refresh(eb.getExhibition());
					if (!eb.getExhibition().getDisabled()) {
						ETDao.refresh(eb.getExhibition().getType());
						exhibitions.add(eb.getExhibition());
					}
				}
				Collections.sort(exhibitions, new ExhibitionIdComparator(this));
				
				// 按模板中类型的顺序排列陈列
				ArrayList<ExhibitionTable> orderedExhibitions = new ArrayList<ExhibitionTable>();
				// Example: template order [B, A] with exhibitions 5(A), 3(B), 4(A) sorts by id to
				// 3, 4, 5 and regroups to 3(B), 4(A), 5(A); an exhibition whose type is not in the
				// template is left out.
				for (ExhibitionTemplateOwnsExhibitionTypeTable o: this.activity.templateOwnsTypes) {
					for (ExhibitionTable e: exhibitions) {
						if (o.getExhibitionType().getId() == e.getType().getId()) {
							orderedExhibitions.add(e);
						}
					}
				}
				exhibitions = orderedExhibitions;
			}
		} catch (final Exception sqlEx) {
			LoggerManager.getInstance().getErrorLogger().logException(sqlEx);
			LoggerManager
				.getInstance().getErrorLogger().logError(
					this.activity.logTag + " load exhibition template fail, err="
							+ sqlEx.toString());
			// With loadThread null no alert is shown; clearing templateTable makes the next run
			// reload the template.
			if (this.activity.loadThread == null) {
				this.activity.templateTable = null;
				return;
			}
			
			this.activity.runOnUiThread(new ExhibitionLoadErrorRunnable(this));
			return;
		}
		
		this.activity.runOnUiThread(new ExhibitionListUpdater(this, exhibitions));
	}

}
