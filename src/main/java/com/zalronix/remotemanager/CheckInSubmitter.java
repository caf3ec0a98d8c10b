/*
 * Posts a check-in to the Attendance/checkIn endpoint with the activity's current location, an
 * optional address and comment, and any photos, then hands the outcome to a runnable on the UI
 * thread. It reads shared state through submitListener.owner.activity: photos, currentLocation and
 * waitingDialog. The waiting dialog is closed before the result is dispatched. OK posts
 * CardSwipeResultRunnable with the server's check-in time and the photos sent, an expired token
 * posts AsyncFlagSetterTask, INVALID_REAL_TIME posts nothing, and every other code posts
 * RefreshFailedRunnable.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

class CheckInSubmitter implements Runnable {

	final SubmitTextClickListener submitListener;
	/**
	 * Optional free text; it is sent only when not null.
	 */
	final String comment;

	CheckInSubmitter(SubmitTextClickListener submitListener,
			String comment) {
		this.submitListener = submitListener;
		this.comment = comment;
	}

	@Override
	public void run() {
		// Copies the activity's photo references into a new local list, so the later loop and the
		// result runnable use the photos present at this point; a null or empty list gives an
		// empty copy.
		ArrayList<PhotoTable> photos = new ArrayList<PhotoTable>();
		if (submitListener.owner.activity.photos != null
				&& !submitListener.owner.activity.photos.isEmpty()) {
			for (PhotoTable photo : submitListener.owner.activity.photos) {
				photos.add(photo);
			}
		}
		HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
				.scheme("https")
				.host("server.example")
				.port(443)
				.addPathSegment("Attendance").addPathSegment("checkIn");
		// currentLocation must be non-null here, since its latitude, longitude, accuracy and
		// provider are read without a check.
		FormEncodingBuilder formBuilder = new FormEncodingBuilder()
				.add("access", AccountManager.getInstance().getToken())
				.add("latitude",
						String.valueOf(submitListener.owner.activity.currentLocation
								.getLatitude()))
				.add("longitude",
						String.valueOf(submitListener.owner.activity.currentLocation
								.getLongitude()))
				.add("accuracy",
						String.valueOf(submitListener.owner.activity.currentLocation
								.getAccuracy()))
				.add("provider",
						submitListener.owner.activity.currentLocation.getProvider());
		// The address comes from the listener's content field and is omitted when null.
		if (submitListener.content != null) {
			formBuilder = formBuilder.add("address", submitListener.content);
		}
		if (comment != null) {
			formBuilder = formBuilder.add("comment", comment);
		}
		
		// Logs the location fix time next to the current time in milliseconds, so the age of the
		// fix at submission can be read from the action log.
		LoggerManager.getInstance().getActionLogger().logMessage(submitListener.owner.activity.logTag + "checkin location time " + submitListener.owner.activity.currentLocation.getTime() + ", local time " + Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis());

		if (!photos.isEmpty()) {
			// Each photo becomes an object holding its JSON form and an ownerId obtained from
			// DistributedIDGenerator for the current user's id.
			long userId = submitListener.owner.activity.getCurrentUser().getId();
			JSONArray photoArray = new JSONArray();
			for (PhotoTable photo : photos) {
				try {
					JSONObject photoJson = new JSONObject();
					photoJson.put("photo",
							TableJsonMapper.photoToJson(photo, null));
					photoJson.put("ownerId",
							DistributedIDGenerator.getId(userId));
					photoArray.put(photoJson);
				} catch (Exception e) {
				}
			}
			// A photo whose conversion throws is skipped silently; if every conversion fails, no
			// photos field is sent at all.
			if (photoArray.length() > 0) {
				formBuilder = formBuilder.add("photos", photoArray.toString());
			}
		}

		Request request = new Request.Builder().url(urlBuilder.build())
				.post(formBuilder.build()).build();
		JSONObject resultJson = null;
		// Starts as IO_ERROR so that a non-2xx status or any exception falls through to the
		// failure branch below.
		int responseCode = ResponseCode.IO_ERROR;
		try {
			Response response = MainApplication.getHttpClient()
					.newCall(request).execute();
			if (response.isSuccessful()) {
				String responseString = response.body().string();
				resultJson = new JSONObject(responseString);
				responseCode = resultJson.getInt("responseCode");
			} else {
				response.body().close();
			}
		} catch (Exception e) {
		}
		// Runs whatever the outcome, before any result runnable is posted.
		if (submitListener.owner.activity.waitingDialog != null
				&& submitListener.owner.activity.waitingDialog.isShowing()) {
			submitListener.owner.activity.waitingDialog.dismiss();
			submitListener.owner.activity.waitingDialog = null;
		}
		if (responseCode == ResponseCode.OK) {
			// resultJson is non-null here because responseCode only changes after the body has
			// parsed; chkInTime defaults to 0 when absent.
			long checkInTime = resultJson.optLong("chkInTime", 0);
			submitListener.owner.activity.runOnUiThread(new CardSwipeResultRunnable(
					this, checkInTime, photos));
		} else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
			// ndRstOffDb defaults to false and tells AsyncFlagSetterTask whether the offline
			// database needs resetting.
			boolean resetOfflineDatabase = resultJson.optBoolean("ndRstOffDb", false);
			submitListener.owner.activity.runOnUiThread(new AsyncFlagSetterTask(this, resetOfflineDatabase));
		} else if (ResponseCode.INVALID_REAL_TIME != responseCode) {
			// This also covers the initial IO_ERROR, so network failures show the refresh failure;
			// INVALID_REAL_TIME is the only code that posts nothing.
			submitListener.owner.activity.runOnUiThread(
					new RefreshFailedRunnable(this));
		}
	}

}
