package com.zalronix.remotemanager;

import java.util.HashMap;

/**
 * Holds one entry's text, integer-keyed values and timestamp for UserStatisticActivity.
 */
final class UserStatisticHolder {
	final UserStatisticActivity activity;
	UserStatisticHolder(final UserStatisticActivity activity) {
		this.activity = activity;
	}
	
	public String text;
	HashMap<Integer, Object> values;
	public long timestamp;
}
