/*
 * Shows the current user's visits in a paged list, with one tab for today and one for earlier
 * days. On the first resume it resets the paging state, hides the list, shows a non-cancelable
 * dialog and starts loadThread. loadVisits queries one page of up to 16 visits, newest first, and
 * refreshes each visit's customer. It then advances offset and hands the page to
 * VisitPageLoadedTask through runOnUiThread. The listener and task classes receive this activity,
 * so offset, noMoreData, historySelected, items and adapter are state they share with it.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitListWithTabActivity extends BaseActivity
{
	TextView todayTab;
	TextView historyTab;
	ListView listView;
	View footerView;
	/**
	 * Null until the first onResume creates it; once it is non-null, later resumes keep the loaded
	 * rows and skip reloading.
	 */
	ArrayList<VisitationTable> items;
	VisitSimpleAdapter adapter;
	/**
	 * Row offset of the next page, grown by 16 per query, so the fourth call asks for rows 48 to
	 * 63.
	 */
	long offset;
	boolean noMoreData;
	/**
	 * Chooses the time window in loadVisits: true for visits before today's midnight, false for
	 * today only.
	 */
	boolean historySelected;
	WaitingDialog loadingDialog;
	Thread loadThread;
	View.OnClickListener clickListener = new VisitItemViewClickListener(this);
	
	final void loadVisits()
	{
		try
		{
			ArrayList<OperationTypeEnum> operationTypes = new ArrayList<OperationTypeEnum>();
			// Keeps only operation types whose value lies in [NONE, DRAFT_ADD), so DRAFT_ADD and
			// any type valued above it never enter the IN clause.
			for (OperationTypeEnum opType : OperationTypeEnum.values())
			{
				if (opType.getValue() >= OperationTypeEnum.NONE.getValue() &&
					opType.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) operationTypes.add(opType);
			}
			// Midnight today in DEFAULT_TIME_ZONE bounds both tabs; the today window ends
			// 86,400,000 ms later, so a visit entered at 23:59 is today and one at the next 00:00
			// is not.
			Calendar today = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
			today.set(Calendar.MILLISECOND, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.HOUR_OF_DAY, 0);
			long startingTime = today.getTimeInMillis();
			long finishingTime = startingTime + 24L * 60 * 60 * 1000;
			// Newest first by timeStampEnter, 16 rows from offset; every condition below is joined
			// with AND.
			QueryBuilder<VisitationTable, Integer> qBuilder = getDatabaseHelper().<Dao<VisitationTable, Integer>, VisitationTable>getDao(VisitationTable.class)
				.queryBuilder().limit(16L).offset(offset)
				.orderBy("timeStampEnter", false);
			Where<VisitationTable, Integer> where = qBuilder.where();
			where.eq("disabled", false);
			where.and();
			where.in("operationType", operationTypes);
			where.and();
			where.eq("visitor", getCurrentUser());
			if (historySelected)
			{
				where.and();
				where.lt("timeStampEnter", startingTime);
			}
			else
			{
				where.and();
				where.ge("timeStampEnter", startingTime);
				where.and();
				where.lt("timeStampEnter", finishingTime);
			}
			// prepare() builds the SQL text only for this verbose log line; the query itself runs
			// on the next line.
			Log.v(logTag, "query statement=" + qBuilder.prepare().getStatement());
			List<VisitationTable> dataPage = qBuilder.query();
			if (dataPage != null && !dataPage.isEmpty())
			{
				// Reloads each visit's customer object from the customer table before the page is
				// handed to the UI thread.
				Dao<CustomerTable, Integer> customerDao = this.getDatabaseHelper().getDao(CustomerTable.class);
				for (VisitationTable visit : dataPage)
				{
					customerDao.refresh(visit.getCustomer());
				}
			}
			// Offset advances even for an empty page; a page shorter than 16 rows, e.g. 10, marks
			// noMoreData.
			offset += 16L;
			if (dataPage == null || dataPage.size() < 16L)
				noMoreData = true;
			if (loadThread != null) runOnUiThread(new VisitPageLoadedTask(this, dataPage));
		}
		catch (Exception err)
		{
			// A failed query is logged and closes the dialog with no rows. offset stays where it was
			// and noMoreData is not set.
			LoggerManager.getInstance().getErrorLogger().logException(err);
			LoggerManager.getInstance().getErrorLogger().logError(logTag + " load visit by offset " + offset +
				" fail, err=" + err.toString());
			if (loadThread != null) runOnUiThread(new VisitPageLoadedTask(this, null));
		}
	}
	
	protected void initViews()
	{
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(R.string.my_visit);
		
		listView = (ListView) findViewById(R.id.lvVisits);
		todayTab = (TextView) findViewById(R.id.tvTabToday);
		historyTab = (TextView) findViewById(R.id.tvTabHistory);
		
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		footerView = layoutInflater.inflate(R.layout.common_list_footer, null, false);
		listView.addFooterView(footerView, null, false);
		
		todayTab.setOnClickListener(new CompletedTabClickListener(this));
		historyTab.setOnClickListener(new PendingTabClickListener(this));
		listView.setOnScrollListener(new LoadMoreScrollListener4(this));
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_visit_list);
        initViews();
    }

	@Override
	protected void onPause()
	{
		// Dismisses the dialog and interrupts the loader. Nulling loadThread is what stops
		// loadVisits from posting a late result.
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (loadThread != null)
		{
			try
			{
				loadThread.interrupt();
			}
			catch (Exception err)
			{
			}
			loadThread = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (items == null)
		{
			items = new ArrayList<VisitationTable>();
			offset = 0;
			noMoreData = false;
			// initViews already added the footer, so it is re-added only when the count shows
			// none, which avoids a duplicate footer.
			if (listView.getFooterViewsCount() < 1) listView.addFooterView(footerView, null, false);
			adapter = new VisitSimpleAdapter(this);
			listView.setAdapter(adapter);
			// The list stays hidden while the dialog covers the first load on loadThread.
			listView.setVisibility(View.GONE);
			loadingDialog = new WaitingDialog(getContext(), R.string.loading_more);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			loadThread = new Thread(new ReloadVisitsTask(this));
			loadThread.start();
		}
	}
}
