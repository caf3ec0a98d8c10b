/*
 * Applies one page of visit plans from LoadMoreVisitPlansRunnable to the list screen on the UI
 * thread. On the first page it builds the footer, a fresh plans list and a new adapter before
 * appending. On every page it drops the footer once all plans are loaded, closes the waiting
 * dialog and refreshes the list.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;
import java.util.List;

class LoadMoreDoneRunnable implements Runnable {
    final boolean firstPage;
    final List plans;
    final LoadMoreVisitPlansRunnable loadTask;

    LoadMoreDoneRunnable(LoadMoreVisitPlansRunnable loadTask, boolean firstPage, List plans) {
        this.loadTask = loadTask;
        this.firstPage = firstPage;
        this.plans = plans;
    }

    @Override
    public void run() {
        if (firstPage) {
            loadTask.activity.footerView = LayoutInflater.from(loadTask.activity.getContext()).inflate(R.layout.common_list_footer, null, false);
            loadTask.activity.plans = new ArrayList<>();
            loadTask.activity.planAdapter = new VisitPlanListAdapter(loadTask.activity);

            loadTask.activity.lvPlans.addFooterView(loadTask.activity.footerView);

            loadTask.activity.lvPlans.setAdapter(loadTask.activity.planAdapter);
        }

        // A null plans means the query failed, so nothing is appended, but the footer and the
        // dialog are still handled below.
        if (plans != null)
            loadTask.activity.plans.addAll(plans);

        // The footer count check limits removal to once; with no footer left,
        // VisitPlanListScrollListener stops calling loadMore.
        if ((loadTask.activity.allLoaded == true) && (loadTask.activity.lvPlans.getFooterViewsCount() > 0))
            loadTask.activity.lvPlans.removeFooterView(loadTask.activity.footerView);

        if (loadTask.activity.waitingDialog != null && loadTask.activity.waitingDialog.isShowing()) {
            loadTask.activity.waitingDialog.dismiss();
            loadTask.activity.waitingDialog = null;
        }

        // An empty result hides the list view entirely instead of showing an empty list.
        loadTask.activity.lvPlans.setVisibility(loadTask.activity.plans.isEmpty() ? View.GONE : View.VISIBLE);
        loadTask.activity.planAdapter.notifyDataSetChanged();
    }
}
