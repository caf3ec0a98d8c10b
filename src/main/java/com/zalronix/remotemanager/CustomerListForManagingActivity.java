/*
 * Shows the customers a user may manage or visit as a list and map, and for users managing their
 * own customers adds tabs for subordinates' customers and for querying visits over a time range.
 * onCreate reads the mode (owner ids, visiting flag, template id, coordinates) from saved state or
 * the intent. initViews builds the tabs and listeners for that mode. Each onResume reloads
 * customers from the local database through loadCustomers, which fills the shared customers and
 * markers lists, then hands the markers to a UI task. The static helpers are used by other screens
 * to pick a customer icon and to block a new visit while a draft is pending.
 */
package com.zalronix.remotemanager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.CustomerListMapView;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.OnActionListener;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CustomerListForManagingActivity extends BaseActivity {
    /**
     * Null means the signed-in user's own customers; otherwise customers owned by any of these
     * user ids are loaded, and the subordinate and visit tabs are hidden.
     */
    private long[] ownerIds;
    /**
     * Treated as a usable position only when both latitude and longitude are above zero; it then
     * centres the search box and the distance sort.
     */
    double latitude;
    double longitude;
    String searchKey;
    long visitTemplateId;
    boolean forVisiting;
    WaitingDialog loadingDialog;
    UserTable currentUser;
    ImageView addButton;
    CustomerListMapView customerMapView;
    LinearLayout subordinatesTab;
    LinearLayout myVisitsTab;
    TextView mineTabText;
    TextView subordinatesTabText;
    TextView myVisitsText;
    private Button queryButton;
    TextView startTimeText;
    TextView endTimeText;
    LocationHelper locationHelper;
    AMapLocation location;
    /**
     * Rebuilt on each load; holds customers in display order, sorted by distance when a usable
     * centre exists.
     */
    ArrayList<CustomerTable> customers = new ArrayList<CustomerTable>();
    ArrayList<MapMarkerItem> markers;
    /**
     * Index 0 to 5 picks a preset range in applyTimeRange and also sets the initial spinner
     * position; any other value leaves startTime and endTime unchanged.
     */
    int timeRange;
    OrganizationUserSelector userSelector;
    long startTime;
    long endTime;
    LinearLayout durationLayout;
    private SpinnerDialog durationSpinner;

    public static int customerIconRes(boolean isCooperated) {
        int id = R.drawable.ic_customer_uncooperated;
        if (isCooperated) {
            id = R.drawable.ic_customer_cooperated;
        }
        return id;
    }

    /**
     * The check applies only to two organisation ids; every other organisation gets false without
     * a query. Returns true only when a warning dialog was actually shown, so the caller should
     * stop opening a visit in that case.
     */
    public static boolean hasUnsubmittedVisit(Context context, long customerId) {
        long orgId = AccountManager.getInstance().getCurrentUser().getBaseOrganization().getId();
        if (1229 == orgId || 2681 == orgId) {
            try {
                QueryBuilder<VisitationTable, Long> visitBuilder = AccountManager.getInstance()
                        .getDbHelper().getTableDao(VisitationTable.class).queryBuilder();
                Where<VisitationTable, Long> where = visitBuilder.where();
                where.eq("operationType", OperationTypeEnum.DRAFT_ADD);
                where.and();
                where.eq("disabled", false);
                where.and();
                where.ne("customer", customerId);
                // Takes the first matching draft-add, non-disabled visit whose customer column
                // differs from customerId.
                VisitationTable unsubmitted = visitBuilder.queryForFirst();
                if (null != unsubmitted) {
                    Dao<CustomerTable, Long> customerDao = AccountManager.getInstance().getDbHelper().getDao(CustomerTable.class);
                    CustomerTable customer = unsubmitted.getCustomer();
                    // The visit's customer reference is refreshed from its table so that its name
                    // is loaded before it is used in the message.
                    customerDao.refresh(customer);
                    String customerName = customer.getName();
                    // A customer with no name shows no dialog, and the method falls through to
                    // false.
                    if (null != customerName) {
                        new DialogBuilder(context).setTitle("\u63d0\u793a")
                                .setMessage("\u60a8\u6709\u672a\u63d0\u4ea4\u7684\u62dc\u8bbf\u8bb0\u5f55\uff08\u5ba2\u6237\uff1a"
                                        + customerName + "\uff09\uff0c\u8bf7\u5148\u63d0\u4ea4\u3002")
                                .setPositiveButton("\u786e\u5b9a", new DismissOnClickListener()).show();
                        return true;
                    }
                }
            } catch (SQLException e) {
                // A database error is reported as no pending visit, so the caller is not blocked.
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Builds the customers list and one map marker per customer, returning the markers list that
     * is also stored in the field. Both lists are replaced at the start, so a failed query yields
     * an empty result rather than stale data.
     */
    private ArrayList<MapMarkerItem> loadCustomers() {
        markers = new ArrayList<MapMarkerItem>();
        customers = new ArrayList<CustomerTable>();
        try {
            List<CustomerTable> customerList;
            // Only rows whose operationType is NONE, ADD or UPDATE are shown; the list is bound
            // into an IN clause in both branches.
            ArrayList<OperationTypeEnum> availableTypes = new ArrayList<OperationTypeEnum>();
            availableTypes.add(OperationTypeEnum.NONE);
            availableTypes.add(OperationTypeEnum.ADD);
            availableTypes.add(OperationTypeEnum.UPDATE);
            if (null == ownerIds) {
                // Subquery of distinct customer ids from active ownership rows of the current
                // user, used below as the IN set for customer ids.
                QueryBuilder<CustomerOwnershipTable, Long> availableCustomerBuilder =
                        getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder().distinct().selectColumns("customer");
                Where<CustomerOwnershipTable, Long> ownerShipWhere = availableCustomerBuilder.where();
                ownerShipWhere.eq("owner", currentUser);
                ownerShipWhere.and();
                ownerShipWhere.eq("disabled", false);
                Dao<CustomerTable, Long> customerDao =
                        getDatabaseHelper().getDao(CustomerTable.class);
                QueryBuilder<CustomerTable, Long> customerBuilder = customerDao.queryBuilder();
                Where<CustomerTable, Long> where = customerBuilder.where();
                where.in("operationType", availableTypes);
                where.and();
                where.eq("disabled", false);
                where.and();
                where.in("id", availableCustomerBuilder);

                // Limits results to a box of ±0.02 degrees around the position, with exclusive
                // bounds; for latitude 30.00 only customers strictly between 29.98 and 30.02 pass.
                if (latitude > 0 && longitude > 0) {
                    double regionOffset = 0.02;
                    where.and();
                    where.gt("latitude", latitude - regionOffset);
                    where.and();
                    where.lt("latitude", latitude + regionOffset);
                    where.and();
                    where.gt("longitude", longitude - regionOffset);
                    where.and();
                    where.lt("longitude", longitude + regionOffset);
                }

                customerList = customerDao.query(customerBuilder.prepare());
            } else {
                // The primitive array is boxed into a list so it can be bound in an IN clause.
                ArrayList<Long> ids = new ArrayList<Long>();
                for (long id : ownerIds)
                    ids.add(id);
                // Three nested queries: the given user ids select ownership rows, whose customer
                // ids select the customers.
                QueryBuilder<UserTable, Long> availableUserBuilder =
                        getDatabaseHelper().getTableDao(UserTable.class).queryBuilder().selectColumns("id");
                Where<UserTable, Long> userWhere = availableUserBuilder.where();
                userWhere.in("id", ids);

                QueryBuilder<CustomerOwnershipTable, Long> availableCustomerBuilder =
                        getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder().distinct().selectColumns("customer");
                Where<CustomerOwnershipTable, Long> ownerShipWhere = availableCustomerBuilder.where();
                // Any owner among the given ids qualifies, and distinct keeps a customer shared by
                // several owners to one id.
                ownerShipWhere.in("owner", availableUserBuilder);
                ownerShipWhere.and();
                ownerShipWhere.eq("disabled", false);
                Dao<CustomerTable, Long> customerDao =
                        getDatabaseHelper().getDao(CustomerTable.class);
                QueryBuilder<CustomerTable, Long> customerBuilder =
                        customerDao.queryBuilder();
                Where<CustomerTable, Long> where = customerBuilder.where();
                where.in("operationType", availableTypes);
                where.and();
                where.eq("disabled", false);
                where.and();
                where.in("id", availableCustomerBuilder);

                // Same ±0.02 degree box as the own-customer branch.
                if (latitude > 0 && longitude > 0) {
                    double regionOffset = 0.02;
                    where.and();
                    where.gt("latitude", latitude - regionOffset);
                    where.and();
                    where.lt("latitude", latitude + regionOffset);
                    where.and();
                    where.gt("longitude", longitude - regionOffset);
                    where.and();
                    where.lt("longitude", longitude + regionOffset);
                }

                customerList = customerDao.query(customerBuilder.prepare());
            }
            // An empty or null result leaves customers empty, so no markers are produced.
            if (null != customerList && !customerList.isEmpty()) {
                // Distance sorting is done only when LocationHelper.isInChina accepts the current
                // position; otherwise query order is kept.
                if (LocationHelper.isInChina(latitude, longitude)) {
                    ArrayList<CustomerHolder> holders = new ArrayList<CustomerHolder>();
                    for (CustomerTable customer : customerList) {
                        CustomerHolder holder = new CustomerHolder();
                        holder.customer = customer;
                        if (LocationHelper.isInChina(customer.getLatitude(), customer.getLongitude())) {
                            // Squared degree distance, enough for ordering; a customer at (30.01,
                            // 120.02) seen from (30.00, 120.00) gets 0.0001 + 0.0004 = 0.0005.
                            holder.distanceSquared = (customer.getLatitude() - latitude) *
                                    (customer.getLatitude() - latitude) +
                                    (customer.getLongitude() - longitude) *
                                            (customer.getLongitude() - longitude);
                        } else {
                            // Customers whose own coordinates fail the check get the largest value
                            // so they compare as farthest.
                            holder.distanceSquared = Double.MAX_VALUE;
                        }
                        holders.add(holder);
                    }
                    // The holders are ordered by DistanceComparator, which receives them with
                    // their squared distances set.
                    Collections.sort(holders, new DistanceComparator(this));
                    for (CustomerHolder holder : holders) {
                        customers.add(holder.customer);
                    }
                } else {
                    customers.addAll(customerList);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "load customers fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }

        // A customer whose marker cannot be built is logged and skipped, so markers can be shorter
        // than customers.
        for (CustomerTable customer : customers) {
            try {
                markers.add(new MapMarkerItem(customer.getName(), customer.getLatitude(),
                        customer.getLongitude(), customerIconRes(customer.getIsCooperated()),
                        customer.getIsCooperated() ? "已合作" : "未合作", customer.getId()));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(logTag, "load coop stat and category fail, err=" + e.toString());
                LoggerManager.getInstance().getErrorLogger().logException(e);
            }
        }
        return markers;
    }

    /**
     * Sets startTime and endTime in local time from timeRange, with each bound falling on a
     * midnight.
     */
    final void applyTimeRange() {
        Calendar calendar = Calendar.getInstance();
        // Truncating to today's midnight first makes every range below start and end on day
        // boundaries.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        switch (timeRange) {
            // Today: from midnight today to midnight tomorrow.
            case 0:
                startTime = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                endTime = calendar.getTimeInMillis();
                break;
            // Yesterday: from midnight yesterday to midnight today.
            case 1:
                endTime = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                startTime = calendar.getTimeInMillis();
                break;
            case 2:
                // Steps back to Monday; on Wednesday DAY_OF_WEEK is 4 and MONDAY is 2, so it moves
                // back 2 days, while Sunday (value 1) is moved back 6 days so the week always
                // starts on Monday.
                calendar.add(Calendar.DAY_OF_YEAR,
                        Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK) ? -6 :
                                Calendar.MONDAY - calendar.get(Calendar.DAY_OF_WEEK));
                startTime = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_YEAR, 7);
                endTime = calendar.getTimeInMillis();
                break;
            // Last week ends at this week's Monday midnight and starts seven days earlier.
            case 3:
                calendar.add(Calendar.DAY_OF_YEAR,
                        Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK) ? -6 :
                                Calendar.MONDAY - calendar.get(Calendar.DAY_OF_WEEK));
                endTime = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                startTime = calendar.getTimeInMillis();
                break;
            case 4:
                // Moves to the first of the month; on the 15th it adds 1 - 15 = -14 days.
                calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_MONTH));
                startTime = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, 1);
                endTime = calendar.getTimeInMillis();
                break;
            case 5:
                // Last month ends on the first of this month; on March 15 the range is February 1
                // to March 1.
                calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_MONTH));
                endTime = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, -1);
                startTime = calendar.getTimeInMillis();
                break;
            // The custom-range entry and any other index keep the times already chosen.
            default:
                break;
        }
    }

    /**
     * Must run after the mode fields are set in onCreate, because the title, tabs and listeners
     * all depend on forVisiting, visitTemplateId, the coordinates and ownerIds.
     */
    protected void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tvTitle);
        // A visit template id above zero chooses the select_customer title when visiting;
        // otherwise select_customer_to_visit is used, and managing mode uses customer_manage.
        titleText.setText(forVisiting ? (visitTemplateId > 0 ? R.string.select_customer :
                R.string.select_customer_to_visit) : R.string.customer_manage);
        addButton = (ImageView) findViewById(R.id.ivAdd);
        addButton.setOnClickListener(new CreateCustomerClickListener(this));

        // The map-and-list view is the content of the llTabMine container.
        customerMapView = (CustomerListMapView) findViewById(R.id.llTabMine);
        subordinatesTab = (LinearLayout) findViewById(R.id.llTabSubordinates);
        mineTabText = (TextView) findViewById(R.id.tvTabMine);
        subordinatesTabText = (TextView) findViewById(R.id.tvTabSubordinates);
        userSelector = (OrganizationUserSelector) subordinatesTab.findViewById(R.id.llOrgUserSelector);
        myVisitsText = (TextView) findViewById(R.id.tvMyVisits);
        myVisitsTab = (LinearLayout) findViewById(R.id.llTabMyVisits);
        durationSpinner = (SpinnerDialog) findViewById(R.id.spSelDuration);
        durationLayout = (LinearLayout) findViewById(R.id.llSelDuration);
        startTimeText = (TextView) findViewById(R.id.tvSelStartTime);
        endTimeText = (TextView) findViewById(R.id.tvSelEndTime);
        queryButton = (Button) findViewById(R.id.btnQueryVisits);

        if (forVisiting) {
            myVisitsText.setVisibility(View.VISIBLE);
        }

        customerMapView.setPurposeDescription(null);
        customerMapView.setOnCandidateSelectedListener(new CustomerItemClickListener2(this));
        // In visiting mode without a usable position, an extra tab is added whose action starts
        // locating, and the map tab is registered as unavailable.
        if (forVisiting) {
            boolean locationAvailable = false;
            if (latitude > 0 && longitude > 0) {
                locationAvailable = true;
            } else {
                List<String> tabTitles = new ArrayList<String>(1);
                List<OnActionListener> tabClickedListeners = new ArrayList<OnActionListener>(1);
                tabTitles.add(0, "\u9644\u8fd1\u5ba2\u6237");
                tabClickedListeners.add(0, new CustomerLocatingStarter(this));
                customerMapView.setTabItems(tabTitles, tabClickedListeners);
            }
            customerMapView.setMapTabListener(new VisitingMapOpener(this), locationAvailable);
        } else {
            customerMapView.setMapTabListener(new ManagingMapOpener(this), true);
        }

        // For the user's own customers, the tab strip is shown with the own-customers tab selected
        // and the other two tabs hidden.
        if (null == ownerIds) {
            findViewById(R.id.llTabs).setVisibility(View.VISIBLE);
            subordinatesTab.findViewById(R.id.llSelMonth).setVisibility(View.GONE);
            mineTabText.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
            subordinatesTabText.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
            myVisitsText.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
            customerMapView.setVisibility(View.VISIBLE);
            subordinatesTab.setVisibility(View.GONE);
            myVisitsTab.setVisibility(View.GONE);
            // A configuration switch can hide the add-customer button.
            if (CustomizedConfigurationAccessManager.getInstance().isForbiddenAddCustomerEnabled()) {
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.VISIBLE);
            }

            subordinatesTab.findViewById(R.id.query).setVisibility(View.VISIBLE);
            subordinatesTab.findViewById(R.id.query).setOnClickListener(new OwnerSelectionListener(this));
            subordinatesTabText.setOnClickListener(new ManagingTabClickListener(this));
            mineTabText.setOnClickListener(new ListTabClickListener4(this));
            myVisitsText.setOnClickListener(new TabSwitchListener(this));
            startTimeText.setOnClickListener(new StartDatePickerListener(this));
            endTimeText.setOnClickListener(new EndDatePickerListener(this));

            // The spinner position is set from timeRange, so this array's order lines up with
            // timeRange values 0 to 6.
            String[] searchTypes = new String[]{"\u4eca\u5929", "\u6628\u5929", "\u672c\u5468", "\u4e0a\u5468",
                    "\u672c\u6708", "\u4e0a\u6708", "\u81ea\u9009\u8d77\u6b62\u65f6\u95f4"};
            durationSpinner.setAdapterWithTitle(new ArrayAdapter<String>(this,
                    R.layout.spinner_text_view,
                    searchTypes), getString(R.string.select_time));

            durationSpinner.setSelection(timeRange);
            durationSpinner.setOnItemSelectedListener(new SearchTypeSelectedListener(this, searchTypes));
            queryButton.setOnClickListener(new VisitListClickListener(this));
        } else {
            findViewById(R.id.llTabs).setVisibility(View.GONE);
            subordinatesTab.setVisibility(View.GONE);
            myVisitsTab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customer_list_for_managing);

        // Saved state wins over the intent; searchKey is restored only from saved state.
        if (null != savedInstanceState) {
            ownerIds = savedInstanceState.getLongArray("ownersIdArray");
            forVisiting = savedInstanceState.getBoolean("forVisiting", false);
            visitTemplateId = savedInstanceState.getLong("visitTemplateId", 0);
            latitude = savedInstanceState.getDouble("currLatitude");
            longitude = savedInstanceState.getDouble("currLongitude");
            searchKey = savedInstanceState.getString("searchKey");
        } else if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            ownerIds = bundle.getLongArray("ownersIdArray");
            forVisiting = bundle.getBoolean("forVisiting", false);
            visitTemplateId = bundle.getLong("visitTemplateId", 0);
            // Missing coordinates read as 0, which the rest of the class treats as no location.
            latitude = bundle.getDouble("currLatitude");
            longitude = bundle.getDouble("currLongitude");
        }
        // The current user must be set before onResume runs loadCustomers, which filters ownership
        // by it.
        currentUser = getCurrentUser();
        initViews();
    }

    @Override
    public void onPause() {
        // The search text is copied out so onSaveInstanceState can store it.
        searchKey = customerMapView.getSearchKey();
        if (null != loadingDialog && loadingDialog.isShowing()) {
            // The dialog is released here so it is not kept showing while the activity is paused.
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels any location request and drops the helper when the activity is destroyed.
        if (null != locationHelper) {
            locationHelper.cancelLocation();
            locationHelper = null;
        }

        super.onDestroy();
    }

    /**
     * Customers are reloaded on every resume so that edits made elsewhere appear; loadCustomers
     * runs on the calling thread before the UI task is posted.
     */
    @Override
    public void onResume() {
        super.onResume();

        // show progressbar
        loadingDialog = new WaitingDialog(getContext(), "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u7b49");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        final ArrayList<MapMarkerItem> candidates = loadCustomers();
        runOnUiThread(new ShowCandidatesUiTask(this, candidates));
    }

    @Override
    public void onBackPressed() {
        // Back is consumed when the map view is visible and showListIfHidden returns true;
        // otherwise the default back behaviour runs.
        if (customerMapView.getVisibility() != View.VISIBLE || !customerMapView.showListIfHidden()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The search text is read from the view again, since it may have changed after the last
        // pause.
        searchKey = customerMapView.getSearchKey();
        outState.putLongArray("ownersIdArray", ownerIds);
        outState.putBoolean("forVisiting", forVisiting);
        outState.putLong("visitTemplateId", visitTemplateId);
        outState.putDouble("currLatitude", latitude);
        outState.putDouble("currLongitude", longitude);
        outState.putString("searchKey", searchKey);
        super.onSaveInstanceState(outState);
    }
}
