/*
 * Maps a spinner position to the activity's selected organization or rival company. Each time the
 * selection changes, one of the two ids is set and the other is set to 0. The listener then resets
 * the search and paging state and reloads the products.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;


class CompanyFilterSelectListener implements AdapterView.OnItemSelectedListener
{
	final ProductSelectForInspectionActivity activity;

	CompanyFilterSelectListener(ProductSelectForInspectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		boolean changed = false;
		// When host products are included, position 0 is the activity's own organization and rival
		// companies start at position 1. Otherwise position 0 is already the first rival company.
		if (0 == position) {
			if (activity.template.getContainHostProducts()) {
				if (activity.selectedOrganizationId != activity.organization.getId()) {
					changed = true;
					activity.selectedOrganizationId = activity.organization.getId();
					activity.selectedRivalCompanyId = 0;
				}
			} else {
				if (null != activity.rivalCompanies && ! activity.rivalCompanies.isEmpty()) {
					if (activity.selectedRivalCompanyId != activity.rivalCompanies.get(0).getId()) {
						changed = true;
						activity.selectedRivalCompanyId = activity.rivalCompanies.get(0).getId();
						activity.selectedOrganizationId = 0;
					}
				}
			}
		} else {
			// For example, with host products included, position 3 selects rivalCompanies.get(2).
			if (activity.template.getContainHostProducts()) {
				if (activity.selectedRivalCompanyId != activity.rivalCompanies.get(position - 1).getId()) {
					changed = true;
					activity.selectedRivalCompanyId = activity.rivalCompanies.get(position - 1).getId();
					activity.selectedOrganizationId = 0;
				}
			} else {
				if (null != activity.rivalCompanies && ! activity.rivalCompanies.isEmpty()) {
					if (activity.selectedRivalCompanyId != activity.rivalCompanies.get(position).getId()) {
						changed = true;
						activity.selectedRivalCompanyId = activity.rivalCompanies.get(position).getId();
						activity.selectedOrganizationId = 0;
					}
				}
			}
		}
		// This drops the cached packages and preferences and re-attaches the footer, so that
		// loadProducts starts from the first page for the new company. LoadMoreScrollListener only
		// loads more rows while a footer is attached.
		if (changed) {
			activity.searchKey = null;
			activity.preferredPackageIds = null;
			activity.loadedPackages = null;
			activity.preferencesExhausted = false;
			activity.noMoreData = false;
			if (activity.selectingListView.getFooterViewsCount() < 1) {
				activity.selectingListView.addFooterView(activity.footerView, null, false);
			}
			activity.selectingAdapter.notifyDataSetChanged();
			activity.loadProducts();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
