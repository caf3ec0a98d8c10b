/*
 * Sums order count and order amount from daily statistic rows over the half-open range [startTime,
 * endTime). The rows come from one organization and, through a recursive walk, its enabled
 * descendants. The organization id, range and ignoreSubOrg flag come from saved state or launch
 * extras and are saved again on recreation. onResume rejects an invalid range with an exit dialog;
 * otherwise, while statistics is null, it starts StatisticLoadTask3 behind a cancelable waiting
 * dialog. onPause dismisses that dialog and interrupts the thread. initViews writes the date
 * caption from the same range, so onCreate reads the fields before calling it.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.OrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderStatisticActivity extends BaseActivity {
	TextView descriptionView;
	LinearLayout listContainer;
	LinearLayout chartContainer;
	
	long orgId;
	boolean ignoreSubOrg;
	long startTime;
	long endTime;
	
	Thread loadThread;
	WaitingDialog loadingDialog;
	List<OrderStatisticItem> statistics;

	/**
	 * Collects the whole subtree's ids first so that one IN query covers every organization. When
	 * no rows match, the item is returned as constructed. SQLException from either DAO step
	 * propagates to the caller.
	 */
	OrderStatisticItem computeStatistic(long orgId) throws SQLException{
		OrderStatisticItem stat = new OrderStatisticItem(this);
		Dao<OrganizationTable,Long> orgTbDao = this.getDatabaseHelper().getDao(OrganizationTable.class);
		
		List<Long> orgIds = new ArrayList<Long>();
		// collectOrganizationIds adds orgId before anything else, so orgIds holds at least this id
		// after the call.
		collectOrganizationIds(orgId, orgIds, orgTbDao);
		if(!orgIds.isEmpty()){
			Dao<OrderDailyStatisticTable,Long> dailyStatDao = this.getDatabaseHelper().getDao(OrderDailyStatisticTable.class);
			QueryBuilder<OrderDailyStatisticTable,Long> builder = dailyStatDao.queryBuilder();
			// The conditions are ANDed: organization in the subtree, targetDate >= startTime,
			// targetDate < endTime, and not disabled. For example, a range from day D 00:00 to D+1
			// 00:00 matches only rows dated on D.
			Where<OrderDailyStatisticTable,Long> where = builder.where();
			where.in("organizationId", orgIds);
			where.and();
			where.ge("targetDate", startTime);
			where.and();
			where.lt("targetDate", endTime);
			where.and();
			where.eq("disabled", false);
			
			List<OrderDailyStatisticTable> items = builder.query();
			if(items != null && !items.isEmpty()){
				// Counts and amounts add up across every matching day and organization.
				for(OrderDailyStatisticTable item : items){
					stat.orderCount += item.getOrderCount();
					stat.orderAmount += item.getOrderAmount();
				}
			}
		}
		
		return stat;
	}
	
	/**
	 * Depth-first: adds orgId, then recurses into each enabled child whose parent is orgId. A tree
	 * A→{B→{C}, D} yields A, B, C, D. A disabled child is skipped together with its whole subtree.
	 */
	private void collectOrganizationIds(long orgId, List<Long> results, Dao<OrganizationTable,Long> orgTbDao) throws SQLException{
		results.add(orgId);
		
		// Only the id column is fetched because the child rows are used just for getId.
		QueryBuilder<OrganizationTable,Long> builder = orgTbDao.queryBuilder().selectColumns("id");
		Where<OrganizationTable,Long> where = builder.where();
		where.eq("parent", orgId);
		where.and();
		where.eq("disabled", false);
		
		List<OrganizationTable> childs = builder.query();
		if(childs != null && !childs.isEmpty()){
			for(OrganizationTable child : childs){
				collectOrganizationIds(child.getId(), results, orgTbDao);
			}
		}
	}

	protected void initViews() {
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		descriptionView = (TextView)findViewById(R.id.tvDescription);
		listContainer = (LinearLayout)findViewById(R.id.llListContainer);
		chartContainer = (LinearLayout)findViewById(R.id.llChartContainer);
		
		tvTitle.setText(R.string.order_statistic);
		
		String description = "";
		long duration = endTime - startTime;
		Calendar calendar = Calendar.getInstance();
		
		// 不超过一天时只显示起始日期
		if(duration <= 86400000L){
			calendar.setTimeInMillis(startTime);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			description = dateFormat.format(calendar.getTime());
		}else{
			calendar.setTimeInMillis(startTime);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			
			description = dateFormat.format(calendar.getTime()) + " 至 ";
			
			// endTime is exclusive, so stepping back 1 ms shows the last day actually included. A
			// week ending at next Monday 00:00 displays Sunday.
			calendar.setTimeInMillis(endTime - 1);
			description = description + dateFormat.format(calendar.getTime());
		}
		
		descriptionView.setText(description);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_statistic);
		
		// Missing keys default to 0 or false, and onResume then rejects such values.
		if(savedInstanceState != null){
			this.orgId =savedInstanceState.getLong("orgId", 0);
			this.startTime =savedInstanceState.getLong("startTime", 0);
			this.endTime =savedInstanceState.getLong("endTime", 0);
			this.ignoreSubOrg =savedInstanceState.getBoolean("ignoreSubOrg", false);
		}else if(getIntent() != null && getIntent().getExtras() != null){
			Bundle bundle = getIntent().getExtras();
			
			this.orgId = bundle.getLong("orgId", 0);
			this.startTime = bundle.getLong("startTime", 0);
			this.endTime = bundle.getLong("endTime", 0);
			this.ignoreSubOrg = bundle.getBoolean("ignoreSubOrg", false);
		}
		
		initViews();
	}
	
	@Override
	protected void onPause(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		if(loadThread != null){
			try{
				loadThread.interrupt();
			}catch(Exception e){
			}
			
			loadThread = null;
		}
		
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		
		// Zero or negative fields, or a start not before the end, stop the load. For example, both
		// times are 0 when there were no extras. The screen instead shows a message asking to
		// restart, with a button handled by ExitOnClickListener2.
		if(this.orgId <= 0
				|| this.startTime <= 0
				|| this.endTime <= 0
				|| this.startTime >= this.endTime){
			new DialogBuilder(this.getContext())
						.setMessage("数据异常，请重启应用。")
						.setPositiveButton("确定", new ExitOnClickListener2(this))
						.show();
		}else if(this.statistics == null){
			this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
			this.loadingDialog.setCancelable(true);
			// Cancelling the dialog is handled by LoadCancelListener2, which receives this
			// activity.
			this.loadingDialog.setOnCancelListener(new LoadCancelListener2(this));
			this.loadingDialog.show();
			
			this.loadThread = new Thread(new StatisticLoadTask3(this));
			this.loadThread.start();
		}
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("orgId", this.orgId);
		outState.putLong("startTime", this.startTime);
		outState.putLong("endTime", this.endTime);
		outState.putBoolean("ignoreSubOrg", this.ignoreSubOrg);
		super.onSaveInstanceState(outState);
	}
	
}
