package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * Adapter over activity.expenses. Each row shows the date, budget and title, and opens
 * ExpenseViewActivity on click.
 */
final class ExpenseListAdapter extends BaseAdapter {
    final ExpenseListActivity activity;

    ExpenseListAdapter(ExpenseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows.
        return this.activity.expenses == null ? 0 : this.activity.expenses.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for an empty list instead of indexing into it.
        if (this.activity.expenses.size() < 1) {
            return null;
        }
        return this.activity.expenses.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View myConvertView;
        // A recycled view is reused only if its tag holds this same position. Otherwise a fresh
        // row is inflated and tagged.
        if (convertView == null || ((Integer) convertView.getTag()).intValue() != position) {
            myConvertView = LayoutInflater.from(this.activity.getContext()).inflate(R.layout.expense_list_item, null);
            myConvertView.setTag(position);
        } else {
            myConvertView = convertView;
        }
        TextView dateTextView;
        dateTextView = (TextView) myConvertView.findViewById(R.id.tvDate);
        TextView budgetTextView = (TextView) myConvertView.findViewById(R.id.tvBudget);
        TextView titleTextView = (TextView) myConvertView.findViewById(R.id.tvTitle);
        ExpenseListItem expenseListItem = this.activity.expenses.get(position);
        // The budget uses plain double formatting with the unit appended, e.g. 12.5 shows as
        // "12.5元", not the "12.50" the detail screens use.
        budgetTextView.setText(expenseListItem.expense.getBudget() + "元");
        dateTextView.setText(expenseListItem.dateText);
        titleTextView.setText(expenseListItem.expense.getTitle());
        // The last row hides its separator line.
        if (position == this.activity.expenses.size() - 1) {
            myConvertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            myConvertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }
        myConvertView.setClickable(true);
        // A new listener is bound on every call, so a click follows the row's current position.
        myConvertView.setOnClickListener(new ExpenseItemClickListener(this.activity, position));
        return myConvertView;
    }
}
