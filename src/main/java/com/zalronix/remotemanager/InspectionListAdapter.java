/*
 * Fills list rows from the activity's loaded inspections. Each row shows the product package's
 * full name and, when the template has attributes, the value recorded for the first one in display
 * order. Count and items come straight from the activity's productInspections, which
 * UpdateListRunnable stores before it creates this adapter. Values are read from the
 * TemplateViewHolder that LoadInspectionDataTask built for the attribute type and filled per
 * package id.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;

class InspectionListAdapter extends BaseAdapter {
	
	final UpdateListRunnable owner;

	InspectionListAdapter(UpdateListRunnable owner) {
		this.owner = owner;
	}

	/**
	 * The size is read from the activity list on every call, so replacing that list changes what
	 * this adapter reports.
	 */
	public int getCount() {
		return owner.owner.activity.productInspections.size();
	}

	public Object getItem(int position) {
		return owner.owner.activity.productInspections.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row is reused when one is given. The attribute line is hidden first and shown
	 * again only when a value is formatted, so a value left over from an earlier item cannot
	 * remain visible.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = convertView;
		TextView txtView = null;
		if (ret == null) ret = LayoutInflater.from(owner.owner.activity.getContext()).inflate(R.layout.product_inspection_list_item, null);
		txtView = (TextView) ret.findViewById(R.id.tvName);
		TextView tvAttr = (TextView) ret.findViewById(R.id.tvAttr);
		tvAttr.setVisibility(View.GONE);
		ProductInspectionTable data = owner.owner.activity.productInspections.get(position);
		txtView.setText(data.getProductPackage().getFullName());
		// The first entry of templateAttributeTypes has the lowest display order, because the
		// loader sorts the links before adding them.
		if (owner.owner.activity.templateAttributeTypes != null && !owner.owner.activity.templateAttributeTypes.isEmpty()) {
			ProductInspectionTemplateAttributeTypeTable firstType = owner.owner.activity.templateAttributeTypes.get(0).getAttributeType();
			// The holder is found by attribute type id. Its attributesByPackage lists attributes
			// keyed by product package id.
			TemplateViewHolder vh = owner.owner.activity.attributeRows.get(firstType.getId());
			if (vh.attributesByPackage.get(data.getProductPackage().getId()) != null) {
				for (ProductInspectionAttributeTable a : vh.attributesByPackage.get(data.getProductPackage().getId())) {
					// Only the first attribute of the first type is used, because the break below
					// ends the loop after it. A selection type therefore shows nothing.
					if (a.getAttributeType().getId() != firstType.getId()) continue;
					if (firstType.getType() == ProductInspectionTemplateAttributeTypeEnum.INPUT) {
						if (firstType.getValueType() == ProductInspectionTemplateAttributeValueTypeEnum.TEXT) {
							tvAttr.setText(firstType.getName() + ": " + a.getTextValue());
							tvAttr.setVisibility(View.VISIBLE);
						} else {
							if (firstType.getValueType() == ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE) {
								String s = null;
								// The digit count is read under the enum value as a string key.
								// When it is absent, the default Integer.MAX_VALUE means no
								// rounding.
								int decimalCount = vh.constraintJson.optInt(String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.DECIMAL_DIGITS.getValue()), Integer.MAX_VALUE);
								// values this far out are treated as not entered, so only the name is shown
								if (a.getDoubleValue() > 1.7976931348623156E305 || a.getDoubleValue() < -1.7976931348623156E305) {
									// Placeholder rows from the loader carry Double.MAX_VALUE,
									// which falls in this branch, so a package with no value shows
									// only the attribute name, without any unit.
									s = firstType.getName();
								} else {
									// A negative or missing digit count prints the raw double, so
									// 2.5 stays "2.5".
									if (decimalCount < 0 || decimalCount == Integer.MAX_VALUE) {
										s = firstType.getName() + ": " + String.valueOf(a.getDoubleValue());
									} else if (decimalCount == 0) {
										// Zero digits casts to long, which cuts toward zero
										// instead of rounding: 2.9 shows as 2 and -2.9 as -2.
										s = firstType.getName() + ": " + String.valueOf((long) a.getDoubleValue());
									} else {
										// The pattern is "0." followed by one zero per digit. Two
										// digits give "0.00", so 3.14159 formats as "3.14" and 0.5
										// as "0.50".
										StringBuilder sb = new StringBuilder();
										sb.append("0.");
										for (int i = 0; i < decimalCount; i++) {
											sb.append("0");
										}
										DecimalFormat dformat = new DecimalFormat(sb.toString());
										s = firstType.getName() + ": " + dformat.format(a.getDoubleValue());
									}
									// The unit-name suffix wins. The money suffix is added only
									// when the unit-name flag is false or absent, and both flags
									// default to false. The unit comes from the package of the
									// attribute's own inspection.
									if (vh.constraintJson != null) {
										if (vh.constraintJson.optBoolean(String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.SHOW_UNIT_NAME.getValue()), false)) {
											s = s + " (" + a.getProductInspection().getProductPackage().getUnitName() + ")";
										} else {
											if (vh.constraintJson.optBoolean(String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.IS_MONEY_AMOUNT.getValue()), false)) {
												s = s + " (元)";
											}
										}
									}
								}
								tvAttr.setText(s);
								tvAttr.setVisibility(View.VISIBLE);
							}
						}
					}
					break;
				}
			}
		}
		// The separator is hidden only on the last row. It is set in both branches because
		// recycled rows keep their previous visibility.
		if (position == owner.owner.activity.productInspections.size() - 1) {
			ret.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		} else {
			ret.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		}
		// Attaches the bound inspection to the row view.
		ret.setTag(data);
		return ret;
	}

}
