package com.zalronix.remotemanager.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the candidate list by the search box text after each change.
 */
class SearchKeyWatcher implements TextWatcher {
	final CustomerListMapView mapView;

	SearchKeyWatcher(CustomerListMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mapView.filterCandidates(s.toString());
	}
}
