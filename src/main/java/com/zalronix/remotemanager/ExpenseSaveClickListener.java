/*
 * Validates the expense form and copies it into the activity's expense, then calls submitExpense.
 * An expenseId of 0 selects the creation fields (title, budget, address, comment); any other id
 * selects the report fields (expenditure, report address, report comment). A failed check shows an
 * alert and returns before any field is written, so the expense stays as it was.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ExpenseSaveClickListener implements View.OnClickListener {

	final ExpenseEditActivity activity;
	
	ExpenseSaveClickListener(ExpenseEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (0L == this.activity.expenseId) {
			if (this.activity.titleInput.getText().length() == 0) {
				new com.zalronix.remotemanager.view.DialogBuilder(this.activity.getContext()).setMessage("请先填写费用名称").setPositiveButton("确定", new ExpenseNameRequiredDismissListener(this)).show();
				return;
			}
			// Only emptiness is checked here. The budget text must also parse as a double, e.g.
			// "12.5", which is checked below before the form is copied.
			if (this.activity.budgetInput.getText().length() == 0) {
				new com.zalronix.remotemanager.view.DialogBuilder(this.activity.getContext()).setMessage("请先填写预算").setPositiveButton("确定", new BudgetRequiredDismissListener(this)).show();
				return;
			}
			Double budget;
			try {
				// Double.valueOf trims surrounding whitespace and also accepts forms such as "1e3"
				// or "NaN"; any other text lands in the catch, which reuses the empty-budget
				// message.
				budget = Double.valueOf(this.activity.budgetInput.getText().toString());
			}
			catch (NumberFormatException e) {
				new com.zalronix.remotemanager.view.DialogBuilder(this.activity.getContext()).setMessage("请先填写预算").setPositiveButton("确定", new BudgetRequiredDismissListener(this)).show();
				return;
			}
			this.activity.expense.setTitle(this.activity.titleInput.getText().toString());
			this.activity.expense.setBudget(budget);
			this.activity.expense.setAddress(this.activity.addressInput.getText().toString());
			this.activity.expense.setComment(this.activity.commentInput.getText().toString());
		}
		else {
			if (this.activity.expenditureInput.getText().length() == 0) {
				new com.zalronix.remotemanager.view.DialogBuilder(this.activity.getContext()).setMessage("请先填报实际花销").setPositiveButton("确定", new ExpenditureRequiredDismissListener(this)).show();
				return;
			}
			Double expenditure;
			try {
				// Parsed the same way as the budget; text such as "12,5" shows the same alert as
				// an empty field.
				expenditure = Double.valueOf(this.activity.expenditureInput.getText().toString());
			}
			catch (NumberFormatException e) {
				new com.zalronix.remotemanager.view.DialogBuilder(this.activity.getContext()).setMessage("请先填报实际花销").setPositiveButton("确定", new ExpenditureRequiredDismissListener(this)).show();
				return;
			}
			// The report's location fields are not touched here; the location callback sets them.
			this.activity.expense.setExpenditure(expenditure);
			this.activity.expense.setReportAddress(this.activity.reportAddressText.getText().toString());
			this.activity.expense.setReportComment(this.activity.reportCommentInput.getText().toString());
		}
		
		this.activity.submitExpense();
	}
}
