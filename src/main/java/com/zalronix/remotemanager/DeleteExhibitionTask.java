/*
 * Background deletion for the current ExhibitionActivity, run with the activity's exhibition,
 * owner type and owner id already set. Its updates are issued one row at a time, so an exception
 * partway through leaves the earlier rows already disabled. Failures are only logged, and the
 * activity still closes when saveThread is set.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ExhibitionOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Soft delete. It disables this owner's enabled ownership rows, then hands every holder's
 * attributes to disableAttributes, then disables the exhibition.
 */
class DeleteExhibitionTask implements Runnable {
	final ExhibitionActivity activity;
	
	DeleteExhibitionTask(ExhibitionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Dao<ExhibitionBelongTable, Long> dao = activity.getDatabaseHelper().getTableDao(ExhibitionBelongTable.class);
			QueryBuilder<ExhibitionBelongTable, Long> builder = dao.queryBuilder();
			Where<ExhibitionBelongTable, Long> where = builder.where();
			
			where.eq("exhibition", activity.exhibitionTable);
			where.and();
			where.eq("ownerType", ExhibitionOwnerTypeEnum.getEnum(activity.ownerType));
			where.and();
			where.eq("ownerId", activity.ownerId);
			where.and();
			where.eq("disabled", false);
			// Only ownership rows that are still enabled match, so a second delete finds none and
			// changes nothing.
			List<ExhibitionBelongTable> belongs = builder.query();
			
			// With no matching ownership row, neither the attributes nor the exhibition are
			// disabled.
			if (belongs != null && ! belongs.isEmpty()) {
				for (ExhibitionBelongTable belong : belongs) {
					belong.setDisabled(true);
					dao.update(belong);
				}
				
				ArrayList<ExhibitionAttributeTable> attributes = new ArrayList<ExhibitionAttributeTable>();
				
				// Placeholder attributes with negative ids are included in what goes to
				// disableAttributes.
				if (activity.attributeViewsById != null && ! activity.attributeViewsById.isEmpty()) {
					for (ExhibitionItemHolder holder : activity.attributeViewsById.values()) {
						if (holder.attributes != null && ! holder.attributes.isEmpty()) {
							attributes.addAll(holder.attributes);
						}
					}
					
					ExhibitionActivity.disableAttributes(attributes, activity.getDatabaseHelper());
				}
	
				Dao<ExhibitionTable, Long> exhibitionDao = activity.getDatabaseHelper().getTableDao(ExhibitionTable.class);
				activity.exhibitionTable.setDisabled(true);
				// createOrUpdate writes the disabled flag whether or not the exhibition row was
				// stored before.
				exhibitionDao.createOrUpdate(activity.exhibitionTable);
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " deleteExhibition() fail, err=" + e.toString());
			LoggerManager.getInstance().getErrorLogger().logException(e);
		}
		
		// The activity closes only when saveThread is set, whatever the outcome of the deletion.
		if (activity.saveThread != null) {
			activity.runOnUiThread(new DeleteExhibitionFinishTask(this));
		}
	}
}
