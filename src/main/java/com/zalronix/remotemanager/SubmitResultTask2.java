package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * the task thread described to show the submit result to user
 */
class SubmitResultTask2 implements Runnable {
	final CustomerSubmitTask task;
	final int code;
	final boolean offlineReset;

	SubmitResultTask2(CustomerSubmitTask task, int code, boolean ndRstOffDb) {
		this.task = task;
		this.code = code;
		this.offlineReset = ndRstOffDb;
	}

	@Override
	public void run() {
		String message = null;
		if (null != this.task.host.activity.secondaryDialog && this.task.host.activity.secondaryDialog.isShowing()) {
			this.task.host.activity.secondaryDialog.dismiss();
			this.task.host.activity.secondaryDialog = null;
		}
		// Code 0 offers a visit now or later, and both choices leave through their listeners. Code
		// 1003 logs out; all other codes end in a dialog whose button finishes the activity.
		if (ResponseCode.OK == this.code) {
			// show dialog to prompt the user
			DialogBuilder dlgBuilder = new DialogBuilder(this.task.host.activity.getContext());
			dlgBuilder.setCancelable(false).setMessage("提交成功，现在就拜访该客户？").setPositiveButton(
					"立即拜访", new VisitClickListener(this)).setNegativeButton(
					"稍后再说", new LaterClickListener(this)).show();
		}
		else {
			if ((ResponseCode.CUSTOMER_INVALID_COOPERATION_STATUS == this.code) || (ResponseCode.CUSTOMER_DISABLED_COOPERATION_STATUS == this.code)) {
				message = "客户状态有误，\n请同步数据后修改客户信息";
			}
			else if ((ResponseCode.CUSTOMER_INVALID_COOPERATION_TYPE == this.code) || (ResponseCode.CUSTOMER_DISABLED_COOPERATION_TYPE == this.code)) {
				message = "合作类型有误，\n请同步数据后修改客户信息";
			}
			else if ((ResponseCode.CUSTOMER_INVALID_OWNER_ORGANIZATION == this.code) || (ResponseCode.CUSTOMER_UNMATCHED_OWNER_ORGANIZATION == this.code)) {
				message = "您的岗位有变化，\n请先同步数据";
			}
			else if (ResponseCode.IO_ERROR == this.code) {
				message = "网络故障，请稍后通过 设置->同步数据 提交";
			}
			else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == this.code) {
				// force logout
				this.task.host.activity.logout(this.offlineReset);
				return;
			}
			else {
				// Any other code gets the generic text unless it is 1; this includes -1 from an
				// unsuccessful HTTP status.
				message = (ResponseCode.INVALID_REAL_TIME == this.code) ? "您的系统时间有误，请校正时间后再通过同步数据提交"
						: "未知错误，请通过 设置->报告错误 提交错误报告";
			}
			DialogBuilder dlgBuilder = new DialogBuilder(this.task.host.activity.getContext());
			dlgBuilder.setCancelable(false).setMessage(message).setPositiveButton("确定",
					new ExitClickListener(this)).show();
		}
	}
}
