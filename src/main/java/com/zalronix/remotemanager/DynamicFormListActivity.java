/*
 * Shows a paged list of dynamic forms for one template, filtered by creator ids, a creation-time
 * window and an examine state, all read from the intent extras or the saved state. onResume resets
 * the list, shows a waiting dialog and starts a background thread running TemplateLoader.
 * loadForms queries the local ORMLite database 16 forms at a time, advancing offset and setting
 * allLoaded, and hands each page to ListRefreshRunnable on the UI thread. Once template is
 * non-null, a later resume keeps the list and only re-checks the form held in pendingForm.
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
import com.zalronix.remotemanager.common.DynamicFormStateEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class DynamicFormListActivity extends BaseActivity {

    long templateId;
    private long startTime;
    private long endTime;
    /**
     * Creator ids the query is limited to; loadForms loops over it without a null check, so a
     * missing "userIds" value makes the load throw inside its try and only be logged.
     */
    private long[] userIds;
    /**
     * 0 applies no state filter, 1 to 4 each match one DynamicFormStateEnum value, 5 keeps forms
     * awaiting the current user, and any other value behaves like 0.
     */
    private int examineState;

    TextView titleView;
    ListView listView;
    View footerView;

    DynamicFormTemplateTable template;
    List<DynamicFormTable> forms;
    DynamicFormListAdapter adapter;
    /**
     * Row offset of the next page: 0 after a full reset, then raised by 16 after each query that
     * returns.
     */
    private long offset;
    /**
     * Set once a page comes back short, so a final page of exactly 16 rows leaves it false until
     * the following page returns empty.
     */
    boolean allLoaded;

    WaitingDialog loadingDialog;
    private Thread loadThread;
    /**
     * Form opened from the list; onResume refreshes it once and then clears it.
     */
    DynamicFormTable pendingForm;

    View.OnClickListener itemClickListener = new FormItemClickListener(this);

    /**
     * Runs off the UI thread. It posts the next page, which the UI thread appends to forms. A
     * failure is only logged, and offset moves on only once the query has returned.
     */
    final void loadForms() {
        try {
            // The ids are boxed into a list because where.in takes a collection.
            List<Long> idList = new ArrayList<Long>();
            for (long userId : userIds) {
                idList.add(userId);
            }
            List<OperationTypeEnum> operationTypes = new ArrayList<OperationTypeEnum>();
            // Keeps every operation type whose value lies from NONE's to DRAFT_ADD's inclusive,
            // then adds DRAFT_UPDATE and DRAFT_EXAMINE explicitly; any other type never appears in
            // the list.
            for (OperationTypeEnum state : OperationTypeEnum.values()) {
                if (state.getValue() >= OperationTypeEnum.NONE.getValue() &&
                        state.getValue() <= OperationTypeEnum.DRAFT_ADD.getValue()) {
                    operationTypes.add(state);
                }
            }
            operationTypes.add(OperationTypeEnum.DRAFT_UPDATE);
            operationTypes.add(OperationTypeEnum.DRAFT_EXAMINE);

            // one page holds 16 forms
            QueryBuilder<DynamicFormTable, Long> queryBuilder = getDatabaseHelper().getTableDao(DynamicFormTable.class).
                    queryBuilder().limit(16L).offset(offset).orderBy("createdTime", false);
            // The conditions are chained with AND in this order, and the time window is half-open:
            // startTime <= createdTime < endTime.
            Where<DynamicFormTable, Long> where = queryBuilder.where();
            where.eq("template", template);
            where.and();
            where.eq("disabled", false);
            where.and();
            where.in("creator", idList);
            where.and();
            where.ge("createdTime", startTime);
            where.and();
            where.lt("createdTime", endTime);
            where.and();
            where.in("operationType", operationTypes);
            // For example examineState 2 adds state = CLOSED_DENIED, while 5 adds a non-null
            // toBeExaminedBy equal to the current user.
            if (1 == examineState) {
                where.and();
                where.eq("state", DynamicFormStateEnum.CLOSED_APPROVED);
            } else if (2 == examineState) {
                where.and();
                where.eq("state", DynamicFormStateEnum.CLOSED_DENIED);
            } else if (3 == examineState) {
                where.and();
                where.eq("state", DynamicFormStateEnum.TO_EXAMINE);
            } else if (4 == examineState) {
                where.and();
                where.eq("state", DynamicFormStateEnum.NO_NEED_EXAMINE);
            } else if (5 == examineState) {
                where.and();
                where.isNotNull("toBeExaminedBy");
                where.and();
                where.eq("toBeExaminedBy", getCurrentUser());
            }

            Log.v(logTag, "query statement=" + queryBuilder.prepare().getStatement());
            List<DynamicFormTable> formList = queryBuilder.query();
            // offset moves only after the query succeeds, so after two pages it is 32 and a failed
            // query leaves it where it was.
            offset += 16L;
            Log.v(logTag, "query offlinedb done " + System.currentTimeMillis());

            // A page of 16 rows leaves more to load; a page of 9 rows, or null, marks the list as
            // fully loaded.
            if (null == formList || formList.size() < 16L) {
                allLoaded = true;
            }
            if (null != formList && !formList.isEmpty()) {
                // Each creator is refreshed from the user table so its fields come from the
                // database before the page reaches the UI thread.
                Dao<UserTable, Long> userDao = getDatabaseHelper().getTableDao(UserTable.class);
                for (DynamicFormTable form : formList) {
                    userDao.refresh(form.getCreator());
                }
            }
            // The list adapter is changed only on the UI thread, so the page is added there.
            runOnUiThread(new ListRefreshRunnable(this, formList));
        } catch (Exception ex) {
            // On failure no page is posted and allLoaded stays unchanged.
            LoggerManager.getInstance().getErrorLogger().logException(ex);
            LoggerManager.getInstance().getErrorLogger().logError(logTag + " load forms by offset " +
                    offset + " fail, err=" + ex.toString());
        }
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        listView = (ListView) findViewById(R.id.lvForms);

        // The footer is inflated without a parent and added as a non-selectable item.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_footer, null, false);
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new LoadMoreScrollListener5(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dynamic_form_list);

        // Saved state takes priority over the intent; missing numeric keys fall back to 0 and
        // userIds may stay null.
        if (null != savedInstanceState) {
            userIds = savedInstanceState.getLongArray("userIds");
            templateId = savedInstanceState.getLong("templateId", 0);
            startTime = savedInstanceState.getLong("startTime", 0);
            endTime = savedInstanceState.getLong("endTime", 0);
            examineState = savedInstanceState.getInt("examineState", 0);
        } else if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle extras = getIntent().getExtras();
            userIds = extras.getLongArray("userIds");
            templateId = extras.getLong("templateId", 0);
            startTime = extras.getLong("startTime", 0);
            endTime = extras.getLong("endTime", 0);
            examineState = extras.getInt("examineState", 0);
        }

        initViews();
    }

    @Override
    protected void onPause() {
        // interrupt only signals the loader thread and does not wait for it; any exception it
        // throws is ignored.
        if (null != loadThread) {
            try {
                loadThread.interrupt();
            } catch (Exception ex) {
            }
            loadThread = null;
        }
        // The dialog reference is cleared so the next full reload builds a new one.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With template already set, the loaded list is kept and no reload thread starts.
        if (null != template) {
            // a form opened from the list is refreshed and dropped if it has been disabled
            if (null != adapter && null != pendingForm) {
                DynamicFormTable form = pendingForm;
                pendingForm = null;

                try {
                    getDatabaseHelper().getTableDao(DynamicFormTable.class).refresh(form);
                    // refresh reads the row back into the same object, so a form disabled
                    // elsewhere is removed from the visible list.
                    if (form.getDisabled()) {
                        forms.remove(form);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                }
            }
            return;
        }

        // Full reset: empty list, first page, more pages assumed.
        forms = new ArrayList<DynamicFormTable>();
        offset = 0;
        allLoaded = false;

        // The footer is re-added if it is missing so a fresh load shows it again.
        if (listView.getFooterViewsCount() < 1) {
            listView.addFooterView(footerView, null, false);
        }
        adapter = new DynamicFormListAdapter(this);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);

        loadingDialog = new WaitingDialog(getContext(), R.string.loading_more);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // The thread is kept in loadThread so onPause can interrupt it.
        loadThread = new Thread(new TemplateLoader(this));
        loadThread.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The same five keys that onCreate reads back.
        outState.putLongArray("userIds", userIds);
        outState.putLong("templateId", templateId);
        outState.putLong("startTime", startTime);
        outState.putLong("endTime", endTime);
        outState.putInt("examineState", examineState);
        super.onSaveInstanceState(outState);
    }
}
