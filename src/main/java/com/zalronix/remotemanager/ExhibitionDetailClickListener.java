package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.ExhibitionOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateTable;

/**
 * Opens ExhibitionListActivity in view-only mode for the exhibitions recorded under one visitation
 * attribute.
 */
class ExhibitionDetailClickListener implements View.OnClickListener {
	
	/* VARIABLE DEFINITION */
	final StatisticViewUpdateTask viewUpdateTask;
	
	
	//Constructor
	ExhibitionDetailClickListener(final StatisticViewUpdateTask viewupdateTask) {
		this.viewUpdateTask = viewupdateTask;
	}

	//implement the click event
	@Override
	public void onClick(View v) {
		final ExhibitionTemplateTable exhibitionTemplate = (ExhibitionTemplateTable) v.getTag();
		final Intent intent = new Intent(viewUpdateTask.statisticTask.activity.getContext(), ExhibitionListActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putString("title", viewUpdateTask.statisticTask.activity.visitAttrNames.get(exhibitionTemplate.getId()));
		// visitAttrIds maps template id to visitation attribute id, which is passed as
		// ownerId with ownerType VISITATION. The template id must be a key there, or unboxing the
		// null throws.
		bundle.putLong("ownerId", viewUpdateTask.statisticTask.activity.visitAttrIds.get(exhibitionTemplate.getId()));
		bundle.putInt("ownerType", ExhibitionOwnerTypeEnum.VISITATION.getValue());
		bundle.putLong("exhiTmplt", exhibitionTemplate.getId());
		bundle.putBoolean("viewOnly", true);
		intent.putExtras(bundle);
		viewUpdateTask.statisticTask.activity.startActivity(intent);
	}
}
