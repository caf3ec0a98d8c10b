/*
 * Base activity for the app's screens, with static helpers used elsewhere in the app. Instance
 * methods reach the offline database and the current user through the AccountManager singleton, so
 * they rely on an account being registered. logout tears that state down and restarts at
 * SplashActivity. backupRuntimeRecords writes customer, order and visitation rows whose
 * operationType is not NONE to JSON files and zips them to one fixed archive path.
 * uploadBackupToOss later sends that archive to object storage after the server signs the request,
 * and deletes it only on success. Lifecycle overrides write to the action log, and onResume also
 * stops the daemon sync thread.
 */
package com.zalronix.remotemanager;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.UserPreferenceTypeEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.microrbac.MicroSubject;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.RoleInOrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.UserPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.DaemonAlarmService;
import com.zalronix.remotemanager.util.DataSyncManager;
import com.zalronix.remotemanager.util.FileCompressor;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.util.ServerTimeClient;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.obvivia.sdk.core.OssException;
import com.obvivia.request.OssUploader;
import com.obvivia.util.MimeTypes;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
	
	/**
	 * Simple name of the runtime subclass, so each screen logs under its own name; QueryInitTask
	 * also uses it in error messages.
	 */
	public final String logTag = this.getClass().getSimpleName();
	
	/**
	 * The archive always goes to one fixed path under the SD card path, which lets
	 * uploadBackupToOss find what backupRuntimeRecords wrote.
	 */
	private static String getBackupZipPath() {
		return MainApplication.getSdCardPath() + "/backup_runtime_records.zip";
	}
	
	/**
	 * Sizes a ListView to fit all its rows by measuring every row and adding the dividers between
	 * them. With no adapter the layout is left unchanged. Example: 3 rows of 40 px with a 2 px
	 * divider give 120 + 2 * 2 = 124 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); ++i) {
				View listItem = listAdapter.getView(i, null, listView);
				// A MeasureSpec of 0 is UNSPECIFIED, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// n rows have n - 1 dividers between them.
			params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Each table is handled in its own try block, so a failure in one table does not stop the
	 * others from being backed up. Every JSON file has the form {version, rcdLst}.
	 */
	public static void backupRuntimeRecords(OfflineDbHelper dbHelper) {
		try {
			// API version from the manifest meta-data, stamped into every backup file.
			final String apiVersion = MainApplication.getMetaData().getString("com.zalronix.api.ver");
			final String dirPath = MainApplication.getSdCardPath();
			ArrayList<String> filePathArray = new ArrayList<String>();
			try {
				QueryBuilder<CustomerTable, Long> queryCustomerBuilder = dbHelper.<CustomerTable, Long>getCachedDao(CustomerTable.class).queryBuilder();
				// Only rows whose operationType is not NONE are backed up.
				queryCustomerBuilder.where().ne("operationType", OperationTypeEnum.NONE);
				List<CustomerTable> customers = dbHelper.getCachedDao(CustomerTable.class).query(queryCustomerBuilder.prepare());
				if ((customers != null) && !customers.isEmpty()) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("version", apiVersion);
					JSONArray customerArray = new JSONArray();
					for (CustomerTable customer : customers) {
						// A record that fails to map is logged and left out; the rest of the table
						// is still written.
						try {
							JSONObject customerJson = TableJsonMapper.customerToJson(customer, dbHelper);
							customerArray.put(customerJson);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					jsonObj.put("rcdLst", customerArray);
					
					// The name comes from the lowercased class name, e.g.
					// backup_customertable.json.
					File file = new File(dirPath, "backup_" + CustomerTable.class.getSimpleName().toLowerCase() + ".json");  
					FileOutputStream fout = new FileOutputStream(file);
					// The finally block closes the stream even if the write throws. getBytes uses
					// the platform default charset.
					try {
						fout.write(jsonObj.toString().getBytes());
					} finally {
						fout.close();
					}
					// Only files that were actually written go into the archive list.
					filePathArray.add(file.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				QueryBuilder<OrderTable, Long> queryOrderBuilder = dbHelper.<OrderTable, Long>getCachedDao(OrderTable.class).queryBuilder();
				queryOrderBuilder.where().ne("operationType", OperationTypeEnum.NONE);
				List<OrderTable> orders = dbHelper.getCachedDao(OrderTable.class).query(queryOrderBuilder.prepare());
				if ((orders != null) && !orders.isEmpty()) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("version", apiVersion);
					JSONArray orderArray = new JSONArray();
					for (OrderTable order : orders) {
						try {
							JSONObject orderJson = TableJsonMapper.orderToJson(order);
							orderArray.put(orderJson);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					jsonObj.put("rcdLst", orderArray);
					
					File file = new File(dirPath, "backup_" + OrderTable.class.getSimpleName().toLowerCase() + ".json");  
					FileOutputStream fout = new FileOutputStream(file);
					try {
						fout.write(jsonObj.toString().getBytes());
					} finally {
						fout.close();
					}
					filePathArray.add(file.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				QueryBuilder<VisitationTable, Long> queryVisitationBuilder = dbHelper.<VisitationTable, Long>getCachedDao(VisitationTable.class).queryBuilder();
				queryVisitationBuilder.where().ne("operationType", OperationTypeEnum.NONE);
				List<VisitationTable> visitations = dbHelper.getCachedDao(VisitationTable.class).query(queryVisitationBuilder.prepare());
				if ((visitations != null) && !visitations.isEmpty()) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("version", apiVersion);
					JSONArray visitationArray = new JSONArray();
					for (VisitationTable visitation : visitations) {
						try {
							JSONObject visitationJson = TableJsonMapper.visitationToJson(visitation, dbHelper);
							visitationArray.put(visitationJson);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					jsonObj.put("rcdLst", visitationArray);
					
					File file = new File(dirPath, "backup_" + VisitationTable.class.getSimpleName().toLowerCase() + ".json");  
					FileOutputStream fout = new FileOutputStream(file);
					try {
						fout.write(jsonObj.toString().getBytes());
					} finally {
						fout.close();
					}
					filePathArray.add(file.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// If no table had rows, no archive is made and any existing archive is left as it is.
			if (!filePathArray.isEmpty()) {
				String zipFilePath = getBackupZipPath();

				File zipFile = new File(zipFilePath);
				if (zipFile.exists()) {
					// keep the previous archive by packing it into the new one
					String newName = dirPath + "/backup_runtime_records_old.zip";
					zipFile.renameTo(new File(newName));
					filePathArray.add(newName);
				}
				
				FileCompressor c = new FileCompressor(filePathArray.toArray(new String[filePathArray.size()]), 
						zipFilePath);
				c.compress();

				// This deletes every input, including the renamed old archive, so only the new
				// archive remains. If compress throws, control jumps to the outer catch and the
				// inputs stay on disk.
				for (String filePath : filePathArray) {
					new File(filePath).delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the backup archive in two steps. First it builds signing params locally and posts
	 * their Authorization value, with the account token, to the server. It then replaces that
	 * value with the returned signature and uploads the file. Failures are logged and the archive
	 * is kept, so the next backup packs it in as the old archive.
	 */
	public static void uploadBackupToOss(String tag) {
		try {
			final String backupZipPath = getBackupZipPath();
			
			File zipFile = new File(backupZipPath);
			if (zipFile.exists()) {
				// Server time is used for the signing date when ServerTimeClient returns a
				// positive value; otherwise the device clock is used.
				Calendar currentCalendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
				long currentTimestamp = ServerTimeClient.getServerTime();
				if (currentTimestamp > 0) {
					currentCalendar.setTimeInMillis(currentTimestamp);
				}
				
				SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				
				// The name's timestamp comes from the device clock and has 14 digits, year through
				// second. For example, tag u1 gives backup_runtime_records_u1_ followed by those
				// digits and .zip.
				final String updateTimestamp = timestampFormat.format(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTime());
				final String sourceFileName = "backup_runtime_records_" + tag + "_" + updateTimestamp + ".zip";
	
				
				// This first uploader only produces the signing params. The object key is under
				// the enterprise/ prefix, and the MIME type is taken from the .zip name.
				OssUploader uploader = new OssUploader("example-report", 
						"enterprise/" + sourceFileName,
						MimeTypes.getMimeType(sourceFileName));

				JSONObject signJson = uploader.createSignParams(currentCalendar.getTime());
				String oriSig = signJson.getString("Authorization");
				
				HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
						.scheme("https")
						.host("enterprise.example").port(443)
						.addPathSegment("Authenticator")
						.addPathSegment("ossSign");

				// The original signature is sent as a one-element JSON array in the json form
				// field, with the token in access.
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(oriSig);

				FormEncodingBuilder formBuilder = new FormEncodingBuilder()
						.add("access", AccountManager.getInstance().getToken())
						.add("json", jsonArray.toString());
				
				Request request = new Request.Builder()
						.url(urlBuilder.build()).post(formBuilder.build())
						.build();

				try {
					// execute is synchronous and blocks the calling thread; Android does not allow
					// this network call on the main thread.
					Response response = MainApplication.getHttpClient().newCall(request).execute();
					
					if (response.isSuccessful()) {
						String responseData = response.body().string();
						
						JSONObject json = new JSONObject(responseData);
						int responseCode = json.getInt("responseCode");
						// Only an OK responseCode leads to an upload; any other code leaves the
						// archive in place.
						if (responseCode == ResponseCode.OK) {
							JSONArray sigArray = json.getJSONArray("signature");
							// The first element of the returned signature array replaces the local
							// Authorization value.
							String sig = sigArray.getString(0);
							signJson.put("Authorization", sig);
							
							// The second uploader takes the signed params, the local archive path
							// and two timeouts of one and five minutes.
							uploader = new OssUploader(signJson, backupZipPath, 1000 * 60, 1000 * 60 * 5);
							String result = uploader.upload();
							// A null or empty result is turned into an exception, which the catch
							// below logs, so the archive is not deleted.
							if ((result == null) || result.isEmpty()) {
								throw new OssException("put backup file to oss has no md5 returned");
							}
							
							// Deletion happens only after a confirmed upload, so the next backup
							// starts a fresh archive instead of packing this one as the old
							// archive.
							zipFile.delete();
						}
					} else {
						// On a non-2xx status the body is closed to release the connection; on
						// success, string() has already consumed it.
						response.body().close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					LoggerManager.getInstance().getErrorLogger().logException(e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerManager.getInstance().getErrorLogger().logException(e);
		}
	}

	/**
	 * Returns true if either the mobile or the wifi network is connected or connecting. A null
	 * NetworkInfo, as on a device without that radio, counts as not connected. Other network types
	 * are not checked.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager)MainApplication.getAppContext().
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return (((mobileInfo != null) && mobileInfo.isConnectedOrConnecting()) || 
				((wifiInfo != null) && wifiInfo.isConnectedOrConnecting()));
	}
	
	/**
	 * Checks only the GPS provider; network-based location is not considered.
	 */
	public static boolean isGpsEnabled() {
		LocationManager locationManager = (LocationManager) MainApplication.getAppContext()
				.getSystemService(Context.LOCATION_SERVICE);
		
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		}
		
		return false;
	}
	
	public int dpToPx(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 10.3 dp
		// gives 20.6 + 0.5 = 21.1, which becomes 21.
		return (int) (metrics.density * dp + 0.5f);
	}

	/**
	 * If the current user holds the permission in their own organization, returns enabled users
	 * who meet two conditions. Each must have an enabled role with roleId above 2 in a direct,
	 * enabled child organization, and must also be owned by one of those child organizations.
	 * Returns null when the permission is denied or a query fails, and may return an empty list
	 * when nothing matches.
	 */
	protected List<UserTable> getUsersWithPermission(UserTable currentUser, PermissionResourceEnum resourceName, 
			PermissionActionEnum actionName) {
		try {
			MicroSubject micSubject = MicroSecurityManager.getInstance().getSubject(currentUser.getId());
			MicroResource microResource = new MicroResource(resourceName.getName(), 2, 1);
			
			MicroPermission microPermission = new MicroPermission(microResource, actionName.getName());
			if (micSubject.isPermittedInOrganization(currentUser.getOwnerOrganization().getId(), microPermission)) {
				// Selecting only id lets this builder serve as an IN subquery. Matching on parent
				// finds only direct children, not deeper descendants.
				QueryBuilder<OrganizationTable, Integer> subOrgBuilder = getDatabaseHelper().<OrganizationTable, Integer>getCachedDao(OrganizationTable.class).queryBuilder().selectColumns("id");
				Where<OrganizationTable, Integer> subOrgExp = subOrgBuilder.where();
				subOrgExp.eq("disabled", false);
				subOrgExp.and();
				subOrgExp.isNotNull("parent");
				subOrgExp.and();
				subOrgExp.eq("parent", currentUser.getOwnerOrganization());
				
				// Selecting only userId lets the user query test membership with IN.
				QueryBuilder<RoleInOrganizationTable, Integer> roleInOrgBuilder = getDatabaseHelper().<RoleInOrganizationTable, Integer>getCachedDao(RoleInOrganizationTable.class).queryBuilder().selectColumns("userId");
				Where<RoleInOrganizationTable, Integer> roleInOrgExp = roleInOrgBuilder.where();
				roleInOrgExp.eq("disabled", false);
				roleInOrgExp.and();
				roleInOrgExp.gt("roleId", 2);
				roleInOrgExp.and();
				roleInOrgExp.in("organizationId", subOrgBuilder);

				
				QueryBuilder<UserTable, Integer> userBuilder = getDatabaseHelper().<UserTable, Integer>getCachedDao(UserTable.class).queryBuilder();
				Where<UserTable, Integer> exp = userBuilder.where();
				exp.eq("disabled", false);
				exp.and();
				exp.in("id", roleInOrgBuilder);
				exp.and();
				exp.in("ownerOrganization", subOrgBuilder);
				
				return userBuilder.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Goes through runOnUiThread, so it can be called from background threads such as the query
	 * load tasks.
	 */
	public void showToast(String info, int duration) {
		runOnUiThread(new ToastRunnable(this, info, duration));
	}
	
	/**
	 * Returns the user's enabled preferences of the given type, newest id first. Returns null if
	 * the query throws, and an empty list if there are none.
	 */
	protected List<UserPreferenceTable> getUserPreferences(UserTable user, UserPreferenceTypeEnum type) {
		List<UserPreferenceTable> preferences = null;
		
		try {
			QueryBuilder<UserPreferenceTable, Long> prBuilder = getDatabaseHelper().<UserPreferenceTable, Long>getCachedDao(UserPreferenceTable.class).queryBuilder()
					.orderBy("id", false);
			Where<UserPreferenceTable, Long> exp = prBuilder.where();
			exp.eq("disabled", false);
			exp.and();
			exp.eq("user", user);
			exp.and();
			exp.eq("type", type);

			preferences = prBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return preferences;
	}
	
	public void showToast(String info) {
		// Defaults to the long toast duration.
		showToast(info, Toast.LENGTH_LONG);
	}

	/**
	 * The order matters. The backup reads through the current account's database helper, so it
	 * runs before unregister. The account name is captured before unregister because the later
	 * sync needs it. The customized config version and its stored preference are cleared for the
	 * next login.
	 */
	protected void logout(boolean keepCache) {
		try {
			if (keepCache) {
				backupRuntimeRecords(AccountManager.getInstance().getDbHelper());
			}
			
			final String userDir = AccountManager.getInstance().getAccount();
			AccountManager.getInstance().unregister();
			
			CustomizedConfigurationAccessManager.getInstance().setVersion(0L);
			MainApplication.getPrefs().edit().remove("customizedConfig").commit();

			if (keepCache) {
				DataSyncManager.syncDatabase(OfflineDbHelper.getUserDir(userDir));
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			LoggerManager.getInstance().getErrorLogger().logException(e);
		}
		
		// The splash screen opens even if the steps above threw. NEW_TASK with CLEAR_TASK empties
		// the back stack, so Back cannot return to a logged-in screen.
		final Intent intent = new Intent(this, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	public OfflineDbHelper getDatabaseHelper() {
		return AccountManager.getInstance().getDbHelper();
	}
	
	protected Context getContext() {
		return this;
	}
	
	public UserTable getCurrentUser() {
		return AccountManager.getInstance().getCurrentUser();
	}

	/**
	 * Logs out without a backup or database sync.
	 */
	protected void quickLogout() {
		logout(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The SD fallback is forced first, and the action log is written only when an SD card path
		// is available.
		MainApplication.forceSdCardFallback();
		if (MainApplication.getSdCardPath() != null) {
			LoggerManager.getInstance().getActionLogger().log(this.getClass().getSimpleName() + " onCreate()");
		}
	}
	
	@Override
	protected void onDestroy() {
		// Logs before super.onDestroy, without the SD path check that onCreate and onResume make.
		LoggerManager.getInstance().getActionLogger().log(this.getClass().getSimpleName() + " onDestroy()");
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LoggerManager.getInstance().getActionLogger().log(this.getClass().getSimpleName() + " onPause()");
	}
	
	@Override
	protected void onResume() {
		Log.e(logTag, "onResume enter");
		super.onResume();
		if (MainApplication.getSdCardPath() != null) {
			LoggerManager.getInstance().getActionLogger().log(this.getClass().getSimpleName() + " onResume()");
		}
		
		// When a layout shows the back arrow, the whole title row becomes the back target, not
		// just the arrow.
		ImageView ivBack = (ImageView)findViewById(R.id.ivBack);
		if ((ivBack != null) && (ivBack.getVisibility() == View.VISIBLE)) {
			findViewById(R.id.llActivityTitle).setOnClickListener(new BackClickListener(this));
		}
		// Every time any screen resumes, the background sync thread is stopped.
		DaemonAlarmService.stopSyncThread();
		
		Log.e(logTag, "onResume leave");
	}
}
