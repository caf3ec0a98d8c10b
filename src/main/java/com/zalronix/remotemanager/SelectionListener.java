package com.zalronix.remotemanager;

/**
 * Result of DynamicFormActivity.approveOrDenyForm: hint is null on success; resetOffline comes
 * with the expired-token hint.
 */
public interface SelectionListener {
	public void onApproveResult(int tag, String hint, boolean resetOffline);
}
