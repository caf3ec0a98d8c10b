/*
 * Shows product-in-order statistics for one organization and its enabled descendants over a time
 * window. onCreate reads the organization id, parallel package id and name arrays, the window and
 * a flag from saved state or, failing that, the launching intent; initViews then prints the window
 * as a date caption. onResume checks those inputs and, while statistics is still null, shows a
 * cancellable waiting dialog and starts a background thread; onPause dismisses the dialog and
 * interrupts that thread. loadStatistic sums daily statistic rows into an OrgStatItem, using
 * collectOrganizationIds to expand the organization tree first.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderDailyStatisticTable;
import com.zalronix.remotemanager.enterpriseedition.BuildConfig;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ProductInOrderStatisticActivity extends BaseActivity {

	TextView descriptionView;
	LinearLayout listContainer, chartContainer;

	long organizationId;
	boolean ignoreSubOrg;
	/**
	 * Parallel arrays: productNames[i] labels productPackageIds[i]. onResume refuses to load
	 * unless both are present, non-empty and of equal length.
	 */
	long[] productPackageIds;
	String[] productNames;
	/**
	 * Epoch milliseconds forming a half-open window: loadStatistic keeps rows with startTime <=
	 * targetDate < endTime.
	 */
	long startTime, endTime;

	List<OrgStatItem> statistics;
	ArrayList<Long> productPackageIdList;
	/**
	 * Maps a package id to its index in productNames; loadStatistic uses it to label each product,
	 * so every id in productPackageIdList needs an entry here.
	 */
	HashMap<Long, Integer> productIndexMap;

	com.github.mikephil.charting.charts.PieChart chart;

	Thread queryThread;
	WaitingDialog loadingDialog;

	/**
	 * Totals quantity and amount over every matching daily row, once for the whole organization
	 * tree and once per package in productStats, keyed by package id. It runs two database stages,
	 * the recursive id collection and then one filtered statistic query; a SQLException from
	 * either reaches the caller.
	 */
	OrgStatItem loadStatistic(long orgId) throws SQLException {
		OrgStatItem statItem = new OrgStatItem(this);
		statItem.productStats = new HashMap<Long, ProductStatItem>();

		Dao statisticDAO = getDatabaseHelper().getTableDao(OrganizationTable.class);
		List<Long> allOrgIds = new ArrayList<Long>();
		collectOrganizationIds(orgId, allOrgIds, statisticDAO);

		// collectOrganizationIds adds orgId before anything else, so this list is never empty
		// after the call returns.
		if (!allOrgIds.isEmpty()) {
			statisticDAO = getDatabaseHelper().getTableDao(ProductInOrderDailyStatisticTable.class);
			QueryBuilder statisticQuery = statisticDAO.queryBuilder();
			// The five conditions are joined with and(): organization in the tree, target date
			// inside the window, package among the chosen ones, and row not disabled.
			Where where = statisticQuery.where();
			where.in("organizationId", allOrgIds);
			where.and();
			where.ge("targetDate", startTime);
			where.and();
			where.lt("targetDate", endTime);
			where.and();
			where.in("productPackageId", productPackageIdList);
			where.and();
			where.eq("disabled", false);

			List<ProductInOrderDailyStatisticTable> dailyStatistics = statisticQuery.query();
			if (null != dailyStatistics && !dailyStatistics.isEmpty()) {
				for (ProductInOrderDailyStatisticTable statistic : dailyStatistics) {
					statItem.orderCount += statistic.getQuantity();
					statItem.orderAmount += statistic.getAmount();

					// The first row for a package creates its entry and later rows add to it; rows
					// of 3 and 2 units for one package leave that entry at 5 and add 5 to the
					// organization total.
					ProductStatItem productStatItem = statItem.productStats.get(statistic.getProductPackageId());
					if (null == productStatItem) {
						productStatItem = new ProductStatItem(this);
						productStatItem.productPackageId = statistic.getProductPackageId();
						// An id missing from productIndexMap makes get return null, and unboxing
						// that null throws NullPointerException.
						productStatItem.productName = productNames[productIndexMap.get(productStatItem.productPackageId)];

						statItem.productStats.put(statistic.getProductPackageId(), productStatItem);
					}

					productStatItem.orderCount += statistic.getQuantity();
					productStatItem.orderAmount += statistic.getAmount();
				}
			}
		}

		return statItem;
	}

	/**
	 * Depth-first walk: appends orgId, queries only the id column of organizations whose parent is
	 * orgId and that are not disabled, and recurses into each. The starting id is added without a
	 * disabled check; only descendants are filtered. One query is issued per visited organization.
	 */
	private void collectOrganizationIds(long orgId, List<Long> allOrgIds, Dao<OrganizationTable, Long> organizationDAO) throws SQLException {
		allOrgIds.add(orgId);

		QueryBuilder<OrganizationTable, Long> organizationQuery = organizationDAO.queryBuilder().selectColumns("id");
		com.j256.ormlite.stmt.Where<OrganizationTable, Long> where = organizationQuery.where();
		where.eq("parent", orgId);
		where.and();
		where.eq("disabled", false);

		List<OrganizationTable> subOrganizations = organizationQuery.query();
		if (null != subOrganizations && !subOrganizations.isEmpty()) {
			for (OrganizationTable organization : subOrganizations) {
				collectOrganizationIds(organization.getId(), allOrgIds, organizationDAO);
			}
		}
	}

	protected void initViews() {

		TextView titleView = (TextView)findViewById(R.id.tvTitle);
		descriptionView = (TextView)findViewById(R.id.tvDescription);
		listContainer = (LinearLayout)findViewById(R.id.llListContainer);
		chartContainer = (LinearLayout)findViewById(R.id.llChartContainer);

		titleView.setText(R.string.product_in_order_statistic);

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		String description;

		// A window of at most one day (86400000 ms) prints only the start date. A longer one
		// prints both ends, formatting endTime - 1 because the end is exclusive: a window from one
		// Monday midnight to the next prints Monday through Sunday.
		if (endTime - startTime <= 86400000L) {
			calendar.setTimeInMillis(startTime);
			description = df.format(calendar.getTime());
		} else {
			calendar.setTimeInMillis(startTime);
			description = df.format(calendar.getTime());
			description += " 至 ";
			calendar.setTimeInMillis(endTime - 1);
			description += df.format(calendar.getTime());
		}

		descriptionView.setText(description);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; the framework throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_in_order_statistic);

		// Saved state takes precedence so a recreated activity keeps its own values. Missing keys
		// fall back to 0 or null, which onResume rejects, and the flag falls back to false.
		if (null != savedInstanceState) {
			organizationId = savedInstanceState.getLong("orgId", 0);
			productPackageIds = savedInstanceState.getLongArray("productPackageIds");
			productNames =  savedInstanceState.getStringArray("productNames");
			startTime = savedInstanceState.getLong("startTime", 0);
			endTime = savedInstanceState.getLong("endTime", 0);
			ignoreSubOrg = savedInstanceState.getBoolean("ignoreSubOrg", false);

		} else if (null != getIntent() && null != getIntent().getExtras()) {
			Bundle extras = getIntent().getExtras();
			organizationId = extras.getLong("orgId", 0);
			productPackageIds = extras.getLongArray("productPackageIds");
			productNames = extras.getStringArray("productNames");
			startTime = extras.getLong("startTime", 0);
			endTime = extras.getLong("endTime", 0);
			ignoreSubOrg = extras.getBoolean("ignoreSubOrg", false);
		}

		initViews();
	}

	@Override
	protected void onPause() {
		// The field is cleared so the next onResume builds a fresh dialog rather than reusing a
		// dismissed one.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// The loader is interrupted and forgotten; while statistics is still null the next
		// onResume starts a new thread.
		if (null != queryThread) {
			try {
				queryThread.interrupt();
			} catch (Exception e) {
				// No operation;
			}

			queryThread = null;
		}

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Any missing or inconsistent input shows an error dialog, whose button listener is built
		// with this activity, and loading is skipped.
		if (organizationId <= 0 || startTime <= 0 || endTime <= 0 || startTime >= endTime ||
				null == productPackageIds || null == productNames || productPackageIds.length != productNames.length ||
				productPackageIds.length <= 0) {
			new DialogBuilder(getContext()).setMessage("数据异常，请重启应用。").setPositiveButton("确定", new FinishStatisticDialogListener(this)).show();
			return;
		}

		// Loading starts only while statistics is null, so each resume before it is assigned
		// starts the loader again.
		if (null == statistics) {
			loadingDialog = new WaitingDialog(getContext(), R.string.loading);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new CancelStatisticListener(this));
			loadingDialog.show();

			queryThread = new Thread(new StatisticsLoader(this));
			queryThread.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys match those read in onCreate so a recreated activity restores the same query.
		outState.putLong("orgId", organizationId);
		outState.putLongArray("productPackageIds", productPackageIds);
		outState.putStringArray("productNames", productNames);
		outState.putLong("startTime", startTime);
		outState.putLong("endTime", endTime);
		outState.putBoolean("ignoreSubOrg", ignoreSubOrg);

		super.onSaveInstanceState(outState);
	}
}
