/*
 * Applies a spinner choice to the package's single attribute value. Position 0 is a no-value entry
 * that disables the value. Position n selects options.get(n - 1), enables the value and makes a
 * negative id positive. Dependent attributes are updated only when the effective option changes.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

import java.util.ArrayList;

class OptionSpinnerSelectListener implements AdapterView.OnItemSelectedListener
{
	final ProductSelectForInspectionActivity activity;
	final long packageId;
	final ArrayList options;
	final ProductPackageTable pkg;

	OptionSpinnerSelectListener(ProductSelectForInspectionActivity activity, long packageId, ArrayList options,
                                ProductPackageTable pkg)
	{
		this.activity = activity;
		this.packageId = packageId;
		this.options = options;
        this.pkg = pkg;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		InspectionAttributeViewState holder = (InspectionAttributeViewState) parent.getTag();
        // originVal and dstVal hold the option before and after the change, with a disabled value
        // counting as no option. Switching between empty and a choice therefore counts as a
        // change.
        ProductInspectionTemplateAttributeTypeSelectionOptionTable originVal = null;
        if (! holder.attributeValues.get(packageId).get(0).getDisabled()) {
            originVal = holder.attributeValues.get(packageId).get(0).getOptionValue();
        }
		if (0 == position) {
			holder.attributeValues.get(packageId).get(0).setDisabled(true);
		} else {
			if (holder.attributeValues.get(packageId).get(0).getId() < 0) {
				holder.attributeValues.get(packageId).get(0).setId(-holder.attributeValues.get(packageId).get(0).getId());
			}
			holder.attributeValues.get(packageId).get(0).setOptionValue(
					(ProductInspectionTemplateAttributeTypeSelectionOptionTable) options.get(position - 1));
			holder.attributeValues.get(packageId).get(0).setDisabled(false);
		}
        ProductInspectionTemplateAttributeTypeSelectionOptionTable dstVal = null;
        if (! holder.attributeValues.get(packageId).get(0).getDisabled()) {
            dstVal = holder.attributeValues.get(packageId).get(0).getOptionValue();
        }
        // For example, picking option id 4 again when id 4 is already selected does nothing.
        // Moving from id 4 to position 0 makes dstVal null and calls updateDisabledDependents.
        if ((null == originVal && null != dstVal) || (null != originVal && null == dstVal)
        || (null != originVal && originVal.getId() != dstVal.getId())) {
            activity.updateDisabledDependents(holder, pkg);
        }
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
