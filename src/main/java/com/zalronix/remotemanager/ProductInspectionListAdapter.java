/*
 * Adapter for the list of chosen products on the inspection screen: each row shows the package's
 * full name and, when the template defines attribute types, the first attribute type's recorded
 * value for that package. It reads the activity's inspections, template attribute types and
 * per-attribute view state directly, so the activity must populate those before rows are drawn.
 * Rows share the activity's click listener, which receives the package through the view tag.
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
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;

final class ProductInspectionListAdapter extends BaseAdapter {

    final ProductSelectForInspectionActivity activity;


    ProductInspectionListAdapter(ProductSelectForInspectionActivity activity) {
        this.activity = activity;
    }


    public int getCount() {
        // A null list counts as empty; getItem and getView assume the list exists whenever the
        // count is positive.
        return (activity.inspections == null ? 0 : activity.inspections.size());
    }

    public Object getItem(int position) {
        return activity.inspections.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Each inspection maps to its product package, which supplies the name, the key for
        // attribute values and the view tag.
        ProductPackageTable packageItem = activity.inspections.get(position).getProductPackage(); 
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater =
                    LayoutInflater.from(activity.getContext());
            view = inflater.inflate(R.layout.product_inspection_list_item, null);
        }
        if (view != null) {
            // 根据选择数据设置列表项
            ((TextView) view.findViewById(R.id.tvName)).setText(packageItem.getFullName());
            
            TextView tvAttr = (TextView) view.findViewById(R.id.tvAttr);
            // Hidden by default so a recycled row never keeps the previous package's attribute
            // text; it is shown again only when a displayable value is found.
            tvAttr.setVisibility(View.GONE);
            if (activity.templateAttrTypes != null && !activity.templateAttrTypes.isEmpty()) {
                ProductInspectionTemplateAttributeTypeTable firstAttrType = activity.templateAttrTypes.get(0).getAttributeType();
                // attrStateById must hold an entry for the first attribute type's id, since the
                // result is used without a null check.
                InspectionAttributeViewState attrState = activity.attrStateById.get(firstAttrType.getId());
                // The labelled block lets the loop stop at the first matching value by breaking
                // out of the whole block.
                finding: {
                    if (attrState.attributeValues.get(packageItem.getId()) != null) {
                        for (ProductInspectionAttributeTable inspectionAttr : attrState.attributeValues.get(packageItem.getId())) {
                            // Only a value whose type id matches the first attribute type is
                            // considered; values of other types are passed over.
                            if (inspectionAttr.getAttributeType().getId() == firstAttrType.getId()) {
                                // 找到首个属性的值，将其显示在文本框中
                                if (firstAttrType.getType() == ProductInspectionTemplateAttributeTypeEnum.INPUT) { // 输入属性类型
                                    // Only INPUT attributes with TEXT or DOUBLE value types
                                    // produce text; any other combination leaves the row hidden
                                    // but still ends the search.
                                    if (firstAttrType.getValueType() == ProductInspectionTemplateAttributeValueTypeEnum.TEXT) { // 文本输入
                                        tvAttr.setText(firstAttrType.getName() + ": " + inspectionAttr.getTextValue());
                                        tvAttr.setVisibility(View.VISIBLE);
                                    } else if (firstAttrType.getValueType() == ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE) { // 数字
                                        // A missing constraint yields Integer.MAX_VALUE, which
                                        // below means no fixed number of decimal places.
                                        int decimalDigits = attrState.constraints.optInt(String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.DECIMAL_DIGITS.getValue()), Integer.MAX_VALUE);
                                        // For such values only the attribute name is shown, and
                                        // the row is still made visible below.
                                        if (inspectionAttr.getDoubleValue() > 1.7976931348623156E305 || inspectionAttr.getDoubleValue() < -1.7976931348623156E305) { // 值异常或未定义
                                            tvAttr.setText(firstAttrType.getName());
                                        } else if (decimalDigits >= 0 && decimalDigits != Integer.MAX_VALUE) { // 有约束指定小数位数
                                            if (decimalDigits == 0) {
                                                // Zero digits truncates toward zero through a long
                                                // cast, so 3.9 shows as 3 and -3.9 as -3.
                                                tvAttr.setText(firstAttrType.getName() + ": " + String.valueOf((long) inspectionAttr.getDoubleValue()));
                                            } else {
                                                // Builds a pattern of "0." plus one zero per digit;
                                                // with 2 digits the pattern is 0.00, so 3.14159
                                                // shows as 3.14 and 5 as 5.00.
                                                StringBuilder format = new StringBuilder();
                                                format.append("0.");
                                                for (int i = 0; i < decimalDigits; i++) {
                                                    format.append("0");
                                                }
                                                DecimalFormat decimalFormat =
                                                        new DecimalFormat(format.toString());
                                                tvAttr.setText(firstAttrType.getName() + ": " + decimalFormat.format(inspectionAttr.getDoubleValue()));
                                            }
                                        } else {
                                            // Without a usable constraint the default Double text
                                            // is used, such as 5.0 for five.
                                            tvAttr.setText(firstAttrType.getName() + ": " + String.valueOf(inspectionAttr.getDoubleValue()));
                                        }
                                        tvAttr.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The search ends after the first match even when nothing was
                                // displayed for its type.
                                break finding;
                            }
                        }
                    }
                }
            }
            
            // The package, not the inspection, is the tag that the shared click listener reads.
            view.setTag(packageItem);
            view.setOnClickListener(activity.clickListener);
            // The last row hides its separator line and every other row shows it; both branches
            // are needed because rows are recycled.
            if (position == activity.inspections.size() - 1) {
                view.findViewById(R.id.vSepLine).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
