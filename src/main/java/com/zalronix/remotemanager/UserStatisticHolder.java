package com.zalronix.remotemanager;

import java.util.HashMap;

/**
 * Holds one user's id, name and integer-keyed values for UserStatisticActivity.
 */
final class UserStatisticHolder {
	final UserStatisticActivity activity;
	UserStatisticHolder(final UserStatisticActivity activity) {
		this.activity = activity;
	}
	
	public String userName;
	HashMap<Integer, Object> values;
	public long userId;
}
