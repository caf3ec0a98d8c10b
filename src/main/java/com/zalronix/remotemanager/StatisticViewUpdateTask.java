/*
 * Runs on the UI thread after the init task succeeds and copies the collected activity fields into
 * its views. It closes the loading dialog and sets the customer name as the title. Only when a
 * latest visit exists does it fill the rest: the visitor name, the product count, the history
 * link, up to three photo thumbnails with their creation times, and one row per exhibition
 * template that opens its detail screen.
 */
package com.zalronix.remotemanager;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.OfflineDbHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class StatisticViewUpdateTask implements Runnable {
	
	/* VARIABLE DEFINITION */
	final StoreFrontStatisticInitTask statisticTask;
	
	//Constructor
	StatisticViewUpdateTask(final StoreFrontStatisticInitTask statisticTask) {
		
		this.statisticTask = statisticTask;
	}
	
	@Override
	public void run() {

		//dismiss the loading dialog
		if (statisticTask.activity.loadingDialog != null
				&& statisticTask.activity.loadingDialog.isShowing()) {
			statisticTask.activity.loadingDialog.dismiss();
			// Set to null so that later checks see no dialog to dismiss.
			statisticTask.activity.loadingDialog = null;
		}
		
		//show the store front information
		statisticTask.activity.title.setText(statisticTask.activity.customer.getName());
		
		// With no visit, only the title changes, and the other views keep their layout defaults.
		if (statisticTask.activity.latestVisit != null) {
			statisticTask.activity.latestVisitor.setText(statisticTask.activity.latestVisit.getVisitor().getName());
			if (statisticTask.activity.productIds != null && !statisticTask.activity.productIds.isEmpty()) {
				// Shows the number of distinct product packages, taken from the set size, followed
				// by a unit suffix.
				statisticTask.activity.productsOnSale.setText(statisticTask.activity.productIds.size() + "个");
			}
			if (statisticTask.activity.visitIds != null && !statisticTask.activity.visitIds.isEmpty()) {
				statisticTask.activity.historyVisits.setText("点击查看详情");
			}
			if (statisticTask.activity.photos != null && !statisticTask.activity.photos.isEmpty()) {
				// There are three fixed slots. A slot past the end of the photo list keeps its
				// layout content.
				final ImageView[] photos = new ImageView[3];
				final TextView[] createdTimes = new TextView[3];
				photos[0] = statisticTask.activity.photo1;
				photos[1] = statisticTask.activity.photo2;
				photos[2] = statisticTask.activity.photo3;
				createdTimes[0] = statisticTask.activity.createdTime1;
				createdTimes[1] = statisticTask.activity.createdTime2;
				createdTimes[2] = statisticTask.activity.createdTime3;
				
				final String photoDir = OfflineDbHelper.getAccessoryImagesDir() + "/";
				// Bounded by both the list size and the slot count. The init task already trims
				// the list to three, so the limit of 3 here only guards the arrays.
				for (int index = 0; index < statisticTask.activity.photos.size() && index < 3; ++index) {
					final PhotoTable photo = statisticTask.activity.photos.get(index);
					final String uuid = photo.getUuid();
					final String photoPath = photoDir + uuid;
					
					//show the photo that the init task found or fetched
					photos[index].setImageBitmap(BitmapFactory.decodeFile(photoPath));
					//set the created time
					Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
					// createdTime is read as epoch milliseconds and shown in yyyyMMdd HH:mm form.
					calendar.setTimeInMillis(photo.getCreatedTime());
					createdTimes[index].setText(
							new SimpleDateFormat("yyyyMMdd HH:mm").format(calendar.getTime()));
					//set on click listener for the photo
					photos[index].setTag(photo);
					// The tag carries the photo to the click handler. PhotoPreviewClickListener,
					// for one, reads its tag back as a PhotoTable.
					photos[index].setOnClickListener(statisticTask.activity.moreClickListener);
				}
			}
			if (statisticTask.activity.exhibitions != null && !statisticTask.activity.exhibitions.isEmpty()) {
				for (final ExhibitionTemplateTable exhibition : statisticTask.activity.exhibitions) {
					final View attrView = LayoutInflater.from(statisticTask.activity.getContext())
							.inflate(R.layout.custom_attr_exhibition, null);
					attrView.setTag(exhibition);
					final TextView attrNameView = (TextView) attrView.findViewById(R.id.tvAttrName);
					final TextView exhibitionView = (TextView) attrView.findViewById(R.id.tvExhibition);
					// visitAttrNames is keyed by exhibition template id and was filled by the init
					// task for each exhibition attribute.
					attrNameView.setText(statisticTask.activity.visitAttrNames.get(exhibition.getId()));
					
					exhibitionView.setText("点击查看详情");
					exhibitionView.setTag(exhibition);
					// ExhibitionDetailClickListener reads this tag as the template and looks up
					// its visitation attribute id by the template id.
					exhibitionView.setOnClickListener(new ExhibitionDetailClickListener(this));
					
					statisticTask.activity.exhibitionsLayout.addView(attrView);
				}
			}
		}
	}
}
