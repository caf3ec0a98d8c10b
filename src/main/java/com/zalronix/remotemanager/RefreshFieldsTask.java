/*
 * Runs on the UI thread after InitDataTask succeeds. On the first load it renders every holder,
 * adds the unconditional ones to the container in position order, and then propagates their
 * selections. On a later load it re-renders only the holder for enterAttributeTypeId and, if a
 * photo was pending, hands it to that holder's photo view. Either way it resets
 * enterAttributeTypeId.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ExhibitionTypeAttributeTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.PhotoFieldView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class RefreshFieldsTask implements Runnable {
	final boolean initial;
	final InitDataTask task;

	RefreshFieldsTask(InitDataTask task, boolean initial) {
		this.task = task;
		this.initial = initial;
	}

	@Override
	public void run() {
		if (task.activity.loadDialog != null && task.activity.loadDialog.isShowing()) {
			task.activity.loadDialog.dismiss();
			task.activity.loadDialog = null;
		}

		// On the first build, every holder is rendered. Only unconditional ones are added to
		// attrContainer, in position order, before selections are propagated.
		if (initial) {
			// initViews runs before any holder view is added to attrContainer.
			task.activity.initViews();

			if (! task.activity.contributionsById.isEmpty()) {
				ArrayList<ExhibitionItemHolder> fields = new ArrayList<ExhibitionItemHolder>();

				for (ExhibitionTypeSelection contribution : task.activity.contributionsById.values()) {
					ExhibitionItemHolder holder = task.activity.attributeViewsById.get(contribution.type.getId());

					// Conditional holders get rendered views too, but they are not added to the
					// container here.
					task.activity.renderAttribute(holder);
					if (contribution.unconditional) {
						fields.add(holder);
					}
				}

				Collections.sort(fields, new AttributeOrderComparator3(this));
				
				for (ExhibitionItemHolder field : fields) {
					task.activity.attrContainer.addView(field.view);
				}

				// propagateSelections gets its own map, so entries it adds or removes leave
				// activity.attributesByTypeId alone; the lists inside are shared.
				HashMap<Long, ArrayList<ExhibitionAttributeTable>> attributesByTypeId =
					new HashMap<Long, ArrayList<ExhibitionAttributeTable>>();
				attributesByTypeId.putAll(task.activity.attributesByTypeId);
				
				for (ExhibitionItemHolder field : fields) {
					task.activity.propagateSelections(field, attributesByTypeId);
				}
			}
		} else {
			// With enterAttributeTypeId at 0 there is normally no holder to re-render.
			ExhibitionItemHolder holder = task.activity.attributeViewsById.get(task.activity.enterAttributeTypeId);
			
			if (holder != null) {
				task.activity.renderAttribute(holder);
				
				if (task.activity.photoToTakeUuid != null) {
					// Cleared before use, so a pending photo is handled once even if the holder is
					// not a photo field.
					task.activity.photoToTakeUuid = null;
					
					if (ExhibitionTypeAttributeTypeEnum.PHOTO == holder.type.getType()) {
						PhotoFieldView view = (PhotoFieldView) holder.view.findViewById(R.id.plvPhotos);
						view.setOnAfterTakePhotoListener(new PhotoAddedListener2(this, holder));
						view.onPhotoTaken(12001);
					}
				}
			}
		}
		
		// Resetting makes the next InitDataTask reload photos and counts for every holder.
		task.activity.enterAttributeTypeId = 0L;
	}
}
