/*
 * Turns location results for a check-in/out field into a JSON text value on the field's first
 * attribute, saves that attribute through the activity's ORM DAO, and then refreshes the field's
 * text view on the UI thread. onLocation stores the fix on the activity, cancels further location
 * requests and builds a record with time, coordinates, provider, accuracy, distance to the
 * customer and address. When no new record exists, onFinish and onLocation can reuse the stored
 * record if the network is available and its crTm is at most 15 minutes old. Both callbacks end by
 * posting a runnable that dismisses the loading dialog.
 */
package com.zalronix.remotemanager;

import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.util.LocationCallback;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Calendar;

import org.json.JSONObject;

class CheckinLocationListener implements LocationCallback {

	final VisitActivity activity;
	final VisitFieldItem holder;
	final TextView textView;

	CheckinLocationListener(VisitActivity activity, VisitFieldItem holder,
			TextView textView) {
		this.activity = activity;
		this.holder = holder;
		this.textView = textView;
	}

	@Override
	public void onFinish() {
		// Stays null unless the stored record qualifies for reuse; in that case nothing is saved,
		// but the view is still refreshed below.
		JSONObject lastSucceed = null;
		if (BaseActivity.isNetworkAvailable()) {
			String result = this.holder.attrs.get(0).getTextValue();
			if (result != null && !result.isEmpty()) {
				long now = Calendar.getInstance(
						ConfigurationConstants.DEFAULT_TIME_ZONE)
						.getTimeInMillis();
				try {
					JSONObject obj = new JSONObject(result);
					// 15 * 60 * 1000 = 900000 ms. Example: a stored crTm 10 minutes old gives
					// 600000, so the record is reused with crTm restamped to now. A parse failure
					// or a missing crTm key skips reuse silently.
					if (now - obj.getLong("crTm") <= 15 * 60 * 1000) {
						obj.put("crTm", now);
						lastSucceed = obj;
					}
				} catch (Exception ignored) {
				}
			}
		}

		if (lastSucceed != null) {
			this.holder.attrs.get(0).setTextValue(lastSucceed.toString());

			try {
				Dao<VisitationAttributeTable, Long> dao = this.activity
						.getDatabaseHelper().getDao(
								VisitationAttributeTable.class);
				// createOrUpdate writes the row whether or not it already exists. A failure is
				// logged twice, first the exception and then a tagged message, and the UI refresh
				// still runs.
				dao.createOrUpdate(this.holder.attrs.get(0));
			} catch (Exception e) {
				LoggerManager.getInstance().getErrorLogger().log(e);
				LoggerManager
						.getInstance()
						.getErrorLogger()
						.log(this.activity.logTag
								+ " save checkin/out result fail, err="
								+ e.toString());
			}
		}

		this.activity.runOnUiThread(new RefreshStatusTask(this));
	}

	@Override
	public void onTick(long seconds) {
		// DO NOTHING
	}

	@Override
	public void onLocation(AMapLocation location) {
		// The coordinates go onto the activity before the location request is cancelled and before
		// any JSON is built, so they are kept even if building fails.
		this.activity.latitude = location.getLatitude();
		this.activity.longitude = location.getLongitude();

		this.activity.locationHelper.cancelLocation();
		JSONObject result = null;

		try {
			result = new JSONObject();
			result.put("crTm", location.getTime());
			result.put("latitude", location.getLatitude());
			result.put("longitude", location.getLongitude());
			result.put("provider", location.getProvider());
			result.put("accuracy", location.getAccuracy());
			// Distance is 0 when either customer coordinate is at most 1.0, e.g. a customer at
			// (0.0, 0.0). Otherwise it is AMapUtils' straight-line distance between the customer
			// and the fix.
			result.put(
					"distance",
					this.activity.customer.getLatitude() <= 1.0
							|| this.activity.customer.getLongitude() <= 1.0 ? 0
							: AMapUtils.calculateLineDistance(new LatLng(
									this.activity.customer.getLatitude(),
									this.activity.customer.getLongitude()),
									new LatLng(location.getLatitude(),
											location.getLongitude())));
			result.put("address", location.getAddress());
		} catch (Exception ignored) {
		}

		// The fallback runs only while result is still null, that is, when the JSONObject itself
		// was not created. It uses the same 15-minute reuse rule as onFinish.
		if (result == null && BaseActivity.isNetworkAvailable()) {
			String lastSucceed = this.holder.attrs.get(0).getTextValue();
			if (lastSucceed != null && !lastSucceed.isEmpty()) {
				long now = Calendar.getInstance(
						ConfigurationConstants.DEFAULT_TIME_ZONE)
						.getTimeInMillis();

				try {
					JSONObject obj = new JSONObject(lastSucceed);
					if (now - obj.getLong("crTm") <= 15 * 60 * 1000) {
						obj.put("crTm", now);
						result = obj;
					}
				} catch (Exception ignored) {
				}
			}
		}

		if (result != null) {
			this.holder.attrs.get(0).setTextValue(result.toString());

			try {
				Dao<VisitationAttributeTable, Long> dao = this.activity
						.getDatabaseHelper().getDao(
								VisitationAttributeTable.class);
				dao.createOrUpdate(this.holder.attrs.get(0));
			} catch (Exception e) {
				LoggerManager.getInstance().getErrorLogger().log(e);
				LoggerManager
						.getInstance()
						.getErrorLogger()
						.log(this.activity.logTag
								+ " save checkin/out result fail, err="
								+ e.toString());
			}
		}

		// RefreshStatusRunnable here and RefreshStatusTask in onFinish carry out the same steps on
		// the UI thread.
		this.activity.runOnUiThread(new RefreshStatusRunnable(this));
	}

}
