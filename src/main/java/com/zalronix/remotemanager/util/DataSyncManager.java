package com.zalronix.remotemanager.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps the files of a user's directory (the offline database and what lies beside it) on the
 * storage: flushes them to the device, or deletes them.
 */
public class DataSyncManager {

	private static final String TAG = "DataSyncManager";

	/**
	 * Forces the files of the directory, the offline database among them, out to the storage
	 * device, so a closed database kept for the next login survives the process being killed.
	 */
	public static void syncDatabase(String userDir) {
		File[] files = new File(userDir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isFile()) {
				try {
					FileOutputStream fos = new FileOutputStream(f, true);
					fos.getFD().sync();
					fos.close();
				} catch (Exception e) {
					Log.e(TAG, "sync " + f.getAbsolutePath() + " fail, err=" + e.toString());
				}
			}
		}
	}

	/**
	 * Deletes the user's directory with everything in it, so the next login starts with a fresh
	 * offline database.
	 */
	public static void clearUserData(String userDir) {
		deleteFile(new File(userDir));
	}

	/**
	 * Deletes a file, or a directory with everything in it; a missing one is left alone.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		if (!file.delete()) {
			Log.e(TAG, "delete " + file.getAbsolutePath() + " fail");
		}
	}
}
