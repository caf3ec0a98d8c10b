package com.zalronix.remotemanager;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.util.OfflineDbHelper;

/**
 * Shows the full photo file of the PhotoTable held in the view's tag, in a dialog with a single
 * return button.
 */
class PhotoPreviewClickListener implements View.OnClickListener {
	
	/* VARIABLE DEFINITION */
	final StoreFrontStatisticActivity activity;
	
	
	//Constructor
	PhotoPreviewClickListener(final StoreFrontStatisticActivity activity) {
		this.activity = activity;
	}

	//implement the click event
	@Override
	public void onClick(View arg0) {
		
		final PhotoTable photo = (PhotoTable) arg0.getTag();
		final String uuid = photo.getUuid();
		final String photoDir = OfflineDbHelper.getAccessoryImagesDir() + "/";
		final String photoPath = photoDir + uuid;
		//set the photo to photo preview
		final ImageView photoPreviewView = new ImageView(activity.getContext());
		// Uses the full image, as the thumbnails do. If the file cannot be decoded, decodeFile
		// yields null and the view stays empty.
		photoPreviewView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
		photoPreviewView.setVisibility(View.VISIBLE);
		//pop-up a dialog for the photo
		new com.zalronix.remotemanager.view.DialogBuilder(activity.getContext())
			.setCustomView(photoPreviewView)
			.setPositiveButton("返回", new PhotoPreviewDismissListener(this))
			.show();
	}
}
