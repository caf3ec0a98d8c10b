/*
 * Lists expenses from the local database, filtered by state and by creator, and reads them one
 * page at a time. initViews builds a state filter whose spinner positions map onto stateValues,
 * sets up the user selector and adds a footer to the list. bindListeners then attaches the scroll,
 * add and filter-toggle handlers. reload runs on every resume: it checks the filters, resets the
 * list, the paging offset and noMoreData, and starts ExpenseListReloader on a worker thread.
 * loadExpenses reads one page and hands it to ExpenseListUiUpdater on the UI thread.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ExpenseStateEnum;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class ExpenseListActivity extends BaseActivity {
    TextView filtersTitle;
    LinearLayout filtersLayout;

    private SpinnerDialog stateSpinner;
    private ImageView addButton;

    ListView expenseList;
    View footerView;
    ArrayList<ExpenseListItem> expenses;
    ExpenseListAdapter expenseAdapter;

    private ArrayList<Integer> stateValues;

    OrganizationUserSelector userSelector;

    private long offset;

    boolean noMoreData;

    WaitingDialog loadDialog;

    /**
     * Reads one page of 16 rows, newest createdTime first, starting at offset, and has the UI thread
     * append them to expenses, so this can run on a worker thread. Errors are
     * logged and that page is skipped.
     */
    final void loadExpenses() {
        try {
            // The spinner position is an index into stateValues. The value -1 at position 0 is the
            // "total" choice and means every state.
            int stateValue = stateValues.get(stateSpinner.getSelectedItemPosition());
            ArrayList<Long> userIds = userSelector.getSelectedUsersId();

            Log.v(logTag, "query offlinedb begin " + System.currentTimeMillis());
            QueryBuilder queryBuilder = getDatabaseHelper().getTableDao(ExpenseTable.class).queryBuilder().limit(16L).offset(offset).orderBy("createdTime", false);
            Where where = queryBuilder.where();
            //query by state
            if (-1 == stateValue) {
                // Adds one eq per state, then or(n) joins the last n clauses into a single OR, so
                // a row in any state matches.
                for (ExpenseStateEnum state : ExpenseStateEnum.values()) {
                    where.eq("state", state);
                }
                where.or(ExpenseStateEnum.values().length);
            } else {
                where.eq("state", ExpenseStateEnum.getState(stateValue));
            }
            //query by user
            if(1 == userIds.size()){
                where.eq("creator", userIds.get(0));
            } else {
                // With several users, each creator gets an eq and or(size) joins them. A single
                // user takes the plain eq branch above instead.
                for (Long userId : userIds) {
                    where.eq("creator", userId);
                }
                where.or(userIds.size());
            }
            where.and(where, where);

            Log.v(logTag, "query statement=" + queryBuilder.prepare().getStatement());
            List<ExpenseTable> datas = queryBuilder.query();
            // The offset advances by a full page even when fewer rows come back. Example: offset 0
            // reads rows 0–15, and the next call starts at 16.
            offset += 16;
            Log.v(logTag, "query offlinedb done " + System.currentTimeMillis());
            // A short page ends paging. Example: 10 rows against the limit of 16 means no further
            // matches, so noMoreData is set.
            if(null == datas || datas.size() < 16){
               noMoreData = true;
            }
            ArrayList<ExpenseListItem> page = new ArrayList<ExpenseListItem>();
            if(null != datas && !datas.isEmpty()) {
                for (ExpenseTable data : datas) {
                    page.add(new ExpenseListItem(this, data));
                }
            }
            // The page is built on the calling thread and is added to the list only on the UI
            // thread, where Android requires adapter data to change.
            runOnUiThread(new ExpenseListUiUpdater(this, page));
        }catch (Exception err){
            err.printStackTrace();
            Log.e(logTag, "load expenses by offset " + offset + " fail, err=" + err.toString());
            LoggerManager.getInstance().getErrorLogger().log(err);
        }
    }

    final void reload(){
        // Reloads only when at least one user is selected and the spinner position is a valid
        // index into stateValues. Otherwise the current list is left untouched.
        if(null != userSelector.getSelectedUsersId() && !userSelector.getSelectedUsersId().isEmpty() && (0 <= stateSpinner.getSelectedItemPosition() && stateValues.size() > stateSpinner.getSelectedItemPosition())){
            expenses.clear();
            // Resetting to offset 0 with noMoreData false makes the next load fetch the first page
            // again.
            offset = 0;
            noMoreData = false;

            // The footer is added only when the list has none, so repeated reloads never stack
            // footers.
            if(1 > expenseList.getFooterViewsCount()){
                expenseList.addFooterView(footerView, null, false);
            }

            // A fresh adapter replaces the old one, and the list stays hidden behind the loading
            // dialog while the reload runs.
            expenseAdapter = new ExpenseListAdapter(this);
            expenseList.setAdapter(expenseAdapter);
            expenseList.setVisibility(View.GONE);
            loadDialog = new WaitingDialog(getContext(), R.string.loading_more);
            loadDialog.show();

            Thread thread = new Thread(new ExpenseListReloader(this));
            thread.start();
        }
    }

    protected void initViews() {
        //所有控件要在这里初始化
        ((TextView)findViewById(R.id.tvTitle)).setText(R.string.expense);
        userSelector = (OrganizationUserSelector) findViewById(R.id.llOrgUserSelector);
        filtersTitle = (TextView) findViewById(R.id.tvFiltersTitle);
        filtersLayout = (LinearLayout) findViewById(R.id.llFilters);
        stateSpinner = (SpinnerDialog) findViewById(R.id.spSelState);
        expenseList = (ListView) findViewById(R.id.lvExpenses);
        addButton = (ImageView) findViewById(R.id.ivAdd);
        addButton.setVisibility(View.VISIBLE);

        expenses = new ArrayList<ExpenseListItem>();
        stateValues = new ArrayList<Integer>();

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_footer, null, false);
        expenseList.addFooterView(footerView, null, false);

        ArrayList<Integer> roleIds = new ArrayList<Integer>();
        roleIds.add(1);
        roleIds.add(2);

        userSelector.initSelector(this, PermissionResourceEnum.EXPENSE.getName(), PermissionActionEnum.READ.getName(), roleIds, true);
        userSelector.setOnUsersSelectedListener(new ExpenseListUserSelectionListener(this));

        List<String> filters = new ArrayList<String>();
        // stateValues and filters are parallel lists. Index 0 holds -1 with the "total" label,
        // then each ExpenseStateEnum value follows with its name, so a spinner position selects
        // the state value at the same index.
        stateValues.add(-1);
        filters.add(getString(R.string.total));
        for(ExpenseStateEnum state: ExpenseStateEnum.values()){
            stateValues.add(state.getValue());
            filters.add(state.getName());
        }
        stateSpinner.setAdapterWithTitle(new ArrayAdapter<String>(this,
                R.layout.spinner_text_view, filters), getString(R.string.select_expense_state));
        stateSpinner.setOnItemSelectedListener(new ExpenseFilterSelectionListener(this));
    }

    protected void bindListeners() {
        expenseList.setOnScrollListener(new ExpenseListScrollListener(this));
        addButton.setOnClickListener(new AddExpenseClickListener(this));
        filtersTitle.setOnClickListener(new FilterToggleClickListener(this));
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_expense_list);

        initViews();

        bindListeners();
    }

    public void onDestroy(){
        super.onDestroy();
    }

    protected void onPause(){
        super.onPause();
    }

    protected void onResume(){
        super.onResume();
        // Every resume starts over from the first page, so the list is rebuilt from the current
        // database contents each time the screen returns.
        reload();
    }
}
