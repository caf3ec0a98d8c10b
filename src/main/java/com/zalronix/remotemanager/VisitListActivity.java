/*
 * Shows a paged list of visit records from the local ORMLite database, filtered by visitor ids,
 * customer ids and a time range, with visit and customer counts above it. The filters come from
 * saved state or intent extras and are saved back in onSaveInstanceState. On resume the screen
 * either reloads from offset 0 on loadThread or re-reads one draft visit that was opened for
 * editing. It also starts a photo thread that shares pendingPhotoItems and loadedPhotoIds with the
 * list. loadNextPage reads 16 rows at a time, pulls visits from the server when the local data is
 * empty, and attaches each visit's first photo thumbnail; onPause interrupts both threads.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.zalronix.remotemanager.util.VersionedSyncTask;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitListActivity extends BaseActivity {

	View footerView;
	TextView visitCountView;
	TextView visitCustomerCountView;
	TextView customerCountView;
	TextView visitRatioView;
	int visitCount;
	int visitCustomerCount;
	/**
	 * Number of distinct active customers owned by the selected users, computed in
	 * refreshCustomerCount.
	 */
	int totalCustomerCount;
	float ratio;
	/**
	 * Rows consumed so far, used as the SQL offset of the next page; reset to 0 on a full reload.
	 */
	long offset;
	/**
	 * Set once a page returns fewer than 16 rows, and cleared on a full reload.
	 */
	boolean noMoreData;

	ListView listView;
	VisitDetailedAdapter adapter;
	List<VisitListItem> visitItems;
	private UserTable currentUser;

	/**
	 * Id of the draft visit opened through openVisitDetail; onResume re-reads that row and then
	 * resets this to 0.
	 */
	private long draftVisitId;
	/**
	 * The range is half-open: queries keep rows with startTime <= timeStampEnter < endTime, and
	 * the server sync uses the same bounds.
	 */
	private long startTime;
	private long endTime;
	private int qualified;
	/**
	 * When null, the local visit queries add no visitor filter.
	 */
	private long[] userIds;
	private long[] customerIds;
	/**
	 * When true, initViews hides the customer count, visited-customer count and ratio rows.
	 */
	private boolean uniqueCustomerHistory;

	/**
	 * Only the thread stored here may post its page to the list; loadNextPage compares it with the
	 * current thread.
	 */
	Thread loadThread;
	boolean reloadPending;
	/**
	 * Created once in onResume and kept across resumes, so it survives each new photo thread.
	 */
	HashSet<Long> loadedPhotoIds;

	/**
	 * Filled by the load thread with items whose icon file is not on disk yet; every access in
	 * this code locks on the list itself.
	 */
	final List<VisitListItem> pendingPhotoItems = new ArrayList<>();
	Thread visitSyncThread;

	com.zalronix.remotemanager.view.WaitingDialog loadingDialog;

	protected void initViews() {
		TextView titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setText(R.string.history_visits);
		
		ImageView refreshView = (ImageView)findViewById(R.id.ivRefresh);
		refreshView.setVisibility(View.VISIBLE);

		listView = (ListView)findViewById(R.id.lvVisits);
		
		findViewById(R.id.llTabs).setVisibility(View.GONE);
		visitCountView = (TextView)findViewById(R.id.tvVisitCount);
		visitCustomerCountView = (TextView)findViewById(R.id.tvVisitCustomerCount);
		customerCountView = (TextView)findViewById(R.id.tvCustomerCount);
		visitRatioView = (TextView)findViewById(R.id.tvVisitRatio);

		// uniqueCustomerHistory must already be set from the extras, which is why onCreate calls
		// initViews last.
		if (uniqueCustomerHistory) {
			findViewById(R.id.llVisitCustomerCount).setVisibility(View.GONE);
			findViewById(R.id.llCustomerCount).setVisibility(View.GONE);
			findViewById(R.id.llVisitRatio).setVisibility(View.GONE);
		}

		// Inflated without a parent so it can be attached with addFooterView; the same view is
		// re-added in onResume if the list lost it.
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_footer, null, false);
		listView.addFooterView(footerView, null, false);//add footer to list view
		listView.setOnScrollListener(new LoadMoreScrollListener3(VisitListActivity.this));

		refreshView.setOnClickListener(new RefreshClickListener(VisitListActivity.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_visit_list);

		// Saved state wins over intent extras, and both use the same keys. Missing numbers default
		// to 0 and false, and missing arrays stay null.
		if(savedInstanceState != null){
			userIds = savedInstanceState.getLongArray("userIds");
			customerIds = savedInstanceState.getLongArray("customerIds");
			startTime = savedInstanceState.getLong("startTime", 0);
			endTime = savedInstanceState.getLong("endTime", 0);
			qualified = savedInstanceState.getInt("qualified", 0);
			draftVisitId = savedInstanceState.getLong("mInstanceParamDraftVisitId", 0);
			uniqueCustomerHistory = savedInstanceState.getBoolean("uniqueCustomerHistory", false);

		}else if(getIntent() != null && getIntent().getExtras() != null){//get parameters from extra.
			Bundle bundle = getIntent().getExtras();
			userIds = bundle.getLongArray("userIds");
			customerIds = bundle.getLongArray("customerIds");
			startTime = bundle.getLong("startTime", 0);
			endTime = bundle.getLong("endTime", 0);
			qualified = bundle.getInt("qualified", 0);
			draftVisitId = bundle.getLong("mInstanceParamDraftVisitId", 0);
			uniqueCustomerHistory = bundle.getBoolean("uniqueCustomerHistory", false);

		}

		initViews();
	}

	@Override
	protected void onPause() {
		// Any dialog still showing is dismissed and dropped; a reload in onResume shows a new one.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// Interrupting and nulling both threads makes onResume start fresh ones. A null loadThread
		// also stops loadNextPage from posting its page to the list, so a page still loading makes
		// onResume reload the list.
		if(loadThread != null){
			if(loadThread.isAlive())
				reloadPending = true;
			try{
				loadThread.interrupt();
			}catch (Exception e){
			}
			loadThread = null;
		}

		if(visitSyncThread != null){
			try{
				visitSyncThread.interrupt();
			}catch (Exception e){
			}
			visitSyncThread = null;
		}

		// Both threads are cleared before the superclass pause runs.
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on the UI thread on every resume and only updates totalCustomerCount; the views
		// change only when refreshCountViews posts an update.
		refreshCustomerCount();

		// A null visitItems, or a page cut off by onPause, means a full reload. The list stays
		// hidden behind a non-cancelable dialog until the first page arrives.
		if(visitItems == null || reloadPending) {//reload all visits
			reloadPending = false;
			currentUser = getCurrentUser();
			visitItems = new ArrayList<>();
			offset = 0;
			noMoreData = false;

			// Guards against adding the footer twice, since initViews has already attached it
			// once.
			if (listView.getFooterViewsCount() < 1)
				listView.addFooterView(footerView, null, false);//add footer to list view
			adapter = new VisitDetailedAdapter(this);
			listView.setAdapter(adapter);
			// Hidden until the first page is posted, so stale rows are never shown under the new
			// adapter.
			listView.setVisibility(View.GONE);

			loadingDialog = new com.zalronix.remotemanager.view.WaitingDialog(VisitListActivity.this.getContext(),R.string.loading_more);
			loadingDialog.setCancelable(false);
			loadingDialog.show();

			loadThread = new Thread(new ReloadVisitListRunnable(this));
			loadThread.start();

		}else if(draftVisitId > 0) {//refresh draft visitation
			int idx = -1;
			VisitationTable v = null;
			for (int i = 0; i < visitItems.size(); i++) {
				VisitationTable visit = visitItems.get(i).visit;
				if (visit.getId() == draftVisitId) {
					idx = i;
					try {
						CustomerTable customer = visit.getCustomer();
						UserTable user = visit.getVisitor();
						Dao<VisitationTable, Long> visitDao = getDatabaseHelper().getCachedDao(VisitationTable.class);
						v = visitDao.queryForId(visit.getId());//get visit from db to check if visit is deleted.
						if(v != null && !v.getDisabled()) {
							v.setCustomer(customer);
							v.setVisitor(user);
							visitItems.get(idx).visit = v;
						}
					} catch (Exception ex) {
						// A database error leaves idx at -1, so the list and counts stay as they
						// were.
						idx = -1;
					}
					break;
				}
			}

			if (idx >= 0) {
				// A row that is gone or disabled is removed, and both counts are recomputed from
				// the database.
				if(v == null || v.getDisabled()) {
					visitItems.remove(idx);
					loadVisitCounts();
					refreshCountViews();
				}

				if (adapter != null)
					adapter.notifyDataSetChanged();
			}

			// Cleared so a later resume without a draft edit skips this branch.
			draftVisitId = 0;
		}

		// Runs on every resume after onPause has cleared the thread; loadedPhotoIds survives
		// across resumes.
		if(visitSyncThread == null) {
			if(loadedPhotoIds == null)
				loadedPhotoIds = new HashSet<>();
			visitSyncThread = new Thread(new PhotoDownloadTask(this));
			visitSyncThread.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys match the ones read in onCreate, so a recreated activity keeps the same filters and
		// draft id.
		outState.putLong("startTime", startTime);
		outState.putLong("endTime", endTime);
		outState.putLongArray("userIds", userIds);
		outState.putLongArray("customerIds", customerIds);
		outState.putInt("qualified", qualified);
		outState.putLong("mInstanceParamDraftVisitId", draftVisitId);
		outState.putBoolean("uniqueCustomerHistory", uniqueCustomerHistory);
		super.onSaveInstanceState(outState);
	}

	View.OnClickListener clickListener = new VisitItemClickListener2(VisitListActivity.this);

	/**
	 * Drafts open editable and are remembered in draftVisitId, so onResume can refresh or remove
	 * that item on return. Other visits open read-only and clear the id.
	 */
	void openVisitDetail(VisitationTable visit){
		Intent intent = new Intent(VisitListActivity.this.getContext(), VisitActivity.class);
		Bundle param = new Bundle();
		param.putLong("visitId", visit.getId());
		if(OperationTypeEnum.DRAFT_ADD == visit.getOperationType()){
			draftVisitId = visit.getId();
			param.putBoolean("viewOnly", false);
		}else {
			draftVisitId = 0;
			param.putBoolean("viewOnly", true);
		}
		intent.putExtras(param);
		startActivity(intent);
	}

	/**
	 * Builds three nested queries: ids of the selected users, then customer ids from enabled
	 * ownership rows owned by those users, then enabled customers with operation type NONE, ADD or
	 * UPDATE among those ids.
	 */
	private void refreshCustomerCount(){
		List<OperationTypeEnum> operationTypes = new ArrayList<OperationTypeEnum>();
		operationTypes.add(OperationTypeEnum.NONE);
		operationTypes.add(OperationTypeEnum.ADD);
		operationTypes.add(OperationTypeEnum.UPDATE);

		// A null or empty userIds array yields an empty list for the id filter.
		List<Long> userIdList = new ArrayList<>();
		if (userIds != null && userIds.length > 0) {
			for (long userId : userIds)
				userIdList.add(userId);
		}

		try {
			QueryBuilder<UserTable, Long> userQb = getDatabaseHelper().<UserTable, Long>getCachedDao(UserTable.class).queryBuilder().selectColumns("id");
			userQb.where().in("id", userIdList);

			QueryBuilder<CustomerOwnershipTable, Long> ownedCustomersQb = getDatabaseHelper().<CustomerOwnershipTable, Long>getCachedDao(CustomerOwnershipTable.class).queryBuilder().distinct().selectColumns("customer");

			Where<CustomerOwnershipTable,Long> where = ownedCustomersQb.where();
			where.in("owner", userQb);
			where.and().eq("disabled", false);

			Dao<CustomerTable, Long> customerDao = getDatabaseHelper().getCachedDao(CustomerTable.class);
			QueryBuilder<CustomerTable, Long> customerQb = customerDao.queryBuilder();
			Where<CustomerTable,Long> customerWhere = customerQb.where();

			customerWhere.in("operationType", operationTypes);
			customerWhere.and().eq("disabled", false);
			customerWhere.and().in("id", ownedCustomersQb);

			// Counts by loading every matching row and taking the list size; a SQLException leaves
			// the previous count in place.
			totalCustomerCount = customerDao.query(customerQb.prepare()).size();
			Log.v(logTag, "mTotalCustomerCount= " + totalCustomerCount);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void refreshCountViews(){
		runOnUiThread(new ProgressUpdateRunnable(this));
	}

	/**
	 * Operation types are kept by value, inclusive from NONE to DRAFT_ADD, matching the filter
	 * loadNextPage uses.
	 */
	private void loadVisitCounts(){
		List<OperationTypeEnum> operationTypes = new ArrayList<OperationTypeEnum>();
		for(OperationTypeEnum ote : OperationTypeEnum.values()) {
			if (ote.getValue() >= OperationTypeEnum.NONE.getValue() && ote.getValue() <= OperationTypeEnum.DRAFT_ADD.getValue()) {
				operationTypes.add(ote);
			}
		}

		VersionedSyncTask versionTask = JsonRecordImporter.createSyncTask(VisitationTable.class);
		// Without a sync task for the visit table, no counting happens and both counts keep their
		// old values.
		if(versionTask != null) {
			versionTask.loadLocalVersion();

			try {
				Dao<VisitationTable, Long> visitDao = getDatabaseHelper().getCachedDao(VisitationTable.class);

				QueryBuilder<VisitationTable, Long> visitQB = visitDao.queryBuilder();
				visitQB.orderBy("timeStampEnter", false);

				Where<VisitationTable, Long> visitWhere = visitQB.where();
				visitWhere.eq("disabled", false);
				visitWhere.and().in("operationType", operationTypes);
				visitWhere.and().ge("timeStampEnter", startTime).and().lt("timeStampEnter", endTime);

				// The filters repeat the ones in loadNextPage, but with no limit or offset, so the
				// whole range is counted.
				if(customerIds != null && customerIds.length > 0){
					List<Long> customerIdList = new ArrayList<>();
					for(long customerId: customerIds)
						customerIdList.add(Long.valueOf(customerId));
					visitWhere.and().in("customer", customerIdList);
				}

				if(userIds != null){
					List<Long> userIdList = new ArrayList<Long>();
					for(long userId: userIds)
						userIdList.add(Long.valueOf(userId));
					visitWhere.and().in("visitor", userIdList);
				}

				List<VisitationTable> visits = visitQB.query();

				if(visits != null) {
					visitCount = visits.size();
					// This local list hides the customerIds field inside the loop; the field was
					// already used for the filter above.
					List<Long> customerIds = new ArrayList<>();
					// Counts distinct customers, so visits to customers 5, 5 and 9 give visitCount
					// 3 and visitCustomerCount 2.
					for(VisitationTable visit: visits){
						if(!customerIds.contains(visit.getCustomer().getId()))
							customerIds.add(visit.getCustomer().getId());
					}
					visitCustomerCount = customerIds.size();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the load thread: it queries one page, may sync from the server, loads photos, then
	 * hands the page to the UI thread.
	 */
	final void loadNextPage() {
		try {
			List<OperationTypeEnum> operationTypes = new ArrayList<>();
			for(OperationTypeEnum ote : OperationTypeEnum.values()) {
				if (ote.getValue() >= OperationTypeEnum.NONE.getValue() && ote.getValue() <= OperationTypeEnum.DRAFT_ADD.getValue()) {
					operationTypes.add(ote);
				}
			}

			long start = System.currentTimeMillis();
			Dao<VisitationTable, Long> visitDao = getDatabaseHelper().getCachedDao(VisitationTable.class);
			QueryBuilder<VisitationTable, Long> visitQb = visitDao.queryBuilder();
			// Pages hold 16 rows and start at the running offset, newest timeStampEnter first.
			visitQb.limit(16L).offset(offset);
			visitQb.orderBy("timeStampEnter", false);

			Where<VisitationTable, Long> where = visitQb.where();

			where.eq("disabled", false);
			where.and().in("operationType", operationTypes);
			where.and().ge("timeStampEnter", startTime).and().lt("timeStampEnter", endTime);

			if(customerIds != null && customerIds.length > 0){
				List<Long> idList = new ArrayList<>();
				for(long id: customerIds)
					idList.add(Long.valueOf(id));
				where.and().in("customer", idList);
			}

			if(userIds != null){
				List<Long> userIdList = new ArrayList<Long>();
				for(long userId: userIds)
					userIdList.add(Long.valueOf(userId));
				where.and().in("visitor", userIdList);
			}

			Log.v(logTag, "query statement=" + visitQb.prepare().getStatement());

			List<VisitationTable> visits = visitQb.query();
			List<VisitListItem> newVisits = new ArrayList<>();
			long t1 = System.currentTimeMillis();
			Log.v(logTag, "profile query visit cost " + (t1 - start));
			start = System.currentTimeMillis();

			long t2 = System.currentTimeMillis();
			Log.v(logTag, "profile query user cost " + (t2 - start));

			start = System.currentTimeMillis();
			// nothing cached locally yet: sync from server and refresh the counters first
			if(visitItems.isEmpty() || visits == null || visits.isEmpty()){
				loadVisitsFromServer();
				loadVisitCounts();
				refreshCountViews();
			}
			// Queried again so rows just imported from the server appear in this page.
			visits = visitQb.query();
			if(visits != null && !visits.isEmpty()) {
				Dao<CustomerTable, Long> customerDao = getDatabaseHelper().getCachedDao(CustomerTable.class);
				Dao<UserTable, Long> userDao = getDatabaseHelper().getCachedDao(UserTable.class);
				for (VisitationTable visit : visits) {
					// Refreshing fills the customer and visitor objects from their tables so each
					// list item can show their fields.
					customerDao.refresh(visit.getCustomer());
					userDao.refresh(visit.getVisitor());

					VisitListItem vi = new VisitListItem(this);
					vi.visit = visit;
					newVisits.add(vi);
				}
			}

			t1 = System.currentTimeMillis();
			Log.v(logTag, "profile query sync cost " + (t1 - start));
			start = System.currentTimeMillis();

			//find the first photo of each visit
			if(!newVisits.isEmpty()) {
				Dao<PhotoTable, Long> photoDao = getDatabaseHelper().getCachedDao(PhotoTable.class);
				Dao<PhotoBelongTable, Long> photoBelongDao = getDatabaseHelper().getCachedDao(PhotoBelongTable.class);
				Dao<VisitationAttributeTable, Long> attrDao = getDatabaseHelper().getCachedDao(VisitationAttributeTable.class);
				// Subquery of the ids of enabled attribute types of type PHOTO, built once and
				// reused for every visit.
				QueryBuilder<VisitationTemplateAttributeTypeTable, Long> attrTypeQb = getDatabaseHelper().<VisitationTemplateAttributeTypeTable, Long>getCachedDao(VisitationTemplateAttributeTypeTable.class).queryBuilder().selectColumns("id");
				Where<VisitationTemplateAttributeTypeTable, Long> attrTypeWhere = attrTypeQb.where();
				attrTypeWhere.eq("type", VisitationTemplateAttributeTypeEnum.PHOTO);
				attrTypeWhere.and().eq("disabled", false);

				// For each visit, the photo is found in three steps: enabled photo attributes of
				// the visit, then enabled photo-belong rows owned by those attributes with owner
				// type VISITATION, then the enabled photo with the lowest id.
				for (VisitListItem item : newVisits) {
					QueryBuilder<VisitationAttributeTable, Long> attrQb = attrDao.queryBuilder().selectColumns("id");
					Where<VisitationAttributeTable, Long> attrWhere = attrQb.where();
					attrWhere.eq("visitation", item.visit);
					attrWhere.and().in("attributeType", attrTypeQb);
					attrWhere.and().eq("disabled", false);

					QueryBuilder<PhotoBelongTable, Long> photoBelongQb = photoBelongDao.queryBuilder().selectColumns("photo");
					Where<PhotoBelongTable, Long> photoBelongWhere = photoBelongQb.where();
					photoBelongWhere.in("ownerId", attrQb);
					photoBelongWhere.and().eq("ownerType", PhotoOwnerTypeEnum.VISITATION);
					photoBelongWhere.and().eq("disabled", false);

					QueryBuilder<PhotoTable, Long> photoQb = photoDao.queryBuilder().orderBy("id", true).limit(1L);
					Where<PhotoTable, Long> photoWhere = photoQb.where();
					photoWhere.in("id", photoBelongQb);
					photoWhere.and().eq("disabled",false);

					Log.v(logTag, "query photo " + photoQb.prepareStatementString());
					item.photo = photoQb.queryForFirst();

					if (item.photo != null) {
						Log.v(logTag, "visit " + item.visit.getId() + " photo " + item.photo.getUuid());
						String uuid = item.photo.getUuid();
						// The icon path is the images directory, a slash, the photo uuid and the
						// icon suffix.
						String baseName = OfflineDbHelper.getAccessoryImagesDir() + "/" + uuid;
						String path = baseName + OfflineDbHelper.getIconSuffix();

						//missing files are left to the photo download thread
						File file = new File(path);
						if(!file.exists()){
							synchronized (pendingPhotoItems){
								pendingPhotoItems.add(item);
							}
							continue;
						}
						Log.v(logTag, "visit " + item.visit.getId() + " photo " + path);
						// BitmapFactory.decodeFile returns null if the file cannot be decoded,
						// which leaves the item without a thumbnail.
						item.thumbnail = BitmapFactory.decodeFile(path);
					}
				}
			}

			t1 = System.currentTimeMillis();
			Log.v(logTag, "profile query photo cost " + (t1 - start));

			// A page shorter than 16 rows marks the end. For example, 16 + 16 + 5 rows give offset
			// 37 and stop further loads.
			// Another or null after onPause, in which case the page is dropped.
			if(Thread.currentThread() == loadThread) {
				// Advances by the number of rows the query returned, not by the number of list
				// items.
				offset += visits == null ? 0 : visits.size();
				if(visits == null || visits.size() < 16)
					noMoreData = true;
				// The new items are added to the list on the UI thread.
				runOnUiThread(new AddVisitsTask(this, newVisits));
			}

		}catch (Exception e){
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(logTag + " load visit by offset " + this.offset + " fail, err=" + e.toString());
		}
	}

	/**
	 * Pulls visits for the filter range from the server into the local database, skipping the part
	 * the local working set already covers. The local table version is a timestamp, and the
	 * working set spans the 31 days before it.
	 */
	private void loadVisitsFromServer() {
		// get latest table version(timestamp)
		long currVisitTableVer = 0;
		VersionedSyncTask versionTask = JsonRecordImporter.createSyncTask(VisitationTable.class);
		if(versionTask != null)
			currVisitTableVer = versionTask.loadLocalVersion();

		//sync time range of 31 days before the local version
		final long delta = 31*24*60*60*1000L;
		// Example with times in days: a version of 100 gives a working set from 69 to 100. A range
		// of 70 to 90 returns at once, 50 to 80 fetches 50 to 69, 80 to 120 fetches 100 to 120,
		// and 50 to 120 fetches it all.
		long workSetBeginTime = currVisitTableVer - delta;

		if(workSetBeginTime <= startTime && currVisitTableVer >= endTime)
			return;

		long startTimestamp = startTime;
		long endTimestamp = endTime;
		if((workSetBeginTime <= startTime || currVisitTableVer >= endTime) && workSetBeginTime <= endTime && currVisitTableVer >= startTime) {
			if(workSetBeginTime < startTime)//older
				startTimestamp = currVisitTableVer;
			else
				endTimestamp = workSetBeginTime;//newer
		}
		Log.v(logTag, "mStartTime=" + startTime + ", mEndTime=" + endTime + ", workSetBeginTime=" + workSetBeginTime + ", currVisitTableVer=" + currVisitTableVer + ", startTimestamp=" + startTimestamp + ", endTimestamp=" + endTimestamp);

		//import the tables the visits depend on
		List<Class> deps = new ArrayList<Class>();
		deps.add(CustomerTable.class);
		deps.add(CustomerOwnershipTable.class);
		deps.add(VisitationTemplateTable.class);
		deps.add(VisitationTemplateOwnsAttributeTypeTable.class);
		// The tables the visits depend on are polled first. A negative result whose magnitude is
		// the expired-token code ends the sync and runs RefreshDoneRunnable on the UI thread.
		long ret = JsonRecordImporter.pollSpecifiedTables(deps);
		if(ret < 0 && ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == -ret){
			runOnUiThread(new RefreshDoneRunnable(this));
			return;
		}

		//get updated visits from server and put in local db
		HttpUrl apiUrl = new HttpUrl.Builder().scheme("https").host("api.example").port(443)
				.addPathSegment("Visitation").addPathSegment("get").build();

		// Timestamps go as decimal strings; user ids are joined with commas, so ids 3 and 7 become
		// "3,7".
		FormEncodingBuilder feb = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken()).
				add("startTimestamp", String.valueOf(startTimestamp)).add("endTimestamp", String.valueOf(endTimestamp));
		if(userIds != null && userIds.length > 0){
			StringBuilder sb = new StringBuilder();
			for(long id: userIds){
				if(sb.length() > 0)
					sb.append(",");
				sb.append(id);
			}
			feb = feb.add("userIds", sb.toString());
		}

		Request request = new Request.Builder().url(apiUrl).post(feb.build()).build();
		String response = null;
		try {
			// A clone of the shared client, so the 8-minute read timeout applies only to this
			// call.
			OkHttpClient client = MainApplication.getHttpClient().clone();
			client.setReadTimeout(8, TimeUnit.MINUTES);
			Response resp = client.newCall(request).execute();
			if(resp.isSuccessful()) {
				response = resp.body().string();
				JSONObject jsonResponse = new JSONObject(response);
				int responseCode = jsonResponse.getInt("responseCode");
				// Records are parsed only when the JSON reports OK. Each one is saved on its own,
				// so a bad record is logged and the rest are still stored.
				if(responseCode == ResponseCode.OK/*success*/){
					JSONArray visits = jsonResponse.optJSONArray("rcdLst");
					if(null != visits && visits.length() > 0){
						OfflineDbHelper offlineDbHelper = getDatabaseHelper();
						for(int i=0; i< visits.length(); i++) {
							try {
								TableJsonMapper.parseVisitation(visits.getJSONObject(i), offlineDbHelper);
							}catch (Exception e){
								LoggerManager.getInstance().getErrorLogger().logException(e);
								LoggerManager.getInstance().getErrorLogger().log(logTag + " save visit fail " + visits.getJSONObject(i));
							}
						}
					}
				}
			}else{
				// The body is closed on an HTTP failure, since it is not read.
				resp.body().close();
				LoggerManager.getInstance().getErrorLogger().log(logTag + " get visits fail, http code:" + resp.code());
			}

		}catch (Exception e){
			// Network and JSON errors are only logged; the method returns normally, and
			// loadNextPage then queries the local database anyway.
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(logTag + " get visits fail, params=" + feb + ", response=" + response + ", err=" + e.toString());
		}
	}
}
