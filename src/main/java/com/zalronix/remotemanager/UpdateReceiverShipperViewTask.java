/*
 * The UI-thread follow-up to LoadReceiverShipperTask. It closes the loading dialog and shows the
 * names of the order's receiver and shipper.
 */
package com.zalronix.remotemanager;

class UpdateReceiverShipperViewTask implements Runnable {
	final LoadReceiverShipperTask owner;

	UpdateReceiverShipperViewTask(LoadReceiverShipperTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
			owner.activity.loadingDialog.dismiss();
			owner.activity.loadingDialog = null;
		}
		// A null receiver leaves the view's earlier text in place.
		if (owner.activity.order.getReceiver() != null) {
			owner.activity.receiverView.setText(owner.activity.order.getReceiver().getName());
		}
		// The organization's name takes precedence; when neither shipper is set, the view keeps
		// its earlier text.
		if (owner.activity.order.getShipperOptOrganization() != null) {
			owner.activity.shipperView.setText(owner.activity.order.getShipperOptOrganization().getName());
		} else if (owner.activity.order.getShipperOptCustomer() != null) {
			owner.activity.shipperView.setText(owner.activity.order.getShipperOptCustomer().getName());
		}
	}
}
