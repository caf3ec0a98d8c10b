/*
 * Opens the product list for the current report, but only once the report has a customer. Without
 * one it shows a notice instead and nothing else changes.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class SaleAmountReportAddProductClickListener implements View.OnClickListener {
    final SaleAmountReportAddActivity activity;

    SaleAmountReportAddProductClickListener(SaleAmountReportAddActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        if (null == activity.reportData.report.getCustomer()) {
            DialogBuilder builder = new DialogBuilder(activity.getContext());
            DialogInterface.OnClickListener listener = new SaleAmountReportAddNoCustomerOkListener(this);
            builder.setMessage("请先选择客户").setPositiveButton("确定", listener).show();
        }
        else {
            // The activity's needsRefresh flag is set before the product screen starts.
            activity.needsRefresh = true;
            Intent intent = new Intent(activity.getContext(), ProductInspectionListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", activity.getString(R.string.sale_amount_report) + "添加产品");
            // The product list is scoped to this report: owner id and owner type, the template id
            // found by the load task, and the customer id. viewOnly false allows editing.
            bundle.putLong("ownerId", activity.reportData.report.getId());
            bundle.putInt("ownerType", ProductInspectionOwnerTypeEnum.SALE_AMOUNT_REPORT.getValue());
            bundle.putLong("proInspcTmplt", activity.templateId);
            bundle.putLong("customerId", activity.reportData.report.getCustomer().getId());
            bundle.putBoolean("viewOnly", false);
            intent.putExtras(bundle);
        
            activity.startActivity(intent);
        }
    }
}
