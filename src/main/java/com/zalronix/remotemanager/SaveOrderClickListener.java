/*
 * Handles the save button. It checks that the order has a receiver, a shipper and at least one
 * product, and shows a prompt if any is missing. It then copies address, contact and phone from
 * the inputs and writes the order. If the comment text changed, it saves again on a background
 * thread behind a waiting dialog, and SaveOrderDeliverTask then submits. Otherwise it calls
 * submitOrder directly.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.StringUtil;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

class SaveOrderClickListener implements View.OnClickListener {
	final OrderEditActivity activity;

	SaveOrderClickListener(OrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Either kind of shipper satisfies the check; it fails only when both are null.
		if (activity.order.getReceiver() == null || (activity.order.getShipperOptCustomer() == null && activity.order.getShipperOptOrganization() == null)) {
			new DialogBuilder(activity.getContext()).setMessage("请先选择收货方和发货方").setPositiveButton("确定", 
					new ReceiverShipperPromptDismissListener(this)).show();
		} else if (activity.order.getProducts() == null || activity.order.getProducts().isEmpty()) {
			new DialogBuilder(activity.getContext()).setMessage("订单产品不能为空").setPositiveButton("确定", 
					new ProductPromptDismissListener(this)).show();
		} else {
			activity.order.setAddress(activity.addressInput.getText().toString());
			activity.order.setContact(activity.contactInput.getText().toString());
			activity.order.setPhone(activity.phoneInput.getText().toString());
			try {
				// A failed write is only logged, and the flow still goes on to the comment step.
				activity.getDatabaseHelper().getTableDao(OrderTable.class).createOrUpdate(activity.order);
			} catch (Exception e) {
				e.printStackTrace();
				LoggerManager.getInstance().getErrorLogger().logException(e);
				LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " save order deliver req fail");
			}
			String oldComment = activity.order.getComment();
			// Blank or whitespace-only text, such as "   ", is stored as null.
			if (activity.commentInput.getText() == null || activity.commentInput.getText().toString() == null || activity.commentInput.getText()
					.toString().trim().length() <= 0) {
				activity.order.setComment(null);
			} else {
				activity.order.setComment(activity.commentInput.getText().toString());
			}
			// The comparison is null-safe, so an empty comment that stays empty counts as
			// unchanged and goes straight to submitOrder.
			if (!StringUtil.equalsNullSafe(activity.order.getComment(), oldComment)) {
				activity.deleteDialog = new WaitingDialog(activity.getContext(), "正在保存，请稍等");
				// The dialog is not cancelable, so it stays up until DismissSaveAndRefreshTask
				// closes it.
				activity.deleteDialog.setCancelable(false);
				activity.deleteDialog.show();
				activity.deleteThread = new Thread(new SaveOrderDeliverTask(this));
				activity.deleteThread.start();
			} else {
				activity.submitOrder();
			}
		}
	}
}
