/*
 * Builds and shows the check-in confirmation dialog when its view is clicked. It inflates a fresh
 * comment editor into the activity's commentView and prefills it with any earlier submitted
 * comment. It shows the current address as a description when that address is long enough. The
 * confirm button is wired to SubmitTextClickListener with that address, and the cancel button to
 * DismissClickListener3.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class CheckInClickListener implements View.OnClickListener {
	final CheckInActivity activity;
	
	CheckInClickListener(CheckInActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
    	// A new view is inflated on each click and stored on the activity, replacing any editor
    	// from an earlier click.
    	activity.commentView = LayoutInflater.from(
			activity.getContext()).inflate(
			R.layout.common_edittext_in_dialog, null);
    	EditText etText = (EditText)activity.commentView.findViewById(R.id.etText);
    	etText.setHint("如需备注请填写");
    	if (activity.submitComment != null) {
    		((EditText)activity.commentView.findViewById(R.id.etText)).setText(
    			activity.submitComment);
    	}
    	String locationName = null;
    	// Only an address of two or more characters counts. A null, empty or one-character address
    	// leaves locationName null, so the description row stays hidden and the submit listener
    	// receives null.
    	if ((activity.currentLocation.getAddress() != null) &&
       		(!activity.currentLocation.getAddress().isEmpty()) &&
       		(activity.currentLocation.getAddress().length() >= 2)) {
       		locationName = activity.currentLocation.getAddress();
       	}
    	if (locationName != null) {
	    	TextView tvDescription = (TextView)activity.commentView.findViewById(
				R.id.tvDescription);
	    	tvDescription.setText(locationName);
	    	tvDescription.setVisibility(View.VISIBLE);
    	}
		new DialogBuilder(activity)
		.setTitle("确定刷卡？")
		.setCustomView(activity.commentView)
		.setPositiveButton("确定",
			new SubmitTextClickListener(this, locationName))
		.setNegativeButton("取消",
			new DismissClickListener3(this))
		.show();
	}

}
