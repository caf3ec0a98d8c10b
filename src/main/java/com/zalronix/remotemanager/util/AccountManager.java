package com.zalronix.remotemanager.util;

import android.accounts.AccountsException;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.offlinedb.UserTable;

import java.io.File;
import java.util.List;

/**
 * Holds the signed-in account: its login name and access token, kept in the preferences under
 * "account" and "token" so they survive a restart, and the helper of its offline database. Opening
 * the database also starts the permission checks afresh on it.
 */
public class AccountManager {

	private static AccountManager instance;

	private String account;

	private String token;

	private OfflineDbHelper dbHelper;

	private UserTable currentUser;

	/**
	 * Starts with the account and token saved by the last login, if any.
	 */
	private AccountManager() {
		SharedPreferences prefs = MainApplication.getPrefs();
		if (prefs != null) {
			account = prefs.getString("account", null);
			token = prefs.getString("token", null);
		}
	}

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	/**
	 * Saves the account and its token and opens the account's offline database when its file is
	 * there. Before the first download there is no file yet, and the helper stays null until a
	 * later login.
	 *
	 * @throws AccountsException when the offline database exists but cannot be opened
	 */
	public synchronized void login(String account, String token) throws AccountsException {
		if (this.account != null && !this.account.equals(account)) {
			unregister();
		}
		closeDatabase();
		OfflineDbHelper.createDbDirs(account);
		if (new File(OfflineDbHelper.getOfflineDbPath(account)).exists()) {
			try {
				OfflineDbHelper helper = OfflineDbHelper.getInstance(account);
				helper.getWritableDatabase();
				dbHelper = helper;
				MicroSecurityManager.init(new DatabaseAuthorizingRealm(), null);
			} catch (Exception e) {
				Log.e("AccountManager", "open offline db fail, err=" + e.toString());
				closeDatabase();
				throw new AccountsException("open offline database of " + account + " fail", e);
			}
		}
		this.account = account;
		this.token = token;
		MainApplication.getPrefs().edit().putString("account", account).putString("token", token).commit();
	}

	/**
	 * Closes the offline database and forgets the account and its token.
	 */
	public synchronized void unregister() {
		closeDatabase();
		account = null;
		token = null;
		MainApplication.getPrefs().edit().remove("account").remove("token").commit();
	}

	private void closeDatabase() {
		currentUser = null;
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}

	public synchronized String getAccount() {
		return account;
	}

	public synchronized String getToken() {
		return token;
	}

	/**
	 * Opens the account's offline database on first use, so a session restored at start gets its
	 * helper too. Null without an account or before the database is downloaded.
	 */
	public synchronized OfflineDbHelper getDbHelper() {
		if (dbHelper == null && account != null) {
			dbHelper = OfflineDbHelper.getInstance(account);
			if (dbHelper != null) {
				MicroSecurityManager.init(new DatabaseAuthorizingRealm(), null);
			}
		}
		return dbHelper;
	}

	/**
	 * The user row whose account equals the login name, read once and then kept; null when it is
	 * not in the offline database. The query runs outside this object's lock, since a sync may
	 * ask for the current user while it holds the database.
	 */
	public UserTable getCurrentUser() {
		String loginName;
		OfflineDbHelper helper;
		synchronized (this) {
			if (currentUser != null || account == null) {
				return currentUser;
			}
			loginName = account;
			helper = getDbHelper();
		}
		if (helper == null) {
			return null;
		}
		UserTable user = null;
		try {
			List<UserTable> users = helper.getCachedDao(UserTable.class)
					.queryForEq(UserTable.FIELD_NAME_ACCOUNT, loginName);
			if (users != null && !users.isEmpty()) {
				user = users.get(0);
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
		}
		synchronized (this) {
			// keep it only while the same account is logged in
			if (user != null && loginName.equals(account) && helper == dbHelper) {
				currentUser = user;
			}
			return user;
		}
	}
}
