/*
 * Keeps the ownership's organization in step with the owner-organization spinner on the edit
 * screen.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;


class OwnerOrgSelectListener implements AdapterView.OnItemSelectedListener {
	final CustomerEditUiUpdater parent;

	OwnerOrgSelectListener(CustomerEditUiUpdater parent) {
		this.parent = parent;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes organizations directly, because the spinner names were added in
		// that list's order.
		this.parent.host.activity.ownership.setOrganization(this.parent.host.activity.organizations.get(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
