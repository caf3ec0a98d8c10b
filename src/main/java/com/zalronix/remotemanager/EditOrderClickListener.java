package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.OrderStateEnum;
import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * Copy button of the order view. A submitted order cannot be changed, so it is copied into a new
 * order. While the order still waits for review and belongs to the current user, the user may
 * first withdraw it (退单): the order is cancelled and the view restarts showing it cancelled, from
 * where it can be copied.
 */
class EditOrderClickListener implements View.OnClickListener {

		final OrderViewActivity activity;

		EditOrderClickListener(final OrderViewActivity _activity){
			activity = _activity;
		}

		@Override
		public void onClick(View v) {
			// Same condition as the cancel button in OrderRefreshTask.
			if (activity.order.getState() == OrderStateEnum.TO_REVIEW
					&& activity.order.getCreator().getId() == activity.getCurrentUser().getId()) {
				new DialogBuilder(activity.getContext()).setTitle("提示")
						.setMessage("订单提交后不能修改。是否先退单（取消原订单）再复制？")
						.setPositiveButton("退单", new ConfirmRefundDialogListener(this))
						.setNegativeButton("直接复制", new EditOrderDialogListener(this))
						.show();
			} else {
				new DialogBuilder(activity.getContext()).setTitle("提示")
						.setMessage("订单提交后不能修改，确定复制该订单生成新订单？")
						.setPositiveButton("复制", new EditOrderDialogListener(this))
						.setNegativeButton("返回", null)
						.show();
			}
		}
	}
