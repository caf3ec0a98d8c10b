/*
 * Shows sales-report statistics per product for one organization and its enabled descendants over
 * a time window. onCreate reads the organization id, user ids, parallel package id and name
 * arrays, the window and a flag from saved state or the launching intent, and initViews prints the
 * window as a date caption. onResume validates those inputs and, while statistics is null, shows a
 * cancellable waiting dialog and starts a background thread that onPause interrupts. loadStatistic
 * expands the organization tree with collectOrganizationIds and sums the matching daily rows into
 * an OrgSales.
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
import com.zalronix.remotemanager.common.offlinedb.ProductInSaleReportDailyStatisticTable;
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

public class ProductInSaleReportStatisticActivity extends BaseActivity {

	TextView descriptionView;
	LinearLayout listContainer, chartContainer;

	long organizationId;
	/**
	 * Restored and saved with the other inputs; onResume does not check it and loadStatistic does
	 * not read it.
	 */
	long[] usersId;
	boolean ignoreSubOrg;
	long[] productPackageIds;
	/**
	 * Parallel arrays: productNames[i] labels productPackageIds[i]; onResume needs both non-null,
	 * non-empty and equal in length.
	 */
	String[] productNames;
	/**
	 * Epoch milliseconds; the query keeps rows with startTime <= targetDate < endTime.
	 */
	long startTime, endTime;

	List<OrgSales> statistics;
	ArrayList<Long> productPackageIdList;
	/**
	 * Package id to index in productNames; every id in productPackageIdList needs an entry, or
	 * labelling in loadStatistic fails.
	 */
	HashMap<Long, Integer> productIndexMap;

	com.github.mikephil.charting.charts.PieChart chart;

	Thread queryThread;
	WaitingDialog loadingDialog;

	/**
	 * Sums quantity and amount of every matching daily row into the organization totals and into
	 * one row per package in productSales, keyed by package id. Any SQLException from the tree
	 * walk or the statistic query reaches the caller.
	 */
	OrgSales loadStatistic(long orgId) throws SQLException {
		OrgSales orgSales = new OrgSales(this);
		orgSales.productSales = new HashMap<Long, ProductInSaleStatisticRow>();

		Dao statisticDAO = getDatabaseHelper().getTableDao(OrganizationTable.class);
		List<Long> allOrgIds = new ArrayList<Long>();
		collectOrganizationIds(orgId, allOrgIds, statisticDAO);

		// collectOrganizationIds adds orgId before anything else, so the list has at least that
		// id.
		if (!allOrgIds.isEmpty()) {
			statisticDAO = getDatabaseHelper().getTableDao(ProductInSaleReportDailyStatisticTable.class);
			QueryBuilder statisticQuery = statisticDAO.queryBuilder();
			// Conditions joined with and(): organization in the tree, target date inside the
			// window, package among the chosen ones, row not disabled.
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

			List<ProductInSaleReportDailyStatisticTable> dailyStatistics = statisticQuery.query();
			if (null != dailyStatistics && !dailyStatistics.isEmpty()) {
				for (ProductInSaleReportDailyStatisticTable statistic : dailyStatistics) {
					orgSales.saleCount += statistic.getQuantity();
					orgSales.saleAmount += statistic.getAmount();

					// The first row for a package creates its entry and later rows add to it; rows
					// of 4 and 6 units for one package leave that entry at 10 and add 10 to
					// saleCount.
					ProductInSaleStatisticRow productStatItem = orgSales.productSales.get(statistic.getProductPackageId());
					if (null == productStatItem) {
						productStatItem = new ProductInSaleStatisticRow(this);
						productStatItem.productPackageId = statistic.getProductPackageId();
						// A package id missing from productIndexMap yields null, and unboxing it
						// throws NullPointerException.
						productStatItem.productName = productNames[productIndexMap.get(productStatItem.productPackageId)];

						orgSales.productSales.put(statistic.getProductPackageId(), productStatItem);
					}

					productStatItem.quantity += statistic.getQuantity();
					productStatItem.amount += statistic.getAmount();
				}
			}
		}

		return orgSales;
	}

	/**
	 * Depth-first walk: appends orgId, then fetches only the ids of organizations whose parent is
	 * orgId and that are not disabled, recursing into each. The starting id itself is added
	 * without a disabled check, and one query runs per visited organization.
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

		titleView.setText(R.string.product_in_sale_report_statistic);

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		String description;

		// Up to one day (86400000 ms) prints a single date; longer windows print both ends,
		// formatting endTime - 1 because the end is exclusive, so a window ending at a midnight
		// shows the day before it.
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
		// requestWindowFeature must come before setContentView, which the framework enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_in_sale_report_statistic);

		// Saved state takes precedence over intent extras; missing keys give 0 or null, which
		// onResume rejects, except usersId and the flag.
		if (null != savedInstanceState) {
			organizationId = savedInstanceState.getLong("orgId", 0);
			usersId = savedInstanceState.getLongArray("usersId");
			productPackageIds = savedInstanceState.getLongArray("productPackageIds");
			productNames =  savedInstanceState.getStringArray("productNames");
			startTime = savedInstanceState.getLong("startTime", 0);
			endTime = savedInstanceState.getLong("endTime", 0);
			ignoreSubOrg = savedInstanceState.getBoolean("ignoreSubOrg", false);

		} else if (null != getIntent() && null != getIntent().getExtras()) {
			Bundle extras = getIntent().getExtras();
			organizationId = extras.getLong("orgId", 0);
			usersId = extras.getLongArray("usersId");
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
		// The field is cleared so onResume builds a new dialog.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// Interrupting and forgetting the loader means the next onResume starts a new one while
		// statistics is still null.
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

		// Inconsistent or missing input shows an error dialog whose button listener is built with
		// this activity, and nothing is loaded.
		if (organizationId <= 0 || startTime <= 0 || endTime <= 0 || startTime >= endTime ||
				null == productPackageIds || null == productNames || productPackageIds.length != productNames.length ||
				productPackageIds.length <= 0) {
			new DialogBuilder(getContext()).setMessage("数据异常，请重启应用。").setPositiveButton("确定", new FinishOnDismissListener(this)).show();
			return;
		}

		// Only while statistics is null does a resume start the loader, so each resume before it
		// is assigned loads again.
		if (null == statistics) {
			loadingDialog = new WaitingDialog(getContext(), R.string.loading);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new CancelLoadListener(this));
			loadingDialog.show();

			queryThread = new Thread(new StatisticLoadTask(this));
			queryThread.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys match those read in onCreate; usersId is stored even when null.
		outState.putLong("orgId", organizationId);
		outState.putLongArray("usersId", usersId);
		outState.putLongArray("productPackageIds", productPackageIds);
		outState.putStringArray("productNames", productNames);
		outState.putLong("startTime", startTime);
		outState.putLong("endTime", endTime);
		outState.putBoolean("ignoreSubOrg", ignoreSubOrg);

		super.onSaveInstanceState(outState);
	}
}
