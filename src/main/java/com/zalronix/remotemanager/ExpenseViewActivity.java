/*
 * Shows one expense read-only; expenseId is taken from saved state or the launch extras. initViews
 * binds the activity_expense layout, disables every input through disableEditing, and attaches
 * listeners to the report image and the approve and deny buttons. On resume it runs
 * ExpenseViewLoader on a worker thread behind a waiting dialog, but only when no expense is loaded
 * yet or needReload is set. onPause interrupts that thread and the pending one and dismisses their
 * dialogs.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

public class ExpenseViewActivity extends BaseActivity {
    WaitingDialog loadDialog;
    Thread loadThread;

    WaitingDialog pendingDialog;
    Thread pendingThread;

    long expenseId;
    ExpenseTable expense;

    ImageView reportImage;
    TextView stateText;
    EditText titleText;
    EditText budgetText;
    EditText addressText;
    EditText commentText;

    private LinearLayout createTimeLayout;
    TextView createTimeText;

    private LinearLayout creatorLayout;
    TextView creatorText;

    private LinearLayout denyReasonLayout;
    private EditText denyReasonText;

    LinearLayout expenditureLayout;
    EditText expenditureText;

    LinearLayout reportAddressLayout;
    TextView reportAddressText;

    LinearLayout expenditureTimeLayout;
    TextView expenditureTimeText;

    LinearLayout reportCommentLayout;
    EditText reportCommentText;

    LinearLayout bottomButtonsLayout;

    private Button submitButton;
    Button approveButton;
    Button denyButton;

    private void initViews() {
        //title
        ((TextView)findViewById(R.id.tvTitle)).setText(R.string.expense_view);

        //report image
        reportImage = (ImageView) findViewById(R.id.ivReport);

        //state
        stateText = (TextView) findViewById(R.id.tvState);

        //local fields
        titleText = (EditText) findViewById(R.id.etTitle);
        budgetText = (EditText) findViewById(R.id.etBudget);
        addressText = (EditText) findViewById(R.id.etAddress);
        commentText = (EditText) findViewById(R.id.etComment);

        //server fields
        createTimeLayout = (LinearLayout) findViewById(R.id.llCreateTime);
        createTimeText = (TextView) findViewById(R.id.tvCreateTime);
        creatorLayout = (LinearLayout) findViewById(R.id.llCreator);
        creatorText = (TextView) findViewById(R.id.tvCreator);
        denyReasonLayout = (LinearLayout) findViewById(R.id.llDenyReason);
        denyReasonText = (EditText) findViewById(R.id.etDenyReason);
        expenditureLayout = (LinearLayout) findViewById(R.id.llExpenditure);
        expenditureText = (EditText) findViewById(R.id.etExpenditure);
        reportAddressLayout = (LinearLayout) findViewById(R.id.llReportAddress);
        reportAddressText = (TextView) findViewById(R.id.tvReportAddress);
        expenditureTimeLayout = (LinearLayout) findViewById(R.id.llExpenditureTime);
        expenditureTimeText = (TextView) findViewById(R.id.tvExpenditureTime);
        reportCommentLayout = (LinearLayout) findViewById(R.id.llReportComment);
        reportCommentText = (EditText) findViewById(R.id.etReportComment);

        bottomButtonsLayout = (LinearLayout) findViewById(R.id.llBottomButtons);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        approveButton = (Button) findViewById(R.id.btnApprove);
        denyButton = (Button) findViewById(R.id.btnDeny);

        disableEditing();
        // Each listener receives this activity, which gives it access to the package-private
        // fields and views.
        reportImage.setOnClickListener(new EditExpenseClickListener(this));
        approveButton.setOnClickListener(new ExpenseApproveClickListener(this));
        denyButton.setOnClickListener(new ExpenseDenyClickListener(this));
    }

    /**
     * Locks every input. The expenditure time field is also made non-clickable, so taps on it are
     * not handled as clicks.
     */
    private void disableEditing(){
        titleText.setEnabled(false);
        addressText.setEnabled(false);
        budgetText.setEnabled(false);
        commentText.setEnabled(false);
        denyReasonText.setEnabled(false);
        expenditureText.setEnabled(false);
        reportAddressText.setEnabled(false);
        reportCommentText.setEnabled(false);
        expenditureTimeText.setEnabled(false);
        expenditureTimeText.setClickable(false);
    }

    private void loadExpense() {
        // The dialog is non-cancelable; onPause dismisses it if the screen leaves before loading
        // ends.
        loadDialog = new WaitingDialog(getContext(), "正在加载，请稍等");
        loadDialog.setCancelable(false);
        loadDialog.show();

        loadThread = new Thread(new ExpenseViewLoader(this));
        loadThread.start();
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This is the same layout the edit screen uses. The read-only behaviour comes from
        // disableEditing, not from the layout.
        setContentView(R.layout.activity_expense);

        // Saved state takes priority over the launch extras. With neither, expenseId stays 0.
        if (null != savedInstanceState) {
            expenseId = savedInstanceState.getLong("expenseId", 0);
        } else if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            expenseId = bundle.getLong("expenseId", 0);
        }
        initViews();
    }

    public void onPause(){
        // Threads are interrupted and dialogs dismissed, so no background work or window is left
        // behind the screen once it is paused. interrupt only flags the thread, so the runnable
        // has to react to the flag.
        if(null != loadThread){
            try {
                loadThread.interrupt();
                loadThread = null;
            }catch (Exception err) {
            }
        }

        if (null != loadDialog && loadDialog.isShowing()) {
            loadDialog.dismiss();
            loadDialog = null;
        }

        if(null != pendingThread){
            try {
                pendingThread.interrupt();
                pendingThread = null;
            }catch (Exception err) {
            }
        }

        if(null != pendingDialog && pendingDialog.isShowing()){
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        super.onPause();
    }

    protected void onResume(){
        super.onResume();
        // Loads on a resume while expense is still null, or when needReload is set. Clearing the
        // flag first means one request causes exactly one reload.
        if(null == expense || needReload){
            needReload = false;
            loadExpense();
        }
    }

    protected void onSaveInstanceState(Bundle outState){
        // Only the id is kept. After recreation expense is null again, so onResume reloads it.
        outState.putLong("expenseId", expenseId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Checked and cleared in onResume; setting it to true forces a reload on the next resume.
     */
    boolean needReload;
}
