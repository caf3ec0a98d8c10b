package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.zalronix.remotemanager.common.CommunicationJsonKey;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.microrbac.MicroSubject;
import com.zalronix.remotemanager.common.offlinedb.ClientTableInfo;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * Home screen, opened after login and at start when an account is saved. It fills the offline
 * database when the account has none yet or the server holds a newer personal database, shows the
 * enabled modules as a grid ("daily work") and, for managers, a second panel with the statistic
 * summary and the statistic entries ("management").
 */
public class HomeActivity extends BaseActivity {

	ScrollView dailyWorkScroll;
	ScrollView managementScroll;
	LinearLayout flipperBar;
	TextView dailyWorkTab;
	TextView managementTab;
	int selectedColor;
	int unselectedColor;

	LinearLayout summaryLayout;
	LinearLayout summaryContainer;

	LinearLayout visitStatisticLayout;
	LinearLayout orderStatisticLayout;
	LinearLayout proInOrderStatisticLayout;
	LinearLayout proInSaleReportStatisticLayout;
	LinearLayout userTrackLayout;
	LinearLayout userStatisticLayout;
	LinearLayout storeFrontStatisticLayout;

	/** Notice, daily report, new comment and task assignment tiles, set by the grid builder. */
	HomeMenuItem sectionOne;
	HomeMenuItem sectionTwo;
	HomeMenuItem sectionThree;
	HomeMenuItem sectionFour;

	WaitingDialog loadingDialog;
	/** The statistic summary worker; cleared when the screen goes away. */
	Thread workerThread;
	List<OrganizationGroup> items;

	private GestureDetector gestureDetector;
	/** Set once the start check of the offline database is done; later resumes reload the home. */
	private volatile boolean databaseChecked;
	private boolean gpsPromptShown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);

		dailyWorkScroll = (ScrollView) findViewById(R.id.svDailyWork);
		managementScroll = (ScrollView) findViewById(R.id.svManagement);
		flipperBar = (LinearLayout) findViewById(R.id.llFlipperBar);
		dailyWorkTab = (TextView) findViewById(R.id.tvDailyWork);
		managementTab = (TextView) findViewById(R.id.tvManagement);
		summaryLayout = (LinearLayout) findViewById(R.id.llSummary);
		summaryContainer = (LinearLayout) findViewById(R.id.llSummaryContainer);
		visitStatisticLayout = (LinearLayout) findViewById(R.id.llVisitStatistic);
		orderStatisticLayout = (LinearLayout) findViewById(R.id.llOrderStatistic);
		proInOrderStatisticLayout = (LinearLayout) findViewById(R.id.llProInOrderStatistic);
		proInSaleReportStatisticLayout = (LinearLayout) findViewById(R.id.llProInSaleReportStatistic);
		userTrackLayout = (LinearLayout) findViewById(R.id.llUserTrack);
		userStatisticLayout = (LinearLayout) findViewById(R.id.llUserStatistic);
		storeFrontStatisticLayout = (LinearLayout) findViewById(R.id.llStoreFrontStatistic);

		dailyWorkTab.setOnClickListener(new ClosePanelClickListener(this));
		managementTab.setOnClickListener(new PanelToggleClickListener(this));
		findViewById(R.id.btnRefresh).setOnClickListener(new DataRefreshClickListener(this));
		findViewById(R.id.tvVisitStatistic).setOnClickListener(new VisitStatisticClickListener(this));
		findViewById(R.id.tvSuoDingVisitStatistic).setOnClickListener(new OpenVisitStatisticClickListener(this));
		findViewById(R.id.llOrderStatistic).setOnClickListener(new OrderStatisticClickListener(this));
		findViewById(R.id.llProInOrderStatistic).setOnClickListener(new ProductInOrderClickListener(this));
		findViewById(R.id.llProInSaleReportStatistic).setOnClickListener(new ProductInSaleReportClickListener(this));
		findViewById(R.id.llUserTrack).setOnClickListener(new UserTrackClickListener(this));
		findViewById(R.id.llUserStatistic).setOnClickListener(new UserStatisticClickListener(this));
		findViewById(R.id.llStoreFrontStatistic).setOnClickListener(new StoreFrontStatisticClickListener(this));
		findViewById(R.id.llAttendanceStatistic).setOnClickListener(new OpenAttendanceStatisticListener(this));
		gestureDetector = new GestureDetector(this, new PanelSwipeGestureListener(this));

		loadingDialog = new WaitingDialog(this, "正在加载数据，请稍候");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkDatabase();
				databaseChecked = true;
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!databaseChecked || getDatabaseHelper() == null) {
			return;
		}
		// tables the push service flagged are pulled first; otherwise only the home is rebuilt
		String pushedTables = MainApplication.getPrefs().getString("pushNotifiedTables2Update", null);
		if (pushedTables != null && isNetworkAvailable()) {
			new Thread(new PushNotifiedTablesTask(this, pushedTables)).start();
		} else {
			new Thread(new ReloadHomeTask(this)).start();
		}
	}

	@Override
	protected void onDestroy() {
		workerThread = null;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Asks the server for the version of the account's personal database. Without an offline
	 * database, without a stored version or with a lower one the personal database is downloaded
	 * again (InitDatabaseTask); otherwise the home is shown from the local data, also when the
	 * server cannot be reached.
	 */
	private void checkDatabase() {
		String account = AccountManager.getInstance().getAccount();
		String versionKey = account + "personalDbVer";
		long serverVersion = -1L;
		if (isNetworkAvailable()) {
			try {
				HttpUrl url = new HttpUrl.Builder().scheme("https").host("server.example").port(443).addPathSegment("Resource")
						.addPathSegment("getOfflineTablesLatestVersion").addQueryParameter("access", AccountManager.getInstance().getToken()).build();
				Response response = MainApplication.getHttpClient().newCall(new Request.Builder().url(url).build()).execute();
				if (response.isSuccessful()) {
					JSONObject result = new JSONObject(response.body().string());
					int code = result.getInt("responseCode");
					if (ResponseCode.OK == code) {
						serverVersion = result.optLong(CommunicationJsonKey.KEY_DATABASE_VERSION, 0L);
					} else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == code) {
						final boolean resetOfflineDb = result.optBoolean("ndRstOffDb", false);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								logout(resetOfflineDb);
							}
						});
						return;
					}
				} else {
					response.body().close();
				}
			} catch (Exception e) {
				LoggerManager.getInstance().getErrorLogger().log(e);
				LoggerManager.getInstance().getErrorLogger().log(logTag + " get personal db version fail, err=" + e.toString());
			}
		}
		OfflineDbHelper dbHelper = getDatabaseHelper();
		if (serverVersion < 0L) {
			if (null == dbHelper) {
				runOnUiThread(new DismissDialogTask(this));
				return;
			}
		} else if (null == dbHelper || !MainApplication.getPrefs().contains(versionKey)
				|| MainApplication.getPrefs().getLong(versionKey, 0L) < serverVersion) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null) {
						loadingDialog.setMessage("正在初始化数据，请稍候");
					}
				}
			});
			new InitDatabaseTask(this, serverVersion).run();
			return;
		}
		CustomizedConfigurationAccessManager.reload(getDatabaseHelper());
		updateModuleVisibility();
	}

	/**
	 * Creates the ORMLite tables the client knows but the imported database lacks: the offline data
	 * tables, and the tables the client writes beside them (synced versions, comments, and the
	 * records that arrive inside visits, exhibitions, product inspections and visit plans).
	 */
	void createTables() {
		Class<?>[] otherTables = {VersionItemTable.class, CommentTable.class, VisitationAttributeTable.class, ExhibitionTable.class,
				ExhibitionAttributeTable.class, ProductInspectionTable.class, ProductInspectionAttributeTable.class, VisitPlanCustomerTable.class};
		try {
			OfflineDbHelper dbHelper = getDatabaseHelper();
			for (Class<?> clazz : ClientTableInfo.OFFLINE_DATA_TABLE_CLASSES) {
				TableUtils.createTableIfNotExists(dbHelper.getConnectionSource(), clazz);
			}
			for (Class<?> clazz : otherTables) {
				TableUtils.createTableIfNotExists(dbHelper.getConnectionSource(), clazz);
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(logTag + " create tables fail, err=" + e.toString());
		}
	}

	/**
	 * Rebuilds the module grid, shows the management entries the user's permissions allow and
	 * updates the unread counts. Callable from any thread; the views change on the UI thread.
	 */
	void updateModuleVisibility() {
		runOnUiThread(new HomeWorkGridBuilder(this));
		boolean manager = false;
		if (isPermittedOnOthers(PermissionResourceEnum.VISITATION)) {
			runOnUiThread(new ShowVisitStatisticRunnable(this));
			manager = true;
		}
		if (isPermittedOnOthers(PermissionResourceEnum.ORDER)) {
			runOnUiThread(new ShowOrderStatisticRunnable(this));
			manager = true;
		}
		if (isPermittedOnOthers(PermissionResourceEnum.SALE_AMOUNT_REPORT)) {
			runOnUiThread(new ShowSaleReportStatisticRunnable(this));
			manager = true;
		}
		if (isPermittedOnOthers(PermissionResourceEnum.TRACK)) {
			runOnUiThread(new ShowUserTrackRunnable(this));
			manager = true;
		}
		runOnUiThread(new FlipperBarVisibilityTask(this, manager));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		});
		updateUnreadCounts();
	}

	/**
	 * Whether the current user may read other users' records of the resource in some organization,
	 * which makes the user a manager of that kind of data.
	 */
	private boolean isPermittedOnOthers(PermissionResourceEnum resourceName) {
		try {
			UserTable user = getCurrentUser();
			if (null == user) {
				return false;
			}
			MicroSubject subject = MicroSecurityManager.getInstance().getSubject(user.getId());
			MicroResource resource = new MicroResource(resourceName.getName(), 2, 1);
			Collection<Long> organizations = subject.getPermittedOrganizations(new MicroPermission(resource, PermissionActionEnum.READ.getName()));
			return organizations != null && !organizations.isEmpty();
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			return false;
		}
	}

	/**
	 * Counts the unread notices, received daily reports and assigned tasks and looks for unread
	 * comments, then shows them on their tiles.
	 */
	private void updateUnreadCounts() {
		OfflineDbHelper dbHelper = getDatabaseHelper();
		UserTable user = getCurrentUser();
		if (null == dbHelper || null == user) {
			return;
		}
		try {
			QueryBuilder<NoticeTable, Long> noticeBuilder = dbHelper.<NoticeTable, Long>getCachedDao(NoticeTable.class).queryBuilder();
			Where<NoticeTable, Long> noticeWhere = noticeBuilder.where();
			noticeWhere.eq(NoticeTable.FIELD_NAME_READ, false);
			noticeWhere.and();
			noticeWhere.eq(NoticeTable.FIELD_NAME_DISABLED, false);
			noticeWhere.and();
			noticeWhere.ne(NoticeTable.FIELD_NAME_CREATOR, user);
			long notices = noticeBuilder.countOf();
			runOnUiThread(notices > 0 ? new NoticeCountUpdater(this, notices) : new NoticeTextResetter(this));

			QueryBuilder<DailyReportTable, Long> reportBuilder = dbHelper.<DailyReportTable, Long>getCachedDao(DailyReportTable.class).queryBuilder();
			Where<DailyReportTable, Long> reportWhere = reportBuilder.where();
			reportWhere.eq(DailyReportTable.FIELD_NAME_READ_TIME, 0);
			reportWhere.and();
			reportWhere.eq(DailyReportTable.FIELD_NAME_DISABLED, false);
			reportWhere.and();
			reportWhere.ne(DailyReportTable.FIELD_NAME_CREATOR, user);
			long reports = reportBuilder.countOf();
			runOnUiThread(reports > 0 ? new DailyReportCountUpdater(this, reports) : new DailyReportTextResetter(this));

			QueryBuilder<TaskAssignmentTable, Long> taskBuilder = dbHelper.<TaskAssignmentTable, Long>getCachedDao(TaskAssignmentTable.class).queryBuilder();
			Where<TaskAssignmentTable, Long> taskWhere = taskBuilder.where();
			taskWhere.eq(TaskAssignmentTable.FIELD_NAME_ASSIGNEE_READ_TIME, 0);
			taskWhere.and();
			taskWhere.eq(TaskAssignmentTable.FIELD_NAME_DISABLED, false);
			taskWhere.and();
			taskWhere.eq(TaskAssignmentTable.FIELD_NAME_ASSIGNEE, user);
			long tasks = taskBuilder.countOf();
			runOnUiThread(tasks > 0 ? new TaskAssignmentCountUpdater(this, tasks) : new TaskAssignmentTextResetter(this));

			long comments = dbHelper.<CommentTable, Long>getCachedDao(CommentTable.class).queryBuilder().where()
					.eq(CommentTable.FIELD_NAME_READ, false).countOf();
			runOnUiThread(comments > 0 ? new NewCommentRedDotShower(this) : new NewCommentRedDotHider(this));
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(logTag + " count unread fail, err=" + e.toString());
		}
	}

	void showDailyWork() {
		managementScroll.setVisibility(View.GONE);
		dailyWorkScroll.setVisibility(View.VISIBLE);
		dailyWorkTab.setTextColor(selectedColor);
		managementTab.setTextColor(unselectedColor);
	}

	/**
	 * Shows the management panel and loads its statistic summary afresh.
	 */
	void showManagement() {
		dailyWorkScroll.setVisibility(View.GONE);
		managementScroll.setVisibility(View.VISIBLE);
		dailyWorkTab.setTextColor(unselectedColor);
		managementTab.setTextColor(selectedColor);
		workerThread = new Thread(new StatisticSummaryLoader(this));
		workerThread.start();
	}

	/**
	 * Adds the id of the node's organization and of every organization below it.
	 */
	void collectOrganizationIds(OrganizationNode node, List<Long> organizationIds) {
		organizationIds.add(node.organization.getId());
		for (OrganizationNode child : node.children) {
			collectOrganizationIds(child, organizationIds);
		}
	}

	void warnNoNetwork() {
		new DialogBuilder(getContext()).setTitle("网络未开启").setMessage("请先开启数据网络或Wifi。")
				.setPositiveButton("设置", new OpenWirelessSettingsConfirmListener(this))
				.setNegativeButton("取消", new HomeCancelDialogListener(this)).show();
	}

	void openAttendance() {
		if (!isNetworkAvailable()) {
			new DialogBuilder(getContext()).setTitle("网络未开启").setMessage("考勤需要网络，请先开启数据网络或Wifi。")
					.setPositiveButton("设置", new OpenWirelessSettingsOkListener(this))
					.setNegativeButton("取消", new HomeCloseDialogListener(this)).show();
		} else if (!promptGps()) {
			startActivity(new Intent(getContext(), AttendanceActivity.class));
		}
	}

	void openCheckIn() {
		if (!isNetworkAvailable()) {
			new DialogBuilder(getContext()).setTitle("网络未开启").setMessage("签到需要网络，请先开启数据网络或Wifi。")
					.setPositiveButton("设置", new OpenWirelessSettingsPromptListener(this))
					.setNegativeButton("取消", new HomeDismissAlertListener(this)).show();
		} else if (!promptGps()) {
			startActivity(new Intent(getContext(), CheckInActivity.class));
		}
	}

	void openMessages() {
		if (!isNetworkAvailable()) {
			new DialogBuilder(getContext()).setTitle("网络未开启").setMessage("通知需要网络，请先开启数据网络或Wifi。")
					.setPositiveButton("设置", new OpenWirelessSettingsListener5(this))
					.setNegativeButton("取消", new HomeHideDialogListener(this)).show();
		} else {
			startActivity(new Intent(getContext(), MessageListActivity.class));
		}
	}

	/**
	 * Asks once to switch GPS on when the device has it and it is off; returns whether it asked.
	 * After the prompt the screen opens on the next tap, with or without GPS.
	 */
	private boolean promptGps() {
		if (MainApplication.hasGpsFeature() && !isGpsEnabled() && !gpsPromptShown) {
			gpsPromptShown = true;
			new DialogBuilder(getContext()).setTitle("GPS未开启").setMessage("建议开启GPS，定位更精准。")
					.setPositiveButton("开启", new OpenLocationSettingsListener3(this))
					.setNegativeButton("忽略", new HomeIgnoreDialogListener(this)).show();
			return true;
		}
		return false;
	}
}
