/*
 * Updates the visit screen after loading. It closes the waiting dialog and, when refreshData is
 * set, rebuilds the attribute views, titles and last-visit time. It then re-renders the attribute
 * named by enterAttributeTypeId and resumes any pending photo capture on it. Finally it clears
 * that pending state.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.PhotoFieldView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

class VisitRefreshRunnable implements Runnable {
	final VisitActivity activity;
	final boolean refreshData;
	
	VisitRefreshRunnable(VisitActivity activity, boolean refreshData) {
		this.activity = activity;
		this.refreshData = refreshData;
	}
	
	@Override
	public void run() {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		
		if (refreshData) {
			activity.initViews();
			
			activity.titleView.setText(activity.template.getName());
			activity.customerView.setText(activity.customer.getName());
			
			if (activity.lastVisitation != null) {
				
				Calendar date = Calendar.getInstance();
				date.setTimeInMillis(activity.lastVisitation.getTimeStampEnter());
				// The calendar and the formatter both use the device's default time zone and
				// locale.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String visitTime = "  " + dateFormat.format(date.getTime());
				activity.lastVisitView.setText(activity.getString(R.string.last_visit) + visitTime);
			}
			
			if (!activity.attributeTypeInfos.isEmpty()) {
				
				ArrayList<VisitFieldItem> items = new ArrayList<VisitFieldItem>();
				// Every group is rendered, but only unconditional ones are added to the container, in
				// comparator order.
				for (VisitTemplateAttrGroup attrGrp : activity.attributeTypeInfos.values()) {
					VisitFieldItem item = activity.attributeViewStates.get(attrGrp.attrType.getId());
					activity.renderAttribute(item);
					if (attrGrp.unconditional) {
						items.add(item);
					}
				}
				
				Collections.sort(items, new ViewFieldComparator(this));
				
				for (VisitFieldItem item : items) {
					activity.attrContainer.addView(item.view);
				}
				
				// All unconditional items share this shallow copy, in display order, rather than
				// activity.attributesByTypeId itself.
				HashMap availableOptions = new HashMap();
				availableOptions.putAll(activity.attributesByTypeId);
				for (VisitFieldItem item : items) {
					activity.propagateSelections(item, availableOptions);
				}
			}
		}
		
		// Runs whether or not refreshData is set, re-rendering the attribute whose id is held in
		// enterAttributeTypeId.
		if (activity.enterAttributeTypeId > 0) {

			activity.renderAttribute(activity.attributeViewStates.get(activity.enterAttributeTypeId));
			
			if (activity.photoToTakeUuid != null) {
				// Cleared before use, so the capture is resumed at most once.
				activity.photoToTakeUuid = null;
				
				VisitFieldItem item = activity.attributeViewStates.get(activity.enterAttributeTypeId);
				// The capture is resumed only for an existing item of PHOTO type; in any other
				// case the pending uuid is simply dropped.
				if (item != null && VisitationTemplateAttributeTypeEnum.PHOTO.equals(item.attrType.getType())) {
					PhotoFieldView plv = (PhotoFieldView) item.view.findViewById(R.id.plvPhotos);
					// The saved state is restored first, then PhotoTakenCallback is attached, so
					// the photo delivered through onPhotoTaken is added to this item.
					plv.restoreInstanceState(activity.savedInstanceState);
					plv.setOnAfterTakePhotoListener(new PhotoTakenCallback(this, item));
					plv.onPhotoTaken(12001);
				}
			}
		}
		
		// Reset at the end, so a later run with no new entry neither re-renders that attribute nor
		// restores its state again.
		activity.enterAttributeTypeId = 0;
		activity.savedInstanceState = null;
	}
}
