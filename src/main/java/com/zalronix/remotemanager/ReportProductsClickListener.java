/*
 * Opens the product inspection list for the shown report in view-only mode. It passes the report
 * id as owner with the SALE_AMOUNT_REPORT owner type, plus a title, the template id and the
 * customer id.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;

class ReportProductsClickListener implements View.OnClickListener {

	final SaleAmountReportViewActivity activity;
	
	ReportProductsClickListener(SaleAmountReportViewActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity.getContext(), ProductInspectionListActivity.class);
		
		Bundle bundle = new Bundle();
		
		bundle.putString("title", "销量报告所含产品");
		// Needs activity.report and templateId to be loaded by ReportViewLoader before the click.
		bundle.putLong("ownerId", activity.report.report.getId());
		bundle.putInt("ownerType", ProductInspectionOwnerTypeEnum.SALE_AMOUNT_REPORT.getValue());
		// proInspcTmplt carries the template id that ReportViewLoader stored in templateId.
		bundle.putLong("proInspcTmplt", activity.templateId);
		bundle.putLong("customerId", activity.report.report.getCustomer().getId());
		bundle.putBoolean("viewOnly", true);
		
		intent.putExtras(bundle);
		
		activity.startActivity(intent);
	}
}
