/*
 * Activity that shows visit statistics for one organization over the half-open time range
 * [startTime, endTime). onCreate takes orgId, the range and the flags from saved state or intent
 * extras, and initViews shows the date range as text. onResume checks those values and, while
 * userStats is still null, shows a cancellable waiting dialog and starts a thread running
 * StatisticLoadTask2. onPause closes the dialog, interrupts that thread and sets loadThread to
 * null. The other methods do the data work off the UI thread: collectOrgIds walks the organization
 * tree, collectOrgStats and collectUserStats count visits in the local ORMLite database, and
 * syncVisits with fetchVisits pull visits from the server into that database.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拜访统计汇总页面
 */
public class VisitStatisticActivity extends BaseActivity {

	TextView descriptionView;
	LinearLayout listContainer;
	LinearLayout chartContainer;

	/**
	 * 查询组织
	 */
	long orgId;
	/**
	 * 开始时间
	 */
	long startTime;
	/**
	 * 结束时间
	 */
	long endTime;
	/**
	 * 是否忽略下属组织
	 */
	boolean ignoreSubOrg;
	/**
	 * 是否为首次统计
	 */
	boolean firstStatistic;
	/**
	 * 各个用户的统计结果
	 */
	List<VisitStatisticItem> userStats;
	/**
	 * 当前数据加载线程，为null表示停止加载数据
	 */
	Thread loadThread;
	/**
	 * 等待查询对话框
	 */
	WaitingDialog loadingDialog;

	/**
	 * 统计当前组织的下属个人拜访（含子组织）
	 *
	 * @param organizationId
	 *            被统计的组织ID
	 */
	VisitStatisticItem collectOrgStats(long organizationId) {
		// Both counts stay 0 when no enabled user or matching visit exists, or when a query throws
		// SQLException, which is only printed.
		VisitStatisticItem totalStats = new VisitStatisticItem(this);
		List<Long> orgIds = new ArrayList<Long>();
		try {
			// After this call orgIds holds organizationId and every enabled descendant, so the
			// counts cover the whole subtree.
			collectOrgIds(organizationId,
					orgIds,
					getDatabaseHelper().getCachedDao(OrganizationTable.class));
			// 查询辖区内的用户
			QueryBuilder<UserTable, Long> queryUser = getDatabaseHelper()
					.getTableDao(UserTable.class).queryBuilder();
			Where<UserTable, Long> whereCausesUser = queryUser.where();
			whereCausesUser.eq("disabled", false);
			whereCausesUser.and();
			// Only users that are not disabled and belong to one of the collected organizations
			// are counted.
			whereCausesUser.in("ownerOrganization", orgIds);
			List<UserTable> users = queryUser.query();
			if (users != null && !users.isEmpty()) {
				long[] userIds = new long[users.size()];
				int counter = 0;
				for (UserTable userTable : users) {
					userIds[counter++] = userTable.getId();
				}
				QueryBuilder<VisitationTable, Long> queryBuilder = getDatabaseHelper()
						.getTableDao(VisitationTable.class).queryBuilder()
						.orderBy("timeStampEnter", false);

				Where<VisitationTable, Long> whereCauses = queryBuilder.where();
				whereCauses.eq("disabled", false);
				whereCauses.and();
				// ge on startTime and lt on endTime make the range half-open, so a visit exactly
				// at endTime is left out.
				whereCauses.ge("timeStampEnter", startTime);
				whereCauses.and();
				whereCauses.lt("timeStampEnter", endTime);
				if (userIds != null) {
					List<Long> userIdList = new ArrayList<Long>();
					for (long userId : userIds) {
						userIdList.add(userId);
					}
					whereCauses.and();
					whereCauses
							.in("visitor", userIdList);
				}
				List<VisitationTable> visits = queryBuilder.query();
				if (visits != null && !visits.isEmpty()) {
					// visitCount counts every visit row; customerCount counts distinct customer
					// ids. For example, visits to customers 5, 5 and 7 give 3 visits and 2
					// customers.
					totalStats.visitCount = visits.size();

					List<Long> customers = new ArrayList<Long>();
					for (VisitationTable visitation : visits) {
						// Distinct customers are tracked with a list lookup, which scans the list
						// once per visit.
						if (!customers.contains(visitation.getCustomer().getId())) {
							customers.add(visitation.getCustomer().getId());
						}
					}
					totalStats.customerCount = customers.size();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return totalStats;
	}

	/**
	 * 统计组织中下属直销个人的拜访
	 * 
	 * @param organizationId
	 *            被统计的组织ID
	 */
	VisitStatisticItem collectUserStats(long organizationId) {
		// The returned total sums the per-user results; each user's own item is appended to the
		// userStats field, which must already be non-null.
		VisitStatisticItem totalStats = new VisitStatisticItem(this);

		try {
			QueryBuilder<UserTable, Long> queryUser = getDatabaseHelper()
					.getTableDao(UserTable.class).queryBuilder();
			Where<UserTable, Long> whereCausesUser = queryUser.where();
			whereCausesUser.eq("disabled", false);
			whereCausesUser.and();
			// Unlike collectOrgStats, only users directly in this organization are included, not
			// users in sub-organizations.
			whereCausesUser.eq("ownerOrganization", organizationId);
			List<UserTable> users = queryUser.query();
			if (users != null && !users.isEmpty()) {
				long[] userIds = new long[users.size()];
				int counter = 0;
				for (UserTable userTable : users) {
					userIds[counter++] = userTable.getId();
				}
				// 遍历查询每个人的拜访记录
				for (UserTable userTable : users) {
					QueryBuilder<VisitationTable, Long> queryBuilder = getDatabaseHelper()
							.getTableDao(VisitationTable.class).queryBuilder()
							.orderBy("timeStampEnter", false);

					Where<VisitationTable, Long> whereCauses = queryBuilder.where();
					whereCauses.eq("disabled", false);
					whereCauses.and();
					whereCauses.ge("timeStampEnter", startTime);
					whereCauses.and();
					whereCauses.lt("timeStampEnter", endTime);
					whereCauses.and();
					whereCauses
							.eq("visitor", userTable.getId());
					List<VisitationTable> visitations = queryBuilder.query();
					// A user with no visits in the range still gets an item with zero counts.
					if (visitations != null) {
						VisitStatisticItem userStats = new VisitStatisticItem(this);
						userStats.displayName = userTable.getName();
						userStats.userId = userTable.getId();
						// name holds the user's organization name, while displayName holds the
						// user's own name.
						userStats.name = userTable.getOwnerOrganization().getName();

						userStats.visitCount = visitations.size();
						List<Long> customers = new ArrayList<Long>();
						for (VisitationTable visitation : visitations) {
							if (!customers.contains(visitation.getCustomer().getId())) {
								customers.add(visitation.getCustomer().getId());
							}
						}
						userStats.customerCount = customers.size();
						// Each call appends to this.userStats, so calling it again without
						// clearing the list adds the users a second time.
						this.userStats.add(userStats);

						totalStats.visitCount += userStats.visitCount;
						// Customer counts are summed per user, so a customer visited by two users
						// counts twice here. For example, users A and B both visiting customer 5
						// give 2, where collectOrgStats would give 1.
						totalStats.customerCount += userStats.customerCount;
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return totalStats;
	}

	/**
	 * 取得组织树的所有组织ID
	 * 
	 * @param organizationId
	 *            父节点组织ID
	 * @param orgIds
	 *            查询到的组织ID列表
	 * @param orgDao
	 *            组织数据库访问对象
	 * @throws SQLException
	 */
	private void collectOrgIds(long organizationId, List<Long> orgIds,
			Dao<OrganizationTable, Long> orgDao) throws SQLException {
		// Depth-first pre-order: the node is added before its children. The parent links must form
		// a tree, since no visited set is kept.
		orgIds.add(organizationId);
		// Only the id column is selected, which is all the recursion needs.
		QueryBuilder<OrganizationTable, Long> queryOrg = orgDao.queryBuilder()
				.selectColumns("id");
		Where<OrganizationTable, Long> whereCausesOrg = queryOrg.where();
		whereCausesOrg.eq("parent",
				organizationId);
		whereCausesOrg.and();
		// Disabled organizations are skipped, and their whole subtree with them.
		whereCausesOrg.eq("disabled", false);
		List<OrganizationTable> organizations = queryOrg.query();
		if (organizations != null && !organizations.isEmpty()) {
			for (OrganizationTable organizationTable : organizations) {
				collectOrgIds(organizationTable.getId(), orgIds, orgDao);
			}
		}

	}

	/**
	 * 从服务器同步指定日期内的拜访
	 */
	final void syncVisits(final long _organizationId) {
		try {
			List<Long> orgIds = new ArrayList<Long>();
			// The same organization-subtree and enabled-user selection as collectOrgStats, so the
			// synced users match the users counted there.
			collectOrgIds(_organizationId,
					orgIds,
					getDatabaseHelper().getCachedDao(OrganizationTable.class));
			// 查询辖区内的用户
			QueryBuilder<UserTable, Long> queryUser = getDatabaseHelper()
					.getTableDao(UserTable.class).queryBuilder();
			Where<UserTable, Long> whereCausesUser = queryUser.where();
			whereCausesUser.eq("disabled", false);
			whereCausesUser.and();
			whereCausesUser.in("ownerOrganization", orgIds);
			List<UserTable> users = queryUser.query();
			// With no matching users no request is sent; the server time range comes from the
			// startTime and endTime fields.
			if (users != null && !users.isEmpty()) {
				long[] userIds = new long[users.size()];
				int counter = 0;
				for (UserTable userTable : users) {
					userIds[counter++] = userTable.getId();
				}
				fetchVisits(startTime, endTime, userIds);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A blocking network call via OkHttp execute(); it must run off the UI thread. Records it
	 * receives are written to the local database, where the collect methods read them.
	 */
	private void fetchVisits(final long startTime, final long endTime,
			final long[] userIds) {
		// 从服务器获取拜访数据
		HttpUrl.Builder builder = new HttpUrl.Builder()
				.scheme("https").host("server.example")
				.port(443)
				.addPathSegment("Visitation").addPathSegment("get");
		// Timestamps go to the server as decimal millisecond strings, together with the account
		// access token.
		FormEncodingBuilder formBuilder = new FormEncodingBuilder()
				.add("access",
						com.zalronix.remotemanager.util.AccountManager.getInstance()
								.getToken())
				.add("startTimestamp", String.valueOf(startTime))
				.add("endTimestamp", String.valueOf(endTime));
		if (userIds != null && userIds.length > 0) {
			// Ids are joined with commas, for example {3, 8, 12} becomes "3,8,12"; with no ids the
			// userIds field is left out.
			StringBuilder ids = new StringBuilder();
			for (long userId : userIds) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(userId);
			}
			formBuilder.add("userIds", ids.toString());
		}
		Request request = new Request.Builder()
		.url(builder.build())
				.post(formBuilder.build())
				.build();
		String responseString = null;
		try {
			// The shared client is cloned so the long read timeout below applies to this call
			// only.
			OkHttpClient httpClient = MainApplication.getHttpClient()
					.clone();
			httpClient.setReadTimeout(8, TimeUnit.MINUTES);
			Response response = httpClient
					.newCall(request)
					.execute();
			if(!response.isSuccessful()){
				LoggerManager.getInstance().getErrorLogger()
				.logMessage(logTag +" get visits fail, http code:" + response.code());
				// On a non-success HTTP code the body is closed to release the connection, and
				// nothing is stored.
				response.body().close();
			} else {
				responseString = response.body().string();
				JSONObject responseJson = new JSONObject(responseString);
				// getInt throws if responseCode is missing; the outer catch then logs the request
				// parameters and the response text.
				if(responseJson
						.getInt("responseCode") == ResponseCode.OK){
					JSONArray rcdLst = responseJson
							.optJSONArray("rcdLst");
					// rcdLst is optional: if it is absent or empty, nothing is saved.
					if(rcdLst!=null && rcdLst.length()>0){
						OfflineDbHelper dbHelper = getDatabaseHelper();
						for(int i=0;i<rcdLst.length();i++){
							// Each record is parsed and saved in its own try, so one bad record is
							// logged and the rest are still saved.
							try{
								TableJsonMapper
										.parseVisitation(rcdLst
												.getJSONObject(i),
												dbHelper);
							}catch (Exception e) {
								LoggerManager.getInstance().getErrorLogger()
								.logException(e);
								LoggerManager.getInstance().getErrorLogger()
								.logMessage(logTag +" save visit fail "
								+rcdLst.getJSONObject(i));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger()
			.logException(e);
			LoggerManager.getInstance().getErrorLogger()
			.logMessage(logTag +" get visits fail, params="+formBuilder
					+", response="+responseString
					+", err="+e.toString());
		}
	}

	protected void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		descriptionView = (TextView) findViewById(R.id.tvDescription);
		listContainer = (LinearLayout) findViewById(R.id.llListContainer);
		chartContainer = (LinearLayout) findViewById(R.id.llChartContainer);
		tvTitle.setText(R.string.visit_statistic);

		Calendar calendar = Calendar.getInstance();
		String description;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// A range of at most 24 hours (86,400,000 ms) is shown as one date.
		if (endTime - startTime <= 24 * 60 * 60 * 1000) {
			// 时间在24小时内
			calendar.setTimeInMillis(startTime);
			description = sdf.format(calendar.getTime());
		} else {
			calendar.setTimeInMillis(startTime);
			description = sdf.format(calendar.getTime()) + " 至 ";
			// endTime is exclusive, so endTime-1 shows the last day included. For example, Monday
			// 00:00 to the next Monday 00:00 shows Monday 至 Sunday.
			calendar.setTimeInMillis(endTime-1);
			description += sdf.format(calendar.getTime());
		}
		descriptionView.setText(description);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_visit_statistic);

		// Saved state takes priority over intent extras. Missing keys default to 0 and false, and
		// firstStatistic defaults to true.
		if (savedInstanceState != null) {
			orgId = savedInstanceState.getLong("orgId", 0);
			startTime = savedInstanceState.getLong("startTime", 0);
			endTime = savedInstanceState.getLong("endTime", 0);
			ignoreSubOrg = savedInstanceState.getBoolean("ignoreSubOrg", false);
			firstStatistic = savedInstanceState.getBoolean("firstStatistic", true);
		} else if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			orgId = extras.getLong("orgId", 0);
			startTime = extras.getLong("startTime", 0);
			endTime = extras.getLong("endTime", 0);
			ignoreSubOrg = extras.getBoolean("ignoreSubOrg", false);
			firstStatistic = extras.getBoolean("firstStatistic", true);
		}
		// initViews needs startTime and endTime already set, because it formats them into the
		// description.
		initViews();
	}

	@Override
	protected void onPause() {
		// The dialog is released on pause; onResume creates a new one if loading has to start
		// again.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (loadThread != null) {
			try {
				loadThread.interrupt();
			} catch (Exception e) {
			}
			// Clearing loadThread tells the loader to stop, in addition to the interrupt.
			// Exceptions thrown by interrupt() are ignored.
			loadThread = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Non-positive ids or times, or an empty or reversed range, lead only to an error dialog,
		// whose OK button finishes the activity.
		if (orgId <= 0 || startTime <= 0 || endTime <= 0 || startTime >= endTime) {
			new DialogBuilder(getContext()).setMessage("数据异常，请重启应用。")
					.setPositiveButton("确定", new FinishOnOkListener(this)).show();
		} else {
			// Loading starts only while userStats is null, so results that are already loaded are
			// not fetched again on resume.
			if (userStats == null) {
				loadingDialog = new WaitingDialog(getContext(),
						R.string.loading);
				loadingDialog.setCancelable(true);
				loadingDialog.setMessage("正在获取统计信息，请稍候");
				loadingDialog.setOnCancelListener(new StatisticCancelListener(this));
				loadingDialog.show();
				loadThread = new Thread(new StatisticLoadTask2(this));
				loadThread.start();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys match the ones onCreate reads. userStats is not saved, so a recreated activity
		// loads it again.
		outState.putLong("orgId", orgId);
		outState.putLong("startTime", startTime);
		outState.putLong("endTime", endTime);
		outState.putBoolean("ignoreSubOrg", ignoreSubOrg);
		outState.putBoolean("firstStatistic", firstStatistic);
		super.onSaveInstanceState(outState);
	}

}
