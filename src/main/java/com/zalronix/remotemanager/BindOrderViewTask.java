/*
 * Runs on the UI thread once LoadOrderTask has finished, and copies the order and product list
 * held on the activity into its views. It closes the loading dialog and shows or hides the creator
 * row. It formats the timestamps and the total, fills optional fields only when the order has
 * values, and opens the product list expanded. It ends by calling loadSelectedParties on the
 * activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import android.view.View;

class BindOrderViewTask implements Runnable {
	final LoadOrderTask owner;

	BindOrderViewTask(LoadOrderTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The dialog is dismissed and set to null together, so later checks find no dialog. The
		// isShowing test skips a dialog that is already closed.
		if (owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
			owner.activity.loadingDialog.dismiss();
			owner.activity.loadingDialog = null;
		}
		owner.activity.createTimeLayout.setVisibility(View.VISIBLE);
		// Ids are compared, not objects, so the creator row is hidden whenever the current user
		// created the order.
		if (owner.activity.order.getCreator().getId() == owner.activity.getCurrentUser().getId()) {
			owner.activity.creatorLayout.setVisibility(View.GONE);
		} else {
			owner.activity.creatorLayout.setVisibility(View.VISIBLE);
			owner.activity.creatorView.setText(owner.activity.order.getCreator().getName());
		}
		owner.activity.stateView.setText(owner.activity.order.getState().getName());
		owner.activity.serialLayout.setVisibility(View.GONE);
		// The created time is formatted to the minute in the default time zone.
		owner.activity.createTimeView.setText(new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u70b9mm\u5206").format(Long.valueOf(owner.activity.order.getCreatedTime())));
		// When a field is null, the view keeps its existing text instead of being cleared.
		if (owner.activity.order.getReceiver() != null) {
			owner.activity.receiverView.setText(owner.activity.order.getReceiver().getName());
		}
		if (owner.activity.order.getShipperOptOrganization() != null) {
			owner.activity.shipperView.setText(owner.activity.order.getShipperOptOrganization().getName());
		} else if (owner.activity.order.getShipperOptCustomer() != null) {
			owner.activity.shipperView.setText(owner.activity.order.getShipperOptCustomer().getName());
		}
		// The total always has two decimals, so 12.5 is shown as 12.50.
		owner.activity.totalPriceView.setText(new DecimalFormat("0.00").format(owner.activity.order.getTotalPrice()));
		// A required arrival time of zero or less counts as unset and leaves the view as it is.
		if (owner.activity.order.getRequiredArrivalTime() > 0) {
			// This pattern has no minutes field, so the arrival time is shown to the hour only.
			owner.activity.reqArrivalTimeView.setText(new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u70b9").format(Long.valueOf(owner.activity.order.getRequiredArrivalTime())));
		}
		if (owner.activity.order.getComment() != null) {
			owner.activity.commentInput.setText(owner.activity.order.getComment());
		}
		if (owner.activity.order.getAddress() != null) {
			owner.activity.addressInput.setText(owner.activity.order.getAddress());
		}
		if (owner.activity.order.getContact() != null) {
			owner.activity.contactInput.setText(owner.activity.order.getContact());
		}
		if (owner.activity.order.getPhone() != null) {
			owner.activity.phoneInput.setText(owner.activity.order.getPhone());
		}
		// Both arrow drawables are cached on the activity, where ToggleDetailClickListener swaps
		// between them on each tap.
		owner.activity.defaultBackground = owner.activity.getResources().getDrawable(
				R.drawable.indicator_right_arrow);
		owner.activity.altBackground =owner.activity.getResources().getDrawable(
				R.drawable.indicator_down_arrow);
		owner.activity.orderedProductNumView.setText(String.valueOf(owner.activity.products.size()));
		// The list always starts expanded here, so the ternary picks altBackground and VISIBLE.
		owner.activity.productListExpanded = true;
		owner.activity.orderedProductsView.setCompoundDrawablesWithIntrinsicBounds(owner.activity.productListExpanded ? 
				owner.activity.altBackground : owner.activity.defaultBackground, null, null, null);
		owner.activity.productList.setVisibility(owner.activity.productListExpanded ? View.VISIBLE : View.GONE);
		owner.activity.productAdapter.notifyDataSetChanged();
		// This call comes after notifyDataSetChanged, so it works from the refreshed adapter.
		BaseActivity.setListViewHeightBasedOnChildren(owner.activity.productList);
		owner.activity.loadSelectedParties();
	}
}
