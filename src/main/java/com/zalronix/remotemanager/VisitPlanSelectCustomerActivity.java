/*
 * Lets the user pick customers for a visit plan on a CustomerListMapView, where each customer's
 * marker lists the target dates already planned for it. onCreate reads the owner ids and plan ids,
 * and initViews shows the mine/subordinates tabs only when no owner ids were passed. Every
 * onResume shows a waiting dialog and starts CandidateLoader on a new thread. loadCustomerItems
 * expects to run on the thread held in loadThread. It rebuilds customers, fills customerDates on
 * the first load, and formats those dates through formatSelectedDates. onPause clears loadThread,
 * which is how a superseded load is abandoned.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.CustomerListMapView;
import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class VisitPlanSelectCustomerActivity  extends BaseActivity {
	/**
	 * When set, the customers shown are those owned by these users and the tabs are hidden; when
	 * null, the current user's own customers are used.
	 */
	private long[] ownerIds;
	CustomerListMapView customerListMap;
	LinearLayout subordinatesLayout;
	long visitPlanId;
	long bypassVisitPlanId;
	TextView mineTab, subordinatesTab;
	UserTable currentUser;
	OrganizationUserSelector userSelector;
	ArrayList<CustomerTable> customers = new ArrayList<CustomerTable>();
	WaitingDialog loadingDialog;
	Thread loadThread;
	VisitPlanTable visitPlan;
	/**
	 * Maps a customer id to the target dates, in epoch millis, of plans that already include that
	 * customer. It is filled only by a load that finds visitPlan null, and formatSelectedDates
	 * reads it.
	 */
	HashMap<Long, ArrayList<Long>> customerDates = new HashMap<Long, ArrayList<Long>> ();
	
	/**
	 * Returns null when the customer has no recorded dates. Otherwise it returns the fixed prefix
	 * followed by the dates as MM/dd, joined by commas in list order, so dates on 5 and 12 March
	 * give the prefix plus "03/05,03/12". Dates are read in the device's default time zone.
	 */
	String formatSelectedDates(long customerId) {
		Calendar date = Calendar.getInstance();
		SimpleDateFormat datefmt = new SimpleDateFormat("MM/dd");
		String dateStr = null;
		ArrayList<Long> dates = customerDates.get(customerId);
		if (dates != null && !dates.isEmpty()) {
			for (Long d : dates) {
				date.setTimeInMillis(d);
				String dateText = datefmt.format(date.getTime());
				if (dateStr == null) {
					dateStr = "已选日期：" + dateText;
				}
				else {
					dateStr += ("," + dateText);
				}
			}
		}
		
		return dateStr;
	}
	
	/**
	 * Builds one marker item per loaded customer. Returns null once loadThread no longer refers to
	 * the calling thread, as after onPause, which marks the load as abandoned rather than empty. A
	 * query failure is logged, and the items are then built from whatever customers were collected.
	 */
	final synchronized ArrayList<MapMarkerItem> loadCustomerItems() {
		ArrayList<MapMarkerItem> items = new ArrayList<MapMarkerItem> ();
		// The list is replaced, not appended to, so each call starts empty rather than adding to
		// the previous load's customers. The method is synchronized, so loader threads started by
		// quick pause/resume cycles run it one after another.
		customers = new ArrayList<CustomerTable> ();
		try {
			currentUser = getCurrentUser();
	    	
			List<CustomerTable> localCustomers;

			// The user subquery keeps only the passed ids that exist in UserTable. The ownership
			// subquery yields each customer owned by one of them through a non-disabled ownership
			// row, once. The outer query keeps customers that are not disabled and whose
			// operationType is NONE, ADD or UPDATE.
			if (ownerIds != null) {
				ArrayList<Long> ownersId = new ArrayList<Long> ();
	            for (long ownerId:ownerIds) {
	            	ownersId.add(ownerId);
	            } ;
	       	 
				QueryBuilder<UserTable, Long> userQB = getDatabaseHelper().getTableDao(UserTable.class).queryBuilder();
				userQB.selectColumns("id");
				userQB.where().in("id", ownersId);
				
				QueryBuilder<CustomerOwnershipTable, Long> coQB = getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder();
				coQB.distinct().selectColumns("customer");
				Where<CustomerOwnershipTable, Long> coWh = coQB.where();
				coWh.in("owner", userQB);
				coWh.and();
				coWh.eq("disabled", false);
				List<OperationTypeEnum> opTypes = new ArrayList<OperationTypeEnum> ();
				opTypes.add(OperationTypeEnum.NONE);
				opTypes.add(OperationTypeEnum.ADD);
				opTypes.add(OperationTypeEnum.UPDATE);
				
				Dao<CustomerTable, Long> ctDB = getDatabaseHelper().getTableDao(CustomerTable.class);
				QueryBuilder<CustomerTable, Long> customerQB = ctDB.queryBuilder();
				Where<CustomerTable, Long> cWh = customerQB.where();
				cWh.in("operationType", opTypes);
				cWh.and();
				cWh.eq("disabled", false);
				cWh.and();
				cWh.in("id", coQB);
				localCustomers = ctDB.query(customerQB.prepare());
			}
			else {
				// 查找自己负责的客户
				QueryBuilder<CustomerOwnershipTable, Long> coQB = getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder();
				// Same filters as the owner branch, except that ownership rows must have
				// currentUser as owner.
				coQB.distinct().selectColumns("customer");
				Where<CustomerOwnershipTable, Long> coWh = coQB.where();
				coWh.eq("disabled", false);
				coWh.and();
				coWh.eq("owner", currentUser);
				List<OperationTypeEnum> opTypes = new ArrayList<OperationTypeEnum> ();
				opTypes.add(OperationTypeEnum.NONE);
				opTypes.add(OperationTypeEnum.ADD);
				opTypes.add(OperationTypeEnum.UPDATE);
				
				Dao<CustomerTable, Long> ctDB = getDatabaseHelper().getTableDao(CustomerTable.class);
				QueryBuilder<CustomerTable, Long> customerQB = ctDB.queryBuilder();
				Where<CustomerTable, Long> cWh = customerQB.where();
				cWh.in("operationType", opTypes);
				cWh.and();
				cWh.eq("disabled", false);
				cWh.and();
				
				cWh.in("id", coQB);
				localCustomers = ctDB.query(customerQB.prepare());
			}
			if (localCustomers != null && !localCustomers.isEmpty()) {
				customers.addAll(localCustomers);
			}
	    	
			// Date collection runs only while visitPlan is null. A later reload therefore reuses
			// customerDates instead of adding the same dates again.
			if (visitPlan == null) {
				Dao<VisitPlanTable, Long> visitPlanDao = getDatabaseHelper().getTableDao(VisitPlanTable.class);
				Dao<VisitPlanCustomerTable, Long> visitPlanCustomerDao = getDatabaseHelper().getTableDao(VisitPlanCustomerTable.class);
				
				visitPlan = visitPlanDao.queryForId(visitPlanId);
				
				List<VisitPlanTable> oldVisitPlans;
				// Keeps every operation type whose value is at least NONE's and below DRAFT_ADD's,
				// so DRAFT_ADD and anything numbered above it are left out.
				List<OperationTypeEnum> opTypes = new ArrayList<OperationTypeEnum>();
				for (OperationTypeEnum op : OperationTypeEnum.values()) {
					if ((op.getValue() >= OperationTypeEnum.NONE.getValue())
							&& (op.getValue() < OperationTypeEnum.DRAFT_ADD.getValue())) {
						opTypes.add(op);
					}
				}
				
				// Sorting by ascending targetDate makes each customer's dates from these plans
				// come out earliest first.
				QueryBuilder<VisitPlanTable, Long> visitQB = visitPlanDao.queryBuilder().orderBy("targetDate", true);
				Where<VisitPlanTable, Long> visitWh = visitQB.where();
				visitWh.eq("disabled", false);
				visitWh.and();
				// Keeps plans whose targetDate is later than exactly 24 hours ago. At 23:00, a
				// plan dated midnight of the same day still qualifies, while one dated midnight of
				// the day before does not.
				visitWh.gt("targetDate", System.currentTimeMillis() - 24 * 60 * 60 * 1000);
				visitWh.and();
				// Both the bypass plan and the plan being edited are excluded here. The edited
				// plan is appended after the query instead, so its date lands at the end of each
				// customer's list and counts once even if the plan falls outside these filters.
				visitWh.ne("id", bypassVisitPlanId);
				visitWh.and();
				visitWh.ne("id", visitPlanId);
				visitWh.and();
				visitWh.eq("owner", currentUser);
				visitWh.and();
				visitWh.in("operationType", opTypes);
				
				oldVisitPlans = visitQB.query();
				if (oldVisitPlans == null) {
					oldVisitPlans = new ArrayList<VisitPlanTable> ();
				}
				oldVisitPlans.add(visitPlan);
				
				List<VisitPlanCustomerTable> planCustomers;
				ArrayList<Long> selectedDates;
				for (VisitPlanTable vp : oldVisitPlans) {				
					// Only the customer column is selected, and only that customer's id is used
					// below. A customer listed twice in one plan gets that plan's date twice.
					QueryBuilder<VisitPlanCustomerTable, Long> vpcQB = visitPlanCustomerDao.queryBuilder().selectColumns("customer");   
					Where<VisitPlanCustomerTable, Long> vpcWh = vpcQB.where();
					vpcWh.eq("disabled", false);
					vpcWh.and();
					vpcWh.eq("visitPlan", vp);
					
					planCustomers = vpcQB.query();
					if (planCustomers == null || planCustomers.isEmpty()) {
						continue;
					}
					for (VisitPlanCustomerTable vpc : planCustomers) {
						selectedDates = customerDates.get(vpc.getCustomer().getId());
						if (selectedDates == null) {
							selectedDates = new ArrayList<Long> ();
							customerDates.put(vpc.getCustomer().getId(), selectedDates);
						}
						selectedDates.add(vp.getTargetDate());
					}
				}
			}
	    }
		catch (Exception ex) {
			LoggerManager.getInstance().getErrorLogger().logException(ex);
	    	(LoggerManager.getInstance().getErrorLogger()).logError(logTag + " load customer fail, err=" + ex.toString());
		}
		
		if (loadThread != Thread.currentThread()) {
			return null;
		}
		for (CustomerTable customer : customers) {
			try {
				// Each item carries the name, position, an icon and label chosen by cooperation
				// status, the formatted dates (null when none) and the id. If building one item
				// fails, that customer is logged and skipped, and the rest are still built.
				MapMarkerItem mi = new MapMarkerItem(
						 customer.getName(),
						 customer.getLatitude(),
						 customer.getLongitude(),
						 CustomerListForManagingActivity.customerIconRes(customer.getIsCooperated()),
						 customer.getIsCooperated() ? "已合作" : "未合作",
						 formatSelectedDates(customer.getId()),
						 customer.getId()
						 );
				items.add(mi);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				Log.e(logTag, "load coop stat and category fail, err=" + ex.toString());
		    	(LoggerManager.getInstance().getErrorLogger()).logException(ex);
			}
			// Checking after every customer lets an abandoned load stop partway rather than finish
			// the list.
			if (loadThread != Thread.currentThread()) {
				return null;
			}
		}
		
		return items;
	}
	
	protected void initViews() {
        TextView mainTitle = (TextView)findViewById(R.id.tvTitle);
        mainTitle.setText("为拜访计划选择客户");

        customerListMap = (CustomerListMapView)findViewById(R.id.llTabMine);
        subordinatesLayout = (LinearLayout)findViewById(R.id.llTabSubordinates);
        
        mineTab = (TextView)findViewById(R.id.tvTabMine);
        subordinatesTab = (TextView)findViewById(R.id.tvTabSubordinates);
        userSelector = (OrganizationUserSelector)subordinatesLayout.findViewById(R.id.llOrgUserSelector);

        customerListMap.setPurposeDescription(null);
        customerListMap.setOnCandidateSelectedListener(new VisitPlanCustomerSelectListener(this));

        // Without owner ids, the tabs are shown with the mine tab selected and its map visible.
        // The subordinates panel starts hidden, with its month selector hidden and its query
        // button wired to ConfirmOwnersClickListener. With owner ids, the tabs and the
        // subordinates panel are hidden, and customerListMap keeps whatever visibility the layout
        // gives it.
        if (ownerIds == null) {
            findViewById(R.id.llTabs).setVisibility(View.VISIBLE);
            subordinatesLayout.findViewById(R.id.llSelMonth).setVisibility(View.GONE);
			mineTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
			subordinatesTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
			customerListMap.setVisibility(LinearLayout.VISIBLE);
			subordinatesLayout.setVisibility(LinearLayout.GONE);
			subordinatesLayout.findViewById(R.id.query).setVisibility(LinearLayout.VISIBLE);
			subordinatesLayout.findViewById(R.id.query).setOnClickListener(new ConfirmOwnersClickListener(this));
			subordinatesTab.setOnClickListener(new CustomerTabClickListener(this));
			mineTab.setOnClickListener(new ListTabClickListener3(this));
        }
        else {
            findViewById(R.id.llTabs).setVisibility(View.GONE);
			subordinatesLayout.setVisibility(LinearLayout.GONE);
        }
	}
	
	@Override
	public void onBackPressed() {
		// Back first asks a visible customerListMap to bring its list back. The activity handles
		// back normally only when that returns false or the map is hidden.
		if (customerListMap.getVisibility() == View.VISIBLE) {
			if (customerListMap.showListIfHidden()) {
				return;
			}
		}
		
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customer_list_for_managing);
		
	    // Saved state takes priority over the intent. Missing plan ids default to 0, and a missing
	    // owner array leaves ownerIds null, which selects the current user's own customers.
	    if (savedInstanceState != null) {
	    	ownerIds = savedInstanceState.getLongArray("ownersIdArray");
	    	visitPlanId = savedInstanceState.getLong("visitPlanId", 0);
	    	bypassVisitPlanId = savedInstanceState.getLong("mIntentParamBypassVisitPlanId", 0);
	    } else {
	    	if ((null != getIntent()) && (null != getIntent().getExtras())) {
	    		Bundle bundle = getIntent().getExtras();
		    	ownerIds = bundle.getLongArray("ownersIdArray");
		    	visitPlanId = bundle.getLong("visitPlanId", 0);
		    	bypassVisitPlanId = bundle.getLong("mIntentParamBypassVisitPlanId", 0);
	    	} 
	    }
	    
	    initViews();
	}
	    
	@Override
	public void onPause() {
		if ((null != loadingDialog) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		// Nulling loadThread is what makes a running loadCustomerItems return null at its next
		// check; interrupt alone only sets the thread's flag.
		if (loadThread != null) {
			try {
				loadThread.interrupt();
				loadThread = null;
			}
			catch (Exception ex) {
			}			
		}

		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();

        // A load starts on every resume and rebuilds the customer list each time; date collection
        // is skipped once visitPlan is set.
        loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍等");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
		loadThread = new Thread(new CandidateLoader(this));
		loadThread.start();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    outState.putLongArray("ownersIdArray", ownerIds);
	    outState.putLong("visitPlanId", visitPlanId);
	    outState.putLong("mIntentParamBypassVisitPlanId", bypassVisitPlanId);
	    
	    super.onSaveInstanceState(outState);
	}
}
