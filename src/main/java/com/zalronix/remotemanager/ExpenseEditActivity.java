/*
 * Creates a new expense or reports on an existing one, and expenseId decides which: 0 means a new
 * expense. onCreate takes the id from saved state or the launch extras. initViews then binds the
 * widgets, and updateViewState decides which fields are editable and attaches the date, locate and
 * save click listeners. On resume, loadExpense runs ExpenseEditLoader on a worker thread behind a
 * waiting dialog. submitExpense runs ExpenseSubmitter the same way, and saveExpense writes a
 * server reply into the local database. onPause stops the load, submit and pending threads and
 * closes their dialogs, and onDestroy stops location lookups.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.zalronix.remotemanager.view.WaitingDialog;

import org.json.JSONObject;

public class ExpenseEditActivity extends BaseActivity {
    WaitingDialog submitDialog;
    Thread submitThread;
    private WaitingDialog pendingDialog;
    private Thread pendingThread;

    WaitingDialog loadDialog;
    Thread loadThread;

    WaitingDialog extraDialog;

    long expenseId;
    ExpenseTable expense;

    TextView stateText;
    EditText titleInput;
    EditText budgetInput;
    EditText addressInput;
    EditText commentInput;
    TextView createTimeText;
    TextView creatorText;

    private LinearLayout denyReasonLayout;
    private EditText denyReasonInput;

    private LinearLayout expenditureLayout;
    EditText expenditureInput;

    private LinearLayout expenditureTimeLayout;
    TextView expenditureTimeText;

    private LinearLayout reportCommentLayout;
    EditText reportCommentInput;

    private LinearLayout reportAddressLayout;
    TextView reportAddressText;

    private LinearLayout bottomButtonsLayout;

    private Button submitButton;
    private Button approveButton;
    private Button denyButton;

    LocationHelper locationHelper;

    private Thread cancelThread;

    private void initViews() {
        //title
        ((TextView)findViewById(R.id.tvTitle)).setText(0 == expenseId ? R.string.expense_add : R.string.expense_report);

        //state
        stateText = (TextView) findViewById(R.id.tvState);

        //local fields
        titleInput = (EditText) findViewById(R.id.etTitle);
        budgetInput = (EditText) findViewById(R.id.etBudget);
        addressInput = (EditText) findViewById(R.id.etAddress);
        commentInput = (EditText) findViewById(R.id.etComment);

        //server fields
        createTimeText = (TextView) findViewById(R.id.tvCreateTime);
        creatorText = (TextView) findViewById(R.id.tvCreator);
        denyReasonLayout = (LinearLayout) findViewById(R.id.llDenyReason);
        denyReasonInput = (EditText) findViewById(R.id.etDenyReason);
        expenditureLayout = (LinearLayout) findViewById(R.id.llExpenditure);
        expenditureInput = (EditText) findViewById(R.id.etExpenditure);
        expenditureTimeLayout = (LinearLayout) findViewById(R.id.llExpenditureTime);
        expenditureTimeText = (TextView) findViewById(R.id.tvExpenditureTime);
        reportCommentLayout = (LinearLayout) findViewById(R.id.llReportComment);
        reportCommentInput = (EditText) findViewById(R.id.etReportComment);
        reportAddressLayout = (LinearLayout) findViewById(R.id.llReportAddress);
        reportAddressText = (TextView) findViewById(R.id.tvReportAddress);

        //bottom buttons
        bottomButtonsLayout = (LinearLayout) findViewById(R.id.llBottomButtons);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        approveButton = (Button) findViewById(R.id.btnApprove);
        denyButton = (Button) findViewById(R.id.btnDeny);

        // This runs after updateViewState, so the deny reason stays read-only in both modes.
        updateViewState();
        denyReasonInput.setEnabled(false);
    }

    /**
     * Takes the object under the data key of a server reply, maps it to an ExpenseTable and calls
     * createOrUpdate. A row with the same id is therefore updated rather than duplicated. Any
     * exception is printed and swallowed, so the caller carries on without learning that the save
     * failed.
     */
    void saveExpense(JSONObject obj) {
        try {
            JSONObject json = obj.optJSONObject("data");
            ExpenseTable parsedExpense = TableJsonMapper.parseExpense(json, getDatabaseHelper());
            getDatabaseHelper().getTableDao(ExpenseTable.class).createOrUpdate(parsedExpense);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void updateViewState() {
        // New expense: the four base fields are editable, and the report address is disabled
        // because there is nothing to report yet.
        if (0 == expenseId) {
            titleInput.setEnabled(true);
            budgetInput.setEnabled(true);
            addressInput.setEnabled(true);
            commentInput.setEnabled(true);
            reportAddressText.setEnabled(false);
        } else {
            titleInput.setEnabled(false);
            budgetInput.setEnabled(false);
            addressInput.setEnabled(false);
            commentInput.setEnabled(false);
            expenditureLayout.setVisibility(View.VISIBLE);
            reportAddressLayout.setVisibility(View.VISIBLE);
            reportCommentLayout.setVisibility(View.VISIBLE);
            reportCommentInput.setEnabled(true);
            expenditureTimeLayout.setVisibility(View.VISIBLE);
            expenditureTimeText.setClickable(true);
            reportAddressText.setEnabled(true);
        }

        // The listeners and the submit button are set up in both modes. Each listener receives
        // this activity, which lets it reach the activity's fields.
        expenditureTimeText.setOnClickListener(new ExpenseDatePickerClickListener(this));
        bottomButtonsLayout.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(new ExpenseSaveClickListener(this));

        reportAddressText.setOnClickListener(new ExpenseLocateClickListener(this));
    }

    private void loadExpense() {
        // The dialog is non-cancelable so the form cannot be used mid-load; onPause dismisses it
        // if the screen leaves first.
        loadDialog = new WaitingDialog(getContext(), "正在加载，请稍候");
        loadDialog.setCancelable(false);
        loadDialog.show();

        loadThread = new Thread(new ExpenseEditLoader(this));
        loadThread.start();
    }

    final void submitExpense() {
        // The dialog and the thread are kept in fields so that onPause can dismiss and interrupt
        // them if the screen leaves during a submit.
        submitDialog = new WaitingDialog(this, R.string.expense_submitting);
        submitDialog.show();
        submitDialog.setCancelable(false);

        submitThread = new Thread(new ExpenseSubmitter(this));
        submitThread.start();
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_expense);

        // Saved state takes priority over the launch extras. With neither, expenseId stays 0 and
        // the screen opens as a new expense.
        if (null != savedInstanceState) {
            expenseId = savedInstanceState.getLong("expenseId", 0);
        } else if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            expenseId = bundle.getLong("expenseId", 0);
        }
        initViews();

    }

    public void onDestroy(){
        // Location lookups are cancelled here rather than in onPause, so they keep running while
        // the activity is only paused.
        if (null != locationHelper) {
            locationHelper.cancelLocation();
            locationHelper = null;
        }

        if (null != cancelThread) {
            try {
                cancelThread.interrupt();
            } catch (Exception err) {
            }
            cancelThread = null;
        }

        super.onDestroy();
    }

    public void onPause(){
        // Each worker thread is interrupted and its field cleared. Each dialog is dismissed and
        // cleared only if it is showing. The load, submit and pending pairs are handled
        // independently, so any subset may be active.
        if (null != loadThread) {
            try {
                loadThread.interrupt();
            } catch (Exception err) {
            }
            loadThread = null;
        }

        if (null != loadDialog && loadDialog.isShowing()) {
            loadDialog.dismiss();
            loadDialog = null;
        }

        if(null != submitThread){
            try {
                submitThread.interrupt();
            }catch (Exception err) {
            }
            submitThread = null;
        }

        if(null != submitDialog && submitDialog.isShowing()){
            submitDialog.dismiss();
            submitDialog = null;
        }

        if(null != pendingThread){
            try {
                pendingThread.interrupt();
            }catch (Exception err) {
            }
            pendingThread = null;
        }

        if(null != pendingDialog && pendingDialog.isShowing()){
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        super.onPause();
    }

    protected void onResume(){
        super.onResume();
        // Loads on a resume while expense is still null, or when needReload is set. The flag is
        // cleared before loading, so one request causes exactly one reload.
        if(null == expense || needReload){
            needReload = false;
            loadExpense();
        }
    }

    protected void onSaveInstanceState(Bundle outState){
        // Only the id is saved. After recreation expense starts as null again, so onResume loads
        // it afresh.
        outState.putLong("expenseId", expenseId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Checked and cleared in onResume; setting it to true forces a reload on the next resume.
     */
    private boolean needReload;
}
