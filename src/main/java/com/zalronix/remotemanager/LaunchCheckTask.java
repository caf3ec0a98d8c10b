package com.zalronix.remotemanager;

import android.os.AsyncTask;

import com.zalronix.remotemanager.util.AccountManager;

/**
 * Decides where the app starts: with a saved account and token (kept by AccountManager.login and
 * dropped by unregister) it opens the home screen, otherwise the login screen.
 */
class LaunchCheckTask extends AsyncTask<Void, Void, Boolean> {

	final SplashActivity activity;

	LaunchCheckTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String account = AccountManager.getInstance().getAccount();
		String token = AccountManager.getInstance().getToken();
		return account != null && !account.isEmpty() && token != null && !token.isEmpty();
	}

	@Override
	protected void onPostExecute(Boolean loggedIn) {
		super.onPostExecute(loggedIn);
		if (loggedIn) {
			activity.openHomeActivity();
		} else {
			activity.openLoginActivity();
		}
	}
}
