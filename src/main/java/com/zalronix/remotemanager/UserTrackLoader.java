package com.zalronix.remotemanager;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.UserTrackTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The map's query, on a worker thread. Track mode asks the server for the user's track points of
 * the chosen day (UserTrack/query); live mode asks it to locate the users now (UserTrack/inspect).
 * Their phones answer by push, which reaches the map through addTrackFromJson, and
 * LiveTrackWatcher puts the answers on the map. TrackDrawTask then draws or shows the failure.
 */
class UserTrackLoader implements Runnable {
	final UserTrackMapActivity activity;

	UserTrackLoader(UserTrackMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String error = null;
		List<UserTrackTable> tracks = null;
		try {
			FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken());
			String path;
			if (activity.queryTrack) {
				// The whole local day of the chosen date.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(activity.date);
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				formBuilder.add("userIds", String.valueOf(activity.userId)).add("startTimestamp", String.valueOf(calendar.getTimeInMillis()));
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				formBuilder.add("endTimestamp", String.valueOf(calendar.getTimeInMillis()));
				path = "query";
			} else {
				StringBuilder userIds = new StringBuilder();
				for (long id : activity.userIds) {
					userIds.append(userIds.length() > 0 ? "," : "").append(id);
				}
				formBuilder.add("userIds", userIds.toString());
				path = "inspect";
				// The cache exists before the request goes out, so no answer pushed back is dropped.
				synchronized (UserTrackMapActivity.class) {
					UserTrackMapActivity.trackCache = new ArrayList<UserTrackTable>();
				}
			}
			HttpUrl url = new HttpUrl.Builder().scheme("https").host("server.example").port(443).addPathSegment("UserTrack")
					.addPathSegment(path).build();
			Response response = MainApplication.getHttpClient()
					.newCall(new Request.Builder().url(url).post(formBuilder.build()).build()).execute();
			if (!response.isSuccessful()) {
				response.body().close();
				error = "查询失败，请稍后重试。";
			} else {
				JSONObject result = new JSONObject(response.body().string());
				int responseCode = result.getInt("responseCode");
				if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
					activity.logout(result.optBoolean("ndRstOffDb", false));
					return;
				} else if (ResponseCode.OK != responseCode) {
					error = "查询失败，请稍后重试。";
				} else if (activity.queryTrack) {
					tracks = new ArrayList<UserTrackTable>();
					JSONArray records = result.optJSONArray("rcdLst");
					for (int i = 0; records != null && i < records.length(); i++) {
						tracks.add(JsonRecordImporter.parseUserTrack(records.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " query user track fail, err=" + e.toString());
			error = "网络连接失败，请稍后重试。";
		}

		// The screen was left meanwhile; its next resume queries again.
		if (activity.queryThread != Thread.currentThread()) {
			return;
		}
		if (error == null) {
			if (activity.queryTrack) {
				activity.tracks = tracks;
			} else {
				activity.trackIndex = 0;
				activity.tracksById = new HashMap<Long, UserTrackTable>();
				activity.trackThread = new Thread(new LiveTrackWatcher(activity));
				activity.trackThread.start();
			}
		}
		activity.runOnUiThread(new TrackDrawTask(activity, error));
	}
}
