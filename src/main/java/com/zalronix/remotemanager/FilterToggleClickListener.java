package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

class FilterToggleClickListener implements View.OnClickListener {
    final ExpenseListActivity activity;

    FilterToggleClickListener(ExpenseListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Toggles the filter panel and swaps the title's end arrow: right when collapsed, down
        // when expanded. GONE also frees the panel's layout space.
        if (activity.filtersLayout.getVisibility() == View.VISIBLE) {
            activity.filtersLayout.setVisibility(View.GONE);
            activity.filtersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.indicator_right_arrow,
                    0);
        } else {
            activity.filtersLayout.setVisibility(View.VISIBLE);
            activity.filtersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.indicator_down_arrow, 0);
        }
    }
}
