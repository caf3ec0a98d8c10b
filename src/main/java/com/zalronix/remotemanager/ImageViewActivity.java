package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * Shows one photo, loaded from the address passed as "photo_address" (the full photo URL of an
 * attendance record). Back closes the screen.
 */
public class ImageViewActivity extends BaseActivity {
	String photoAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_viewer);

		photoAddress = getIntent().getStringExtra("photo_address");

		((TextView) findViewById(R.id.tvTitle)).setText(R.string.photo_detail);
		View ivBack = findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new ImageViewCloseListener(this));

		ImageView ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		// A missing address shows the no-photo image instead of loading anything.
		if (photoAddress == null || photoAddress.isEmpty()) {
			ivPhoto.setImageResource(R.drawable.ic_no_photo);
		} else {
			MainApplication.getPicasso()
					.load(photoAddress)
					.placeholder(R.drawable.ic_loading_photo)
					.error(R.drawable.ic_no_photo)
					.into(ivPhoto);
		}
	}
}
