/*
 * Posted to the UI thread after TemplateLoadTask succeeds, it turns the loaded results into screen
 * state. It closes the loading dialog and installs the inspections in a new list adapter. It then
 * fills the company spinner with the root organization first when the template includes host
 * products, followed by the rival companies when it includes rival products. If no company
 * qualifies, it shows a non-cancelable dialog that finishes the activity; otherwise it reopens the
 * selecting or the selected tab according to selectedTabShown.
 */
package com.zalronix.remotemanager;

import android.widget.ArrayAdapter;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.RivalCompanyTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

class TemplateUiUpdateTask implements Runnable {

    final TemplateLoadTask outer;
    final List<ProductInspectionTable> products;

    TemplateUiUpdateTask(TemplateLoadTask outer, List<ProductInspectionTable> products) {
        this.outer = outer;
        this.products = products;
    }

    @Override
    public void run() {
        if ((null != this.outer.activity.loadingDialog) && (this.outer.activity.loadingDialog.isShowing())) {
            this.outer.activity.loadingDialog.dismiss();
            this.outer.activity.loadingDialog = null;
        }
        // 显示所有相关商家与产品
        this.outer.activity.inspections = this.products;
        this.outer.activity.selectedAdapter = new ProductInspectionListAdapter(this.outer.activity);
        this.outer.activity.selectedListView.setAdapter(this.outer.activity.selectedAdapter);
        ArrayList<String> companies = new ArrayList<>();
        // position counts the spinner rows added so far, so a rival's index allows for the host
        // row ahead of it; selection stays 0 (the first row) unless a rival matches
        // selectedRivalCompanyId.
        int position = 0;
        int selection = 0;
        if (this.outer.activity.template.getContainHostProducts()) {
            companies.add(this.outer.activity.organization.getName());
            ++position;
        }
        if (this.outer.activity.template.getContainRivalProducts() && (null != this.outer.activity.rivalCompanies) && (!this.outer.activity.rivalCompanies.isEmpty())) {
            for (RivalCompanyTable rival : this.outer.activity.rivalCompanies) {
                companies.add(rival.getName());
                // Example: with the host row included and the second rival matching, rows are host
                // 0, rival 1, rival 2, so selection becomes 2.
                if ((this.outer.activity.selectedRivalCompanyId > 0) && (this.outer.activity.selectedRivalCompanyId == rival.getId())) {
                    selection = position;
                }
                ++position;
            }
        }
        if (companies.isEmpty()) {
            new DialogBuilder(this.outer.activity.getContext()).setMessage(
                    "尚未定义任何产品，请先通过管理后台添加产品。").setPositiveButton("确定",
                    new NoProductDismissListener(this)).setCancelable(false).show();
        } else {
            this.outer.activity.companySpinner.setAdapterWithTitle(new ArrayAdapter<>(this.outer.activity.getContext(),
                    R.layout.spinner_text_view, companies), this.outer.activity.getString(R.string.select_company));
            this.outer.activity.companySpinner.setSelection(selection);
            // With a single company there is nothing to choose, so the spinner stays locked on it.
            if (1 == companies.size()) {
                this.outer.activity.companySpinner.setEnabled(false);
            }
            if (!this.outer.activity.selectedTabShown) {
                this.outer.activity.showSelectingTab();
            } else {
                this.outer.activity.showSelectedTab();
            }
        }
    }
}
