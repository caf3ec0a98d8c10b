/*
 * List adapter that draws one row per entry in the activity's products list. Each row shows the
 * package's full name and the ordered quantity with its unit. Each row's ProductInOrderTable is
 * stored as the view tag, and the activity's shared click listener is attached, so a click handler
 * can read the item back from the clicked view.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;

final class OrderedProductAdapter extends BaseAdapter {
    final OrderViewActivity activity;

    OrderedProductAdapter(OrderViewActivity a) {
        this.activity = a;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, but getItem and getView still assume a non-null list.
        return activity.products == null ? 0 : activity.products.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.products.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they shift if the list order changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View productView = convertView;
        // Recycled rows are reused as they are; every field, including the separator visibility,
        // is rewritten below so no stale content remains.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            productView = inflater.inflate(R.layout.ordered_product_list_child, null);
        }
        TextView nameView = (TextView) productView.findViewById(R.id.tvName);
        TextView quantityView = (TextView) productView.findViewById(R.id.tvQuantity);
        ProductInOrderTable prodInOrder = activity.products.get(position);
        ProductPackageTable product = prodInOrder.getProductPackage();
        nameView.setText(product.getFullName());
        // One decimal place; for example, a quantity of 3 becomes "3.0" followed directly by the
        // unit name.
        quantityView.setText("购买数: " + new DecimalFormat("0.0").format(prodInOrder.getQuantity()) + product.getUnitName());
        // The separator is set on both branches because a recycled former last row would otherwise
        // keep it hidden.
        if (position == activity.products.size() - 1) {
            productView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            productView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }
        productView.setTag(prodInOrder);
        productView.setOnClickListener(activity.clickListener);
        return productView;
    }
}
