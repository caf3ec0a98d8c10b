/*
 * Opens the tapped exhibition: the row position indexes the activity's exhibitions list, the same
 * list the adapter draws rows from, and that exhibition's type and id go to openExhibition.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;

class ExhibitionItemClickListener implements AdapterView.OnItemClickListener {

	final ExhibitionListActivity activity;

	ExhibitionItemClickListener(ExhibitionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ExhibitionTable exhibition = this.activity.exhibitions.get(position);
		this.activity.openExhibition(exhibition.getType(), exhibition.getId());
	}
}
