package com.zalronix.remotemanager;

import android.view.View;
import android.widget.Toast;

import com.zalronix.remotemanager.common.ExpenseStateEnum;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.microrbac.MicroSubject;
import com.zalronix.remotemanager.common.offlinedb.UserTable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * UI-thread step after ExpenseViewLoader. It fills the read-only fields, then shows extra sections
 * and buttons by state and permission.
 */
class ExpenseViewRenderer implements Runnable {
    final ExpenseViewLoader loader;
    final UserTable currentUser;

    ExpenseViewRenderer(ExpenseViewLoader loader, UserTable currentUser) {
        this.loader = loader;
        this.currentUser = currentUser;
    }

    public void run() {
        if (null != this.loader.activity.loadDialog && this.loader.activity.loadDialog.isShowing()) {
            this.loader.activity.loadDialog.dismiss();
            this.loader.activity.loadDialog = null;
        }
        // Without a current user or a loaded expense, the activity shows a toast and closes.
        if (currentUser != null && null != this.loader.activity.expense) {
            // The report image is visible only to the expense's creator, and only once the expense
            // is APPROVED. Every other case hides it.
            if (currentUser.getId() == this.loader.activity.expense.getCreator().getId() &&
                    ExpenseStateEnum.APPROVED.equals(this.loader.activity.expense.getState())) {
                this.loader.activity.reportImage.setVisibility(View.VISIBLE);
            } else {
                this.loader.activity.reportImage.setVisibility(View.GONE);
            }
            this.loader.activity.stateText.setText(this.loader.activity.expense.getState().getName());
            this.loader.activity.titleText.setText(this.loader.activity.expense.getTitle());
            // The budget always has two decimals here, e.g. 0 shows as "0.00", while the edit form
            // leaves 0 empty.
            this.loader.activity.budgetText.setText(new DecimalFormat("0.00").format(this.loader.activity.expense.getBudget()));
            this.loader.activity.addressText.setText(this.loader.activity.expense.getAddress());
            this.loader.activity.commentText.setText(this.loader.activity.expense.getComment());
            this.loader.activity.createTimeText.setText(new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u70b9mm\u5206").
                    format(this.loader.activity.expense.getCreatedTime()));
            this.loader.activity.creatorText.setText(this.loader.activity.expense.getCreator().getName());
            // DENIED shows none of the extra sections. REPORTED adds the expenditure, report
            // address, report comment and expenditure time. TO_REVIEW may add the approve and deny
            // buttons. Other states add nothing.
            if (!ExpenseStateEnum.DENIED.equals(this.loader.activity.expense.getState())) {
                if (ExpenseStateEnum.REPORTED.equals(this.loader.activity.expense.getState())) {
                    this.loader.activity.expenditureLayout.setVisibility(View.VISIBLE);
                    this.loader.activity.expenditureText.setText(new DecimalFormat("0.00").format(this.loader.activity.expense.getExpenditure()));
                    this.loader.activity.reportAddressLayout.setVisibility(View.VISIBLE);
                    this.loader.activity.reportAddressText.setText(this.loader.activity.expense.getReportAddress());
                    this.loader.activity.reportCommentLayout.setVisibility(View.VISIBLE);
                    this.loader.activity.reportCommentText.setText(this.loader.activity.expense.getReportComment());
                    this.loader.activity.expenditureTimeLayout.setVisibility(View.VISIBLE);
                    // An expenditure time of 0 or less shows fixed text instead of a date. This
                    // format stops at the hour, unlike the creation time above.
                    this.loader.activity.expenditureTimeText.setText(((this.loader.activity.expense.getExpenditureTime() > 0) ?
                            new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u70b9").format(this.loader.activity.expense.getExpenditureTime()) : "\u65e0"));
                } else if (ExpenseStateEnum.TO_REVIEW.equals(this.loader.activity.expense.getState())) {
                    UserTable currentUser = this.loader.activity.getCurrentUser();
                    MicroSubject subject = MicroSecurityManager.getInstance().getSubject(currentUser.getId());
                    MicroResource resource =
                            new MicroResource(PermissionResourceEnum.EXPENSE.getName(), 0, 1);
                    MicroPermission permission
                            = new MicroPermission(resource, PermissionActionEnum.APPROVE.getName());
                    // The bottom buttons appear only if the current user holds APPROVE on expenses
                    // in the creator's owner organization. Otherwise their visibility is left
                    // unchanged.
                    if (subject.isPermittedInOrganization(
                            this.loader.activity.expense.getCreator().getOwnerOrganization().getId(),
                            permission)) {
                        this.loader.activity.bottomButtonsLayout.setVisibility(View.VISIBLE);
                        this.loader.activity.approveButton.setVisibility(View.VISIBLE);
                        this.loader.activity.denyButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            this.loader.activity.showToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u542f\u5e94\u7528", Toast.LENGTH_SHORT);
            this.loader.activity.finish();
        }
    }
}
